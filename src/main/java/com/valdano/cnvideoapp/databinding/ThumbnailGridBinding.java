/*
 * Binds the thumbnail_grid layout by inflating it straight into a caller's parent and treating
 * that parent as the root. Six children are resolved in this order: top_layout, first_image,
 * second_image, bottom_layout, third_image, fourth_image. Each FrameLayout comes before two
 * ImageViews. bind either returns all six or throws naming the first id not found, and it can also
 * be used on any view that already contains these ids.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class ThumbnailGridBinding implements ViewBinding {
  /**
   * The view given to bind, which is the caller's parent when created through inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  private ThumbnailGridBinding(@NonNull View rootView, @NonNull FrameLayout topLayout,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull FrameLayout bottomLayout, @NonNull ImageView thirdImage,
      @NonNull ImageView fourthImage) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.bottomLayout = bottomLayout;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailGridBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, with the argument name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument call attaches the grid's views to parent, so its return value is not
    // needed.
    inflater.inflate(R.layout.thumbnail_grid, parent);
    // Binds parent, since after attaching no separate root from the layout is held.
    return bind(parent);
  }

  @NonNull
  public static ThumbnailGridBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by id.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first null.
      id = R.id.top_layout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      // No cast on the root, so any container type works as long as the six ids are found beneath
      // it.
      return new ThumbnailGridBinding(rootView, topLayout, firstImage, secondImage, bottomLayout,
          thirdImage, fourthImage);
    }
    // If first_image and fourth_image are both absent, id still holds first_image when the block
    // is left, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
