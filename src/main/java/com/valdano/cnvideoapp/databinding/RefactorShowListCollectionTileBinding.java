/*
 * Binds the collection tile layout to typed fields: the same seven views as the clips tile, plus a
 * watch-preview Button. inflate adds the tile to a required parent and binds to that parent. bind
 * resolves the eight ids in order and either returns a complete instance or throws with the
 * resource name of the first id it could not find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class RefactorShowListCollectionTileBinding implements ViewBinding {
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
   * The only field the clips tile binding lacks; a layout without watchPreviewBtn fails bind even
   * if all the other views exist.
   */
  @NonNull
  public final Button watchPreviewBtn;

  private RefactorShowListCollectionTileBinding(@NonNull View rootView,
      @NonNull TextView comingUpNext, @NonNull FrameLayout container,
      @NonNull SimpleDraweeView img, @NonNull SimpleDraweeView imgBg,
      @NonNull FrameLayout maskContainer, @NonNull ImageView playBtn,
      @NonNull TextView titleText, @NonNull Button watchPreviewBtn) {
    this.rootView = rootView;
    this.comingUpNext = comingUpNext;
    this.container = container;
    this.img = img;
    this.imgBg = imgBg;
    this.maskContainer = maskContainer;
    this.playBtn = playBtn;
    this.titleText = titleText;
    this.watchPreviewBtn = watchPreviewBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListCollectionTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation because the @NonNull annotation alone does not
    // stop it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the tile's views to parent, which then becomes the binding's root and the scope of
    // every lookup in bind.
    inflater.inflate(R.layout.refactor_show_list_collection_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListCollectionTileBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its resource id in id.
    int id;
    missingId: {
      // Checks follow field order, so a tile missing both img and watchPreviewBtn is reported as
      // img.
      id = R.id.comingUpNext;
      TextView comingUpNext = rootView.findViewById(id);
      if (comingUpNext == null) {
        break missingId;
      }

      id = R.id.container;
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
      ImageView playBtn = rootView.findViewById(id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.watchPreviewBtn;
      // A view with this id that is not a Button throws ClassCastException from the generic
      // findViewById cast before the null test.
      Button watchPreviewBtn = rootView.findViewById(id);
      if (watchPreviewBtn == null) {
        break missingId;
      }

      // All eight views resolved, and the constructor only stores them.
      return new RefactorShowListCollectionTileBinding(rootView, comingUpNext, container, img, imgBg,
          maskContainer, playBtn, titleText, watchPreviewBtn);
    }
    // getResourceName formats id as package:type/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
