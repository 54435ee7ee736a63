/*
 * Gives typed access to seven child views of one layout: a label, an image frame holding two
 * SimpleDraweeViews, and a badge frame with an icon and text. inflate adds the layout's views into
 * a caller's parent and binds that parent. bind returns a binding only when all seven ids are
 * found, and otherwise throws with the first missing id's resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

/**
 * Immutable after construction; each field is a non-null view reference checked in bind.
 */
public final class VideoThumbnailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final SimpleDraweeView primaryImage;

  @NonNull
  public final SimpleDraweeView secondaryImage;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView badgeText;

  private VideoThumbnailBinding(@NonNull View rootView, @NonNull TextView label,
      @NonNull FrameLayout imageFrame, @NonNull SimpleDraweeView primaryImage,
      @NonNull SimpleDraweeView secondaryImage, @NonNull FrameLayout badgeFrame,
      @NonNull ImageView badgeIcon, @NonNull TextView badgeText) {
    this.rootView = rootView;
    this.label = label;
    this.imageFrame = imageFrame;
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
    this.badgeFrame = badgeFrame;
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are attached to parent during inflation, and parent becomes the root returned by
   * getRoot.
   */
  @NonNull
  public static VideoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558650, parent);
    return bind(parent);
  }

  /**
   * Lookups run in field order, so with both badgeIcon and badgeText absent, only badgeIcon is
   * named.
   */
  @NonNull
  public static VideoThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A literal view id rather than an R.id field, looked up and required like the rest.
      id = 2131362137;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      // primaryImage and secondaryImage share a type, so only their distinct ids keep them apart;
      // swapping the ids would still bind without error.
      id = R.id.primaryImage;
      SimpleDraweeView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.secondaryImage;
      SimpleDraweeView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.badgeFrame;
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = R.id.badgeIcon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new VideoThumbnailBinding(rootView, label, imageFrame, primaryImage, secondaryImage,
          badgeFrame, badgeIcon, badgeText);
    }
    // id holds the failing lookup, and getResourceName turns it into a readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
