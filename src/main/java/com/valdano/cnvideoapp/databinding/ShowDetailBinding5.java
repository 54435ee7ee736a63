/*
 * Binds the show_detail layout, rooted at a ConstraintLayout, to seventeen typed child fields.
 * These include two HorizontalTilingView rows, a RecyclerView, two TopTitleText views and four
 * guidelines. inflate always inflates detached, adds the result to a parent only when asked, then
 * calls bind. bind looks up seventeen ids in a fixed order, stopping at the first missing one to
 * throw a NullPointerException that names it; only when all are found does it cast the root and
 * build the binding.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.ui.HorizontalTilingView;
import com.valdano.cnvideoapp.common.ui.TopTitleText;

public final class ShowDetailBinding5 implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton playButton;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleLabel;

  /**
   * Holds the view with id tilingView, which this layout must supply as a HorizontalTilingView.
   */
  @NonNull
  public final HorizontalTilingView tilingView;

  /**
   * The four guidelines are bound to ids startGuideline, middleGuideline, endGuideline and
   * bottomGuideline.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopTitleText headerText;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final TopTitleText subtitleText;

  /**
   * Holds the HorizontalTilingView with id secondTilingView.
   */
  @NonNull
  public final HorizontalTilingView secondTilingView;

  @NonNull
  public final Guideline bottomGuideline;

  private ShowDetailBinding5(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton playButton,
      @NonNull LinearLayout controlsLayout, @NonNull ImageView thumbnail,
      @NonNull TextView titleLabel, @NonNull HorizontalTilingView tilingView,
      @NonNull Guideline startGuideline, @NonNull Guideline middleGuideline,
      @NonNull Guideline endGuideline, @NonNull RecyclerView recyclerView,
      @NonNull TopTitleText headerText, @NonNull FrameLayout overlayLayout,
      @NonNull LinearLayout footerLayout, @NonNull ImageView badgeImage,
      @NonNull AppCompatTextView badgeText, @NonNull TopTitleText subtitleText,
      @NonNull HorizontalTilingView secondTilingView, @NonNull Guideline bottomGuideline) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.controlsLayout = controlsLayout;
    this.thumbnail = thumbnail;
    this.titleLabel = titleLabel;
    this.tilingView = tilingView;
    this.startGuideline = startGuideline;
    this.middleGuideline = middleGuideline;
    this.endGuideline = endGuideline;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.overlayLayout = overlayLayout;
    this.footerLayout = footerLayout;
    this.badgeImage = badgeImage;
    this.badgeText = badgeText;
    this.subtitleText = subtitleText;
    this.secondTilingView = secondTilingView;
    this.bottomGuideline = bottomGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowDetailBinding5 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowDetailBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's ConstraintLayout root, which bind casts.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.show_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is cast to its local type, so a view of the wrong class under one of these
   * ids throws ClassCastException rather than the missing-id error. A root that is not a
   * ConstraintLayout fails only after all seventeen lookups succeed.
   */
  @NonNull
  public static ShowDetailBinding5 bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.play_button;
      AppCompatButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // HorizontalScrollBinding looks up this same id as an ImageView in its own layout, so the
      // expected view type depends on which binding is used.
      id = R.id.tilingView;
      HorizontalTilingView tilingView = ViewBindings.findChildViewById(rootView, id);
      if (tilingView == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.middleGuideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      // The recyclerView field is bound to the view with id recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.headerText;
      TopTitleText headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.badge_text;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TopTitleText subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.secondTilingView;
      HorizontalTilingView secondTilingView = ViewBindings.findChildViewById(rootView, id);
      if (secondTilingView == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      // The cast runs only here, after every child has been found, so a missing child is always
      // reported before a root of the wrong type.
      return new ShowDetailBinding5((ConstraintLayout) rootView, playButton, controlsLayout,
          thumbnail, titleLabel, tilingView, startGuideline, middleGuideline, endGuideline,
          recyclerView, headerText, overlayLayout, footerLayout, badgeImage, badgeText,
          subtitleText, secondTilingView, bottomGuideline);
    }
    // For example, if the first nine ids resolve but headerText does not, id is left at
    // headerText, and getResourceName puts its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
