/*
 * Binds a stream tile layout, resolving six child views by ID: two TextViews, two FrameLayouts, a
 * SimpleDraweeView and an ImageView. inflate attaches the layout to the supplied parent and passes
 * the parent to bind, making it the binding root. bind tries comingUpNext, container, img,
 * maskContainer, playBtn and titleText in that order and constructs the binding only after all six
 * are non-null.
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

import java.util.Objects;

public final class RefactorShowListStreamTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView comingUpNext;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final FrameLayout maskContainer;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final TextView titleText;

  /**
   * Private so that each binding is created by bind with views already checked for null.
   */
  private RefactorShowListStreamTileBinding(@NonNull View rootView,
      @NonNull TextView comingUpNext, @NonNull FrameLayout container, @NonNull SimpleDraweeView img,
      @NonNull FrameLayout maskContainer, @NonNull ImageView playBtn,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.comingUpNext = comingUpNext;
    this.container = container;
    this.img = img;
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
  public static RefactorShowListStreamTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.refactor_show_list_stream_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListStreamTileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The first failed lookup breaks out with id left on that ID; for example, if comingUpNext,
      // container and img resolve but maskContainer does not, the error names maskContainer and
      // playBtn and titleText are never looked up.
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

      return new RefactorShowListStreamTileBinding(rootView, comingUpNext, container, img,
          maskContainer, playBtn, titleText);
    }
    // getResourceName converts the integer ID into its package:type/name form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
