/*
 * Wraps the loader layout by pairing a ConstraintLayout root with an overlay view and a Loader
 * child. Both inflate overloads end in bind, which resolves overlay_view and then progress_loader.
 * It either returns the full binding or throws, naming the first id not found.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.video.ui.Loader;

public final class LoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final Loader progressLoader;

  private LoaderBinding(@NonNull ConstraintLayout rootView, @NonNull View overlayView,
      @NonNull Loader progressLoader) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.progressLoader = progressLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached. The caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is passed as false so that bind always receives the layout's own root.
    // Attaching is done separately by addView.
    View root = inflater.inflate(R.layout.loader, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by id.
    int id;
    missingId: {
      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.progress_loader;
      // The assignment casts to Loader. A view of another class at this id fails with
      // ClassCastException rather than the missing-view error.
      Loader progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      // bind expects a ConstraintLayout root; any other root type fails at this cast.
      return new LoaderBinding((ConstraintLayout) rootView, overlayView, progressLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
