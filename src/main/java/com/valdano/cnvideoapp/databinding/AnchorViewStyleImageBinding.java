/*
 * Binds an image-style anchor's foreground image and its selected-state background, both under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind. bind requires both
 * images and reports the first one missing by resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class AnchorViewStyleImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView foregroundImage;

  @NonNull
  public final AppCompatImageView selectedBackground;

  private AnchorViewStyleImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView foregroundImage,
      @NonNull AppCompatImageView selectedBackground) {
    this.rootView = rootView;
    this.foregroundImage = foregroundImage;
    this.selectedBackground = selectedBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorViewStyleImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params from XML are dropped, and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnchorViewStyleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; attaching is left to the next step.
    View root = inflater.inflate(R.layout.anchor_view_style_image, parent, false);
    // Attaching with a null parent throws, so callers pass true only together with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorViewStyleImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // foregroundImage is checked first, so it is named if both views are missing.
    missingId: {
      id = R.id.foregroundImage;
      AppCompatImageView foregroundImage = rootView.findViewById(id);
      if (foregroundImage == null) {
        break missingId;
      }

      id = R.id.selectedBackground;
      AppCompatImageView selectedBackground = rootView.findViewById(id);
      if (selectedBackground == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is not a ConstraintLayout.
      return new AnchorViewStyleImageBinding((ConstraintLayout) rootView, foregroundImage,
          selectedBackground);
    }
    // Builds a readable name from the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
