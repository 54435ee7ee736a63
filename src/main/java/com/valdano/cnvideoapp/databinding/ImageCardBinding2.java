/*
 * Binds the image_card layout's six required child views to typed public fields. inflate adds the
 * layout's views straight into a required parent and then binds against that parent, so the parent
 * becomes the binding's root. bind looks up the six ids in a fixed order and either builds the
 * binding or throws, naming the first id that is missing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding2 implements ViewBinding {
  /**
   * When the binding comes from inflate, this is the caller's parent container, not a view
   * inflated by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout mediaFrame;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView subtitleText;

  /**
   * rootView is stored as a plain View, so bind places no type requirement on the root, unlike the
   * bindings that cast their root.
   */
  private ImageCardBinding2(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull FrameLayout mediaFrame, @NonNull SimpleDraweeView posterImage,
      @NonNull FrameLayout badgeFrame, @NonNull ImageView badgeIcon,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.mediaFrame = mediaFrame;
    this.posterImage = posterImage;
    this.badgeFrame = badgeFrame;
    this.badgeIcon = badgeIcon;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached variant: the layout's views always go into parent, so parent must be
   * non-null.
   */
  @NonNull
  public static ImageCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate call attaches the views to parent and returns parent, so
    // bind searches parent for the ids.
    inflater.inflate(R.layout.image_card, parent);
    return bind(parent);
  }

  /**
   * The search order is title_text, media_frame, poster_image, badge_frame, badge_icon,
   * subtitle_text. A lookup that finds a view of another class throws ClassCastException on the
   * cast instead of the missing-id error.
   */
  @NonNull
  public static ImageCardBinding2 bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.media_frame;
      FrameLayout mediaFrame = ViewBindings.findChildViewById(rootView, id);
      if (mediaFrame == null) {
        break missingId;
      }

      id = R.id.poster_image;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.badge_frame;
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ImageCardBinding2(rootView, titleText, mediaFrame, posterImage, badgeFrame,
          badgeIcon, subtitleText);
    }
    // For example, if title_text, media_frame and poster_image are found but badge_frame is not,
    // id is left at badge_frame, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
