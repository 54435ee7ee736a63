/*
 * Binds the single ShowBackgroundMask view of the shadow_background layout, which is inflated
 * directly into a parent that then acts as the root. inflate checks the parent for null, adds the
 * layout to it and calls bind on the parent; bind throws a NullPointerException naming
 * backgroundView when the lookup finds nothing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class ShadowBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShowBackgroundMask backgroundView;

  private ShadowBackgroundBinding(@NonNull View rootView,
      @NonNull ShowBackgroundMask backgroundView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShadowBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.shadow_background, parent);
    // bind receives the parent, so getRoot returns the caller's view rather than a view from the
    // layout.
    return bind(parent);
  }

  @NonNull
  public static ShadowBackgroundBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundView;
      ShowBackgroundMask backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      return new ShadowBackgroundBinding(rootView, backgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
