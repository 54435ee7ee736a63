/*
 * Binds a tile card layout whose root is a ConstraintLayout to a subtitle TextView, an
 * InterstitialShowTile, a SimpleDraweeView and a header LinearLayout with its title. The root is
 * exposed both as getRoot() and as contentLayout. inflate inflates detached, attaches to the
 * parent only on request, then calls bind. bind searches for each child by id in order and throws
 * at the first missing one, so a returned binding always has every reference set.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.remix.shows.tile.InterstitialShowTile;

public final class TileCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tileSubtitle;

  @NonNull
  public final InterstitialShowTile interstitialShowTile;

  @NonNull
  public final SimpleDraweeView playIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout tileHeader;

  @NonNull
  public final TextView tileHeaderTitle;

  /**
   * Receives the root twice, as rootView and as contentLayout, because bind passes the same cast
   * object for both.
   */
  private TileCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tileSubtitle,
      @NonNull InterstitialShowTile interstitialShowTile, @NonNull SimpleDraweeView playIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout tileHeader,
      @NonNull TextView tileHeaderTitle) {
    this.rootView = rootView;
    this.tileSubtitle = tileSubtitle;
    this.interstitialShowTile = interstitialShowTile;
    this.playIcon = playIcon;
    this.contentLayout = contentLayout;
    this.tileHeader = tileHeader;
    this.tileHeaderTitle = tileHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TileCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tile with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is decided by the flag
    // and the addView below.
    View root = inflater.inflate(2131558678, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TileCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the searched id. For
    // example, if tileSubtitle and interstitialShowTile are found but playIcon is not, id is
    // 2131361974 at the throw.
    missingId: {
      id = 2131361881;
      TextView tileSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tileSubtitle == null) {
        break missingId;
      }

      id = 2131361882;
      InterstitialShowTile interstitialShowTile = ViewBindings.findChildViewById(rootView, id);
      if (interstitialShowTile == null) {
        break missingId;
      }

      // This id is also the one ImageCardBinding uses for bkgdImage, and the two header ids below
      // are the footer ids of the other card bindings.
      id = 2131361974;
      SimpleDraweeView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // The root itself, not a lookup, so it cannot be reported missing. A root of the wrong type
      // throws ClassCastException here, before the header lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131362602;
      LinearLayout tileHeader = ViewBindings.findChildViewById(rootView, id);
      if (tileHeader == null) {
        break missingId;
      }

      id = 2131362603;
      TextView tileHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tileHeaderTitle == null) {
        break missingId;
      }

      return new TileCardBinding(contentLayout, tileSubtitle, interstitialShowTile, playIcon,
          contentLayout, tileHeader, tileHeaderTitle);
    }
    // Reached only through a break. The resource name of the failed id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
