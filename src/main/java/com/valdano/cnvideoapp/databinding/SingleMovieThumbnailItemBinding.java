/*
 * Holds typed references to the seventeen views of the single_movie_thumbnail_item layout. Unlike
 * bindings that own a root, its inflate adds the layout's views directly into a required parent
 * and then binds that parent, so getRoot returns the caller's parent. bind looks up each view by
 * ID in a fixed order and builds the binding only if every lookup succeeds; otherwise it throws
 * with the first missing ID's resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

import java.util.Objects;

public final class SingleMovieThumbnailItemBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received, which after inflate is the
   * caller's parent; bind makes no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView bannerText;

  @NonNull
  public final FrameLayout bannerTextIcon;

  @NonNull
  public final SimpleDraweeView bingeShowImage;

  @NonNull
  public final AppCompatTextView comingUpNext;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final ShowBackgroundMask leftView;

  @NonNull
  public final FrameLayout maskContainer;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShowBackgroundMask rightView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ImageView unAuthCheck;

  @NonNull
  public final FrameLayout watchPreviewBtn;

  @NonNull
  public final AppCompatTextView watchPreviewBtnText;

  @NonNull
  public final ImageView watchPreviewKey;

  private SingleMovieThumbnailItemBinding(@NonNull View rootView,
      @NonNull AppCompatTextView bannerText, @NonNull FrameLayout bannerTextIcon,
      @NonNull SimpleDraweeView bingeShowImage, @NonNull AppCompatTextView comingUpNext,
      @NonNull FrameLayout container, @NonNull SimpleDraweeView img,
      @NonNull ShowBackgroundMask leftView, @NonNull FrameLayout maskContainer,
      @NonNull ImageView playBtn, @NonNull ProgressBar progressBar,
      @NonNull ShowBackgroundMask rightView, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView titleText, @NonNull ImageView unAuthCheck,
      @NonNull FrameLayout watchPreviewBtn, @NonNull AppCompatTextView watchPreviewBtnText,
      @NonNull ImageView watchPreviewKey) {
    this.rootView = rootView;
    this.bannerText = bannerText;
    this.bannerTextIcon = bannerTextIcon;
    this.bingeShowImage = bingeShowImage;
    this.comingUpNext = comingUpNext;
    this.container = container;
    this.img = img;
    this.leftView = leftView;
    this.maskContainer = maskContainer;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
    this.rightView = rightView;
    this.title = title;
    this.titleText = titleText;
    this.unAuthCheck = unAuthCheck;
    this.watchPreviewBtn = watchPreviewBtn;
    this.watchPreviewBtnText = watchPreviewBtnText;
    this.watchPreviewKey = watchPreviewKey;
  }

  /**
   * Returns the parent passed to inflate when the binding came from there, so removing getRoot
   * removes the parent, not only the inflated views.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only one inflate exists here and it needs a parent, because the views are added straight into
   * it.
   */
  @NonNull
  public static SingleMovieThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflating, with a NullPointerException whose message is "parent", instead of
    // failing later inside the inflater.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent when parent is non-null, so the views are
    // children of parent once this returns. Calling it twice on one parent adds a second set of
    // views with the same IDs.
    inflater.inflate(R.layout.single_movie_thumbnail_item, parent);
    // Binds the parent, not the inflated root, so the lookups search every descendant of parent,
    // including views that were there before this call.
    return bind(parent);
  }

  /**
   * Any view whose subtree holds all seventeen IDs can be bound, including a parent that was
   * filled earlier.
   */
  @NonNull
  public static SingleMovieThumbnailItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the missing view; if only
      // leftView is missing, the twelve earlier lookups have already succeeded and the error names
      // leftView.
      id = R.id.bannerText;
      AppCompatTextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.bannerTextIcon;
      FrameLayout bannerTextIcon = rootView.findViewById(id);
      if (bannerTextIcon == null) {
        break missingId;
      }

      id = R.id.bingeShowImage;
      SimpleDraweeView bingeShowImage = rootView.findViewById(id);
      if (bingeShowImage == null) {
        break missingId;
      }

      id = R.id.comingUpNext;
      AppCompatTextView comingUpNext = rootView.findViewById(id);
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

      id = R.id.leftView;
      // leftView and rightView share the type ShowBackgroundMask; a view with either ID but
      // another class throws ClassCastException from the generic findViewById.
      ShowBackgroundMask leftView = rootView.findViewById(id);
      if (leftView == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rightView;
      ShowBackgroundMask rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unAuthCheck;
      ImageView unAuthCheck = rootView.findViewById(id);
      if (unAuthCheck == null) {
        break missingId;
      }

      id = R.id.watchPreviewBtn;
      FrameLayout watchPreviewBtn = rootView.findViewById(id);
      if (watchPreviewBtn == null) {
        break missingId;
      }

      id = R.id.watchPreviewBtnText;
      AppCompatTextView watchPreviewBtnText = rootView.findViewById(id);
      if (watchPreviewBtnText == null) {
        break missingId;
      }

      id = R.id.watchPreviewKey;
      ImageView watchPreviewKey = rootView.findViewById(id);
      if (watchPreviewKey == null) {
        break missingId;
      }

      // No cast is made, so the root may be any View type; only the children's types are checked.
      return new SingleMovieThumbnailItemBinding(rootView, bannerText, bannerTextIcon,
          bingeShowImage, comingUpNext, container, img, leftView, maskContainer, playBtn,
          progressBar, rightView, title, titleText, unAuthCheck, watchPreviewBtn,
          watchPreviewBtnText, watchPreviewKey);
    }
    // Reached only after a break; getResourceName gives the package:id/entry form, so the message
    // ends with the name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
