/*
 * Gives typed access to the child views of the progress_tile layout, with no data-binding state.
 * inflate attaches the layout into a required parent and binds that parent, so getRoot returns the
 * parent. bind resolves every child by id in a fixed sequence and constructs the binding only when
 * all are found, otherwise it throws. The constructor only stores views, and every field is final,
 * so the binding's references never change after creation.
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
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.playlist.widget.NowWatchingIcon;

public final class ProgressTileBinding implements ViewBinding {
  /**
   * Holds the view given to bind; through inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Resolved from R.id.progress_tile_now_watching_icon, not the now_watching_icon id that
   * NowWatchingTileBinding uses.
   */
  @NonNull
  public final NowWatchingIcon nowWatchingIcon;

  /**
   * Resolved from the unprefixed R.id.progress_bar, unlike the tile-prefixed ids used for
   * thumbnail, title and subtitle.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SimpleDraweeView thumbnail;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final FrameLayout frameContainer;

  private ProgressTileBinding(@NonNull View rootView, @NonNull TextView labelText,
      @NonNull ImageView badgeImage, @NonNull NowWatchingIcon nowWatchingIcon,
      @NonNull ProgressBar progressBar, @NonNull SimpleDraweeView thumbnail,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.badgeImage = badgeImage;
    this.nowWatchingIcon = nowWatchingIcon;
    this.progressBar = progressBar;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent explicitly, because @NonNull is not enforced at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout to parent, so bind must search parent for the children.
    inflater.inflate(R.layout.progress_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressTileBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed check jumps past the constructor call with id left at that lookup. For example,
    // if labelText is found but badgeImage is not, the exception names R.id.badge_image and the
    // later views are never looked up.
    missingId: {
      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.progress_tile_now_watching_icon;
      NowWatchingIcon nowWatchingIcon = ViewBindings.findChildViewById(rootView, id);
      if (nowWatchingIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_tile_thumbnail;
      SimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.progress_tile_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progress_tile_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      return new ProgressTileBinding(rootView, labelText, badgeImage, nowWatchingIcon, progressBar,
          thumbnail, titleText, subtitleText, frameContainer);
    }
    // Resources.getResourceName throws its own exception if the id is unknown to these resources,
    // in which case that exception surfaces instead of this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
