/*
 * Binds an anchor element's background frame, link text and mask, which sit under a
 * ConstraintLayout root. Both inflate overloads create the layout and pass its root to bind. bind
 * requires the three views in order and throws, naming the first one missing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class AnchorViewBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout anchorBackground;

  @NonNull
  public final AppCompatTextView anchorLink;

  @NonNull
  public final ShowBackgroundMask anchorMask;

  private AnchorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout anchorBackground, @NonNull AppCompatTextView anchorLink,
      @NonNull ShowBackgroundMask anchorMask) {
    this.rootView = rootView;
    this.anchorBackground = anchorBackground;
    this.anchorLink = anchorLink;
    this.anchorMask = anchorMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnchorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind always receives the layout's root, never parent.
    View root = inflater.inflate(R.layout.anchor_view, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Background, link, mask is the check order, which also decides which view the error names
    // when several are missing.
    missingId: {
      id = R.id.anchorBackground;
      FrameLayout anchorBackground = rootView.findViewById(id);
      if (anchorBackground == null) {
        break missingId;
      }

      id = R.id.anchorLink;
      AppCompatTextView anchorLink = rootView.findViewById(id);
      if (anchorLink == null) {
        break missingId;
      }

      id = R.id.anchorMask;
      ShowBackgroundMask anchorMask = rootView.findViewById(id);
      if (anchorMask == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a ConstraintLayout.
      return new AnchorViewBinding((ConstraintLayout) rootView, anchorBackground, anchorLink,
          anchorMask);
    }
    // id still holds the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
