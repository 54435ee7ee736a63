/*
 * Binds a small metadata block whose FrameLayout root holds title, subtitle and detail text views
 * positioned against a guideline. The inflate overloads inflate the layout detached, optionally
 * attach it, and then bind the root. bind resolves the four children in order. It throws with the
 * first missing id's resource name, or returns a binding whose fields all point into the same
 * root.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MetaInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private MetaInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView detailView,
      @NonNull Guideline guideline, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.guideline = guideline;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding; the caller places getRoot in a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind must cast to
    // FrameLayout. Attaching is separate, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558720, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetaInfoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current lookup. After a break it identifies the first child,
    // in this order, that was absent.
    missingId: {
      id = 2131362328;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = 2131362452;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131362804;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363043;
      // The guideline is required even though it shows no content, so a layout without it fails to
      // bind.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a FrameLayout.
      return new MetaInfoBinding((FrameLayout) rootView, detailView, guideline, subtitleView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
