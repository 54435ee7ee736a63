/*
 * Binds a game tile layout, resolving seven child views by ID: two FrameLayouts, a
 * SimpleDraweeView, an ImageView, a ConstraintLayout and two TextViews. inflate attaches the
 * layout to the supplied parent and passes the parent to bind, so the parent is the binding root
 * and each lookup searches its whole subtree. bind checks the IDs in the order container, gameImg,
 * gameImgContainer, icon, playNow, text, title and returns only when all seven are found.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RefactorShowListGameTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SimpleDraweeView gameImg;

  @NonNull
  public final FrameLayout gameImgContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout playNow;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * argument.
   */
  private RefactorShowListGameTileBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull SimpleDraweeView gameImg, @NonNull FrameLayout gameImgContainer,
      @NonNull ImageView icon, @NonNull ConstraintLayout playNow, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.gameImg = gameImg;
    this.gameImgContainer = gameImgContainer;
    this.icon = icon;
    this.playNow = playNow;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListGameTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.refactor_show_list_game_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListGameTileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // A break from any check below jumps past the constructor call with id still set to the ID
      // just tried; for example, if container, gameImg and gameImgContainer resolve but icon does
      // not, the message names the icon resource.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.gameImg;
      SimpleDraweeView gameImg = rootView.findViewById(id);
      if (gameImg == null) {
        break missingId;
      }

      id = R.id.gameImgContainer;
      FrameLayout gameImgContainer = rootView.findViewById(id);
      if (gameImgContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.playNow;
      ConstraintLayout playNow = rootView.findViewById(id);
      if (playNow == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RefactorShowListGameTileBinding(rootView, container, gameImg, gameImgContainer,
          icon, playNow, text, title);
    }
    // The resource name, in package:type/name form, identifies which expected child the layout
    // lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
