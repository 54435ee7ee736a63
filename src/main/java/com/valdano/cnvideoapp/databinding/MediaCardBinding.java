/*
 * Collects the sixteen child views of a media card so adapter code can fill them directly:
 * thumbnail, overlay and shadow, play, action, badge, favorite icon, progress bar, and duration,
 * title and subtitle text. inflate merges the layout into the caller's parent and binds that
 * parent, so the parent becomes the root. bind checks each child id in a fixed order and
 * constructs the binding only when all sixteen resolve. A single absent child makes bind throw a
 * NullPointerException naming that child's resource.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MediaCardBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent was passed to inflate, or whatever
   * view the caller hands to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView badgeView;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final View overlayView;

  @NonNull
  public final FrameLayout playContainer;

  @NonNull
  public final ImageView playIcon;

  /**
   * Fresco's SimpleDraweeView, which loads its image from a URI or controller rather than holding
   * a bitmap set directly.
   */
  @NonNull
  public final SimpleDraweeView thumbnail;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private MediaCardBinding(@NonNull View rootView, @NonNull FrameLayout actionContainer,
      @NonNull TextView actionLabel, @NonNull ImageView actionIcon, @NonNull TextView badgeView,
      @NonNull FrameLayout badgeContainer, @NonNull TextView durationView,
      @NonNull ImageView favoriteIcon, @NonNull View overlayView,
      @NonNull FrameLayout playContainer, @NonNull ImageView playIcon,
      @NonNull SimpleDraweeView thumbnail, @NonNull FrameLayout thumbnailContainer,
      @NonNull ProgressBar progressBar, @NonNull View shadowView, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.actionLabel = actionLabel;
    this.actionIcon = actionIcon;
    this.badgeView = badgeView;
    this.badgeContainer = badgeContainer;
    this.durationView = durationView;
    this.favoriteIcon = favoriteIcon;
    this.overlayView = overlayView;
    this.playContainer = playContainer;
    this.playIcon = playIcon;
    this.thumbnail = thumbnail;
    this.thumbnailContainer = thumbnailContainer;
    this.progressBar = progressBar;
    this.shadowView = shadowView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime despite the annotation, because the layout is merged into parent and bind
    // searches parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the card's views under parent and returns parent. Each
    // call on the same parent therefore adds another full set of children.
    inflater.inflate(2131558496, parent);
    return MediaCardBinding.bind(parent);
  }

  @NonNull
  public static MediaCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is fixed. If two children are missing, the exception names the one checked
    // first; for example, a missing badge view is reported even when the badge container is
    // missing too.
    missingId: {
      id = 2131361980;
      TextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = 2131361981;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = 2131362045;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = 2131362122;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = 2131362137;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = 2131362143;
      // Found under the id that other bindings in this package also use for a frame container, so
      // layouts may reuse it.
      FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = 2131362359;
      SimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131362455;
      FrameLayout playContainer = ViewBindings.findChildViewById(rootView, id);
      if (playContainer == null) {
        break missingId;
      }

      id = 2131362711;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131362741;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362847;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363031;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363069;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = 2131363122;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = 2131363123;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      id = 2131363124;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order above. Many share
      // a type, so a swapped argument would compile but bind the wrong field.
      return new MediaCardBinding(rootView, actionContainer, actionLabel, actionIcon, badgeView,
          badgeContainer, durationView, favoriteIcon, overlayView, playContainer, playIcon,
          thumbnail, thumbnailContainer, progressBar, shadowView, subtitleView, titleView);
    }
    // getResourceName turns the int id into its package:type/entry form for the message. The
    // message then shows the layout's id name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
