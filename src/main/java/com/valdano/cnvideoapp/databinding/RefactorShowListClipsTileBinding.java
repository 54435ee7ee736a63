/*
 * Exposes the seven views of the clips tile layout that have ids: title and coming-up-next text, a
 * container and a mask container, a foreground and a background image, and a play button. inflate
 * attaches the tile to a given parent and binds to it, and bind can also be called directly on a
 * tile root inflated elsewhere. Either way bind returns only when every view was found.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class RefactorShowListClipsTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView comingUpNext;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final SimpleDraweeView imgBg;

  @NonNull
  public final FrameLayout maskContainer;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final TextView titleText;

  /**
   * Takes views that bind has already checked and does not check them again; its being private is
   * what keeps nulls out.
   */
  private RefactorShowListClipsTileBinding(@NonNull View rootView,
      @NonNull TextView comingUpNext, @NonNull FrameLayout container,
      @NonNull SimpleDraweeView img, @NonNull SimpleDraweeView imgBg,
      @NonNull FrameLayout maskContainer, @NonNull ImageView playBtn,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.comingUpNext = comingUpNext;
    this.container = container;
    this.img = img;
    this.imgBg = imgBg;
    this.maskContainer = maskContainer;
    this.playBtn = playBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListClipsTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views go into parent and parent becomes rootView, so getRoot returns the caller's own
    // container.
    inflater.inflate(R.layout.refactor_show_list_clips_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListClipsTileBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its resource id in id.
    int id;
    missingId: {
      // The order of lookups fixes the reported id: a tile missing both comingUpNext and titleText
      // fails naming comingUpNext.
      id = R.id.comingUpNext;
      TextView comingUpNext = rootView.findViewById(id);
      if (comingUpNext == null) {
        break missingId;
      }

      id = R.id.container;
      // R.id.container is the same constant used by the collapsed header and collection tile
      // bindings, so which view matches depends only on the root the search starts from.
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img;
      SimpleDraweeView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.imgBg;
      SimpleDraweeView imgBg = rootView.findViewById(id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.maskContainer;
      FrameLayout maskContainer = rootView.findViewById(id);
      if (maskContainer == null) {
        break missingId;
      }

      id = R.id.playBtn;
      // A view with this id that is not an ImageView makes the generic cast throw
      // ClassCastException instead of reaching the null test.
      ImageView playBtn = rootView.findViewById(id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new RefactorShowListClipsTileBinding(rootView, comingUpNext, container, img, imgBg,
          maskContainer, playBtn, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
