/*
 * Holds direct references to a container FrameLayout, a ShowViewBase and a badge image that sit
 * inside a given parent, so callers skip repeated id lookups. inflate adds the layout's views
 * straight into a required parent and then binds against that parent, so getRoot returns the
 * caller's own ViewGroup. bind alone can wrap a view tree built elsewhere, as long as it contains
 * all three ids.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.valdano.cnvideoapp.allshows.items.ShowViewBase;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AllShowsItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShowViewBase showView;

  @NonNull
  public final AppCompatImageView badgeImage;

  private AllShowsItemBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull ShowViewBase showView, @NonNull AppCompatImageView badgeImage) {
    this.rootView = rootView;
    this.container = container;
    this.showView = showView;
    this.badgeImage = badgeImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AllShowsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent is required because the inflated views are attached to it, and it then serves as
    // the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558708, parent);
    return bind(parent);
  }

  @NonNull
  public static AllShowsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found;
    // for example, if the container and ShowViewBase are found but the badge is not, the error
    // names the third id.
    missingId: {
      id = 2131362051;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362872;
      ShowViewBase showView = ViewBindings.findChildViewById(rootView, id);
      if (showView == null) {
        break missingId;
      }

      id = 2131362888;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      return new AllShowsItemBinding(rootView, container, showView, badgeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
