/*
 * Wraps a BurstAnimation view and two SimpleDraweeView images, a start and an end image, found
 * under one parent view. inflate puts the layout's views into the parent it is given and binds
 * that parent, so the parent becomes the root returned by getRoot.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.generic.anim.BurstAnimation;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BurstAnimationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BurstAnimation burstAnimation;

  @NonNull
  public final SimpleDraweeView startImage;

  @NonNull
  public final SimpleDraweeView endImage;

  private BurstAnimationBinding(@NonNull View rootView, @NonNull BurstAnimation burstAnimation,
      @NonNull SimpleDraweeView startImage, @NonNull SimpleDraweeView endImage) {
    this.rootView = rootView;
    this.burstAnimation = burstAnimation;
    this.startImage = startImage;
    this.endImage = endImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BurstAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind looks them
    // up from parent instead of from a returned view.
    inflater.inflate(2131558608, parent);
    return bind(parent);
  }

  @NonNull
  public static BurstAnimationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361973;
      BurstAnimation burstAnimation = ViewBindings.findChildViewById(rootView, id);
      if (burstAnimation == null) {
        break missingId;
      }

      id = 2131362605;
      SimpleDraweeView startImage = ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      id = 2131362606;
      SimpleDraweeView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      return new BurstAnimationBinding(rootView, burstAnimation, startImage, endImage);
    }
    // Reached only after a break; getResourceName turns the numeric id left in id into its
    // resource name for the message, and it throws a Resources.NotFoundException itself if the id
    // is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
