/*
 * Binds the horizontal_scroll layout, rooted at a ConstraintLayout, to fourteen typed child
 * fields. inflate always inflates detached and adds the result to a parent only on request, then
 * calls bind. bind looks up fourteen ids in a fixed order. The first one missing stops the search
 * and is named in a NullPointerException; otherwise the root is cast and the binding is built.
 * Several fields are bound to ids whose names differ from the field names, so the id used in bind,
 * not the field name, tells which view a field holds.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.ui.TopTitleText;

public final class HorizontalScrollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ImageView with id tilingView.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * Holds the guideline with id middleGuideline.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final FrameLayout overlayLayout;

  /**
   * Holds the LinearLayout with id footer_layout.
   */
  @NonNull
  public final LinearLayout bodyLayout;

  /**
   * Holds the view with id badge_image.
   */
  @NonNull
  public final ImageView logoImage;

  /**
   * Holds the view with id badge_text.
   */
  @NonNull
  public final AppCompatTextView captionText;

  /**
   * Holds the TopTitleText with id subtitleText.
   */
  @NonNull
  public final TopTitleText titleText;

  /**
   * Holds the FrameLayout with id secondTilingView.
   */
  @NonNull
  public final FrameLayout footerLayout;

  private HorizontalScrollBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
      @NonNull LinearLayout contentLayout, @NonNull HorizontalScrollView scrollView,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull AppCompatButton actionButton, @NonNull FrameLayout overlayLayout,
      @NonNull LinearLayout bodyLayout, @NonNull ImageView logoImage,
      @NonNull AppCompatTextView captionText, @NonNull TopTitleText titleText,
      @NonNull FrameLayout footerLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.actionButton = actionButton;
    this.overlayLayout = overlayLayout;
    this.bodyLayout = bodyLayout;
    this.logoImage = logoImage;
    this.captionText = captionText;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the ConstraintLayout root, which bind needs. attachToParent true
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.horizontal_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is cast to its local type, so a view of another class under one of these
   * ids fails with ClassCastException rather than the missing-id error.
   */
  @NonNull
  public static HorizontalScrollBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // ids are shared across the app, and ShowDetailBinding5 looks up this same id as a
      // HorizontalTilingView in its own layout.
      id = R.id.tilingView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.icon_left;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.middleGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.badge_text;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TopTitleText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.secondTilingView;
      FrameLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed, so a missing child is reported
      // before a root of the wrong type.
      return new HorizontalScrollBinding((ConstraintLayout) rootView, imageView, iconLeft,
          iconRight, contentLayout, scrollView, startGuideline, endGuideline, actionButton,
          overlayLayout, bodyLayout, logoImage, captionText, titleText, footerLayout);
    }
    // For example, if the first eight ids resolve but overlay_layout does not, id is left at
    // overlay_layout, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
