/*
 * Holds typed references to the four image views of the show_view_base layout. The inflate methods
 * create the layout and pass its root to bind, while bind can also wrap an existing root; bind
 * looks up each image by ID and builds the binding only if all four are present, otherwise it
 * throws with the missing ID's resource name.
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

public final class ShowViewBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundBorder;

  @NonNull
  public final AppCompatImageView backgroundShade;

  @NonNull
  public final AppCompatImageView showBadge;

  @NonNull
  public final AppCompatImageView showImage;

  private ShowViewBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backgroundBorder, @NonNull AppCompatImageView backgroundShade,
      @NonNull AppCompatImageView showBadge, @NonNull AppCompatImageView showImage) {
    this.rootView = rootView;
    this.backgroundBorder = backgroundBorder;
    this.backgroundShade = backgroundShade;
    this.showBadge = showBadge;
    this.showImage = showImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowViewBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowViewBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.show_view_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowViewBaseBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      // Updated before every lookup so that a break leaves id naming the missing view; if only
      // showImage is absent, the error below names showImage.
      id = R.id.backgroundBorder;
      AppCompatImageView backgroundBorder = rootView.findViewById(id);
      if (backgroundBorder == null) {
        break missingId;
      }

      id = R.id.backgroundShade;
      AppCompatImageView backgroundShade = rootView.findViewById(id);
      if (backgroundShade == null) {
        break missingId;
      }

      id = R.id.showBadge;
      AppCompatImageView showBadge = rootView.findViewById(id);
      if (showBadge == null) {
        break missingId;
      }

      id = R.id.showImage;
      AppCompatImageView showImage = rootView.findViewById(id);
      if (showImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new ShowViewBaseBinding((ConstraintLayout) rootView, backgroundBorder, backgroundShade,
          showBadge, showImage);
    }
    // Only reached after a break, so id is the first of the four lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
