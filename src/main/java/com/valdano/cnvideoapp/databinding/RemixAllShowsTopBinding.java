/*
 * Binds the all-shows top layout, whose one required view is the back-button ImageView. inflate
 * adds the layout into the given parent and binds the parent itself, so the parent is the root.
 * bind throws with the resource name if the back button is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class RemixAllShowsTopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView allShowsTopBackBtn;

  private RemixAllShowsTopBinding(@NonNull View rootView, @NonNull ImageView allShowsTopBackBtn) {
    this.rootView = rootView;
    this.allShowsTopBackBtn = allShowsTopBackBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixAllShowsTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent here means the binding's root is parent, not a newly created view.
    inflater.inflate(R.layout.remix_all_shows_top, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixAllShowsTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.allShowsTopBackBtn;
      ImageView allShowsTopBackBtn = rootView.findViewById(id);
      if (allShowsTopBackBtn == null) {
        break missingId;
      }

      return new RemixAllShowsTopBinding(rootView, allShowsTopBackBtn);
    }
    // With only one lookup, id can only be allShowsTopBackBtn at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
