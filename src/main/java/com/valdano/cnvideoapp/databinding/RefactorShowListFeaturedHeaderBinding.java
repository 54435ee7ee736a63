/*
 * Binds a featured header layout whose only required child is a SimpleDraweeView with ID img.
 * inflate attaches the layout to the parent and binds that parent, so getRoot returns the parent
 * rather than a separate inflated view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RefactorShowListFeaturedHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView img;

  private RefactorShowListFeaturedHeaderBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListFeaturedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are attached directly to it and it then
    // serves as the binding root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.refactor_show_list_featured_header, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListFeaturedHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // With a single lookup, the only failure bind can report is the img ID, whose resource name
      // goes into the NullPointerException message.
      id = R.id.img;
      SimpleDraweeView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      return new RefactorShowListFeaturedHeaderBinding(rootView, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
