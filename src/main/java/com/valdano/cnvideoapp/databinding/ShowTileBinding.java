/*
 * Binds the show_tile layout: a ConstraintLayout root holding two Fresco drawee images, three
 * LinearLayout rows and four text views. Both inflate overloads lead to bind, which checks nine
 * ids in order and returns a binding only when every one resolves. Otherwise the first missing id
 * is named in a NullPointerException.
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
import com.valdano.cnvideoapp.R;

public final class ShowTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final SimpleDraweeView logoImage;

  /**
   * Filled from the info_row id, not an id named after titles.
   */
  @NonNull
  public final LinearLayout titleRow;

  /**
   * Filled from info_text, the same id the image text row binding reads for its infoText field.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout subtitleRow;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout badgeRow;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView durationText;

  private ShowTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView posterImage, @NonNull SimpleDraweeView logoImage,
      @NonNull LinearLayout titleRow, @NonNull TextView titleText,
      @NonNull LinearLayout subtitleRow, @NonNull TextView subtitleText,
      @NonNull LinearLayout badgeRow, @NonNull TextView badgeText,
      @NonNull TextView durationText) {
    this.rootView = rootView;
    this.posterImage = posterImage;
    this.logoImage = logoImage;
    this.titleRow = titleRow;
    this.titleText = titleText;
    this.subtitleRow = subtitleRow;
    this.subtitleText = subtitleText;
    this.badgeRow = badgeRow;
    this.badgeText = badgeText;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tile is inflated without layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the tile out of parent during inflation while still using parent
    // for layout params. addView then attaches it only when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.show_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowTileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run poster_image, tile_logo_image, info_row, info_text, subtitle_row, subtitle_text,
    // badge_row, badge_text, duration_text. Because id is reassigned before each one, a tile
    // missing both badge_text and duration_text reports badge_text.
    missingId: {
      id = R.id.poster_image;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      // The logo is looked up under tile_logo_image, distinct from the logo_image id used by the
      // button pair binding.
      id = R.id.tile_logo_image;
      SimpleDraweeView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.info_row;
      LinearLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_row;
      LinearLayout subtitleRow = ViewBindings.findChildViewById(rootView, id);
      if (subtitleRow == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.badge_row;
      LinearLayout badgeRow = ViewBindings.findChildViewById(rootView, id);
      if (badgeRow == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The cast still needs the root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ShowTileBinding((ConstraintLayout) rootView, posterImage, logoImage, titleRow,
          titleText, subtitleRow, subtitleText, badgeRow, badgeText, durationText);
    }
    // getResourceName yields the id's package:type/entry name, so the message ends with text such
    // as id/poster_image instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
