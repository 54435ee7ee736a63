/*
 * Gives typed access to the child views of the now_watching_tile layout, with no data-binding
 * state. inflate adds the layout into a required parent and then binds that parent, so the parent
 * becomes the root that getRoot returns. bind resolves each child by id in a fixed order and
 * either builds the binding with all of them or throws before any object is created.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.playlist.widget.NowWatchingIcon;

public final class NowWatchingTileBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate this is the caller's parent, not a view from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View overlay;

  @NonNull
  public final SimpleDraweeView thumbnail;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final NowWatchingIcon nowWatchingIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SimpleDraweeView logo;

  @NonNull
  public final TextView titleText;

  private NowWatchingTileBinding(@NonNull View rootView, @NonNull View overlay,
      @NonNull SimpleDraweeView thumbnail, @NonNull ImageView badge,
      @NonNull NowWatchingIcon nowWatchingIcon, @NonNull ProgressBar progressBar,
      @NonNull SimpleDraweeView logo, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.thumbnail = thumbnail;
    this.badge = badge;
    this.nowWatchingIcon = nowWatchingIcon;
    this.progressBar = progressBar;
    this.logo = logo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NowWatchingTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with a named
    // exception before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, which is why bind then searches
    // parent rather than a returned view.
    inflater.inflate(R.layout.now_watching_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static NowWatchingTileBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block with id still holding the lookup that failed. For example, if
    // badge and logo are both absent, id is R.id.now_watching_tile_badge, because badge is checked
    // first and the later lookups never run.
    missingId: {
      id = R.id.now_watching_tile_overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.now_watching_tile_thumbnail;
      SimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.now_watching_tile_badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.now_watching_icon;
      NowWatchingIcon nowWatchingIcon = ViewBindings.findChildViewById(rootView, id);
      if (nowWatchingIcon == null) {
        break missingId;
      }

      id = R.id.now_watching_tile_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.now_watching_tile_logo;
      SimpleDraweeView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.now_watching_tile_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new NowWatchingTileBinding(rootView, overlay, thumbnail, badge, nowWatchingIcon,
          progressBar, logo, titleText);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
