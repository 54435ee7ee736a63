/*
 * Holds typed references to the fifteen views of the special_thumbnail_title_item layout. inflate
 * adds the layout's views directly into a required parent and binds that parent, so the parent
 * becomes the binding's root; bind can also wrap an existing view that already holds the IDs. Each
 * view is looked up by ID in a fixed order, and the binding is built only if all are found;
 * otherwise bind throws with the first missing ID's resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

import java.util.Objects;

public final class SpecialThumbnailTitleItemBinding implements ViewBinding {
  /**
   * Plain View because it is whatever bind received, usually the parent passed to inflate; nothing
   * checks its type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ShowBackgroundMask backgroundView;

  @NonNull
  public final AppCompatTextView bannerText;

  @NonNull
  public final FrameLayout bannerTextIcon;

  /**
   * Declared as a plain View, so any view class carrying this ID is accepted by bind.
   */
  @NonNull
  public final View clickHighlighter;

  @NonNull
  public final AppCompatTextView comingUpNext;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final FrameLayout maskContainer;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ImageView unAuthCheck;

  @NonNull
  public final FrameLayout watchPreviewBtn;

  /**
   * Typed AppCompatCheckedTextView, so a layout view with this ID must be that class, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckedTextView watchPreviewBtnText;

  @NonNull
  public final ImageView watchPreviewKey;

  private SpecialThumbnailTitleItemBinding(@NonNull View rootView,
      @NonNull ShowBackgroundMask backgroundView, @NonNull AppCompatTextView bannerText,
      @NonNull FrameLayout bannerTextIcon, @NonNull View clickHighlighter,
      @NonNull AppCompatTextView comingUpNext, @NonNull FrameLayout container,
      @NonNull SimpleDraweeView img, @NonNull FrameLayout maskContainer,
      @NonNull ImageView playBtn, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView titleText, @NonNull ImageView unAuthCheck,
      @NonNull FrameLayout watchPreviewBtn, @NonNull AppCompatCheckedTextView watchPreviewBtnText,
      @NonNull ImageView watchPreviewKey) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bannerText = bannerText;
    this.bannerTextIcon = bannerTextIcon;
    this.clickHighlighter = clickHighlighter;
    this.comingUpNext = comingUpNext;
    this.container = container;
    this.img = img;
    this.maskContainer = maskContainer;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.unAuthCheck = unAuthCheck;
    this.watchPreviewBtn = watchPreviewBtn;
    this.watchPreviewBtnText = watchPreviewBtnText;
    this.watchPreviewKey = watchPreviewKey;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the caller's parent, which also holds any views that parent had
    // before.
    return rootView;
  }

  @NonNull
  public static SpecialThumbnailTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException whose message is "parent", before any
    // inflation happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent; repeating it on the same
    // parent adds a second set with the same IDs.
    inflater.inflate(R.layout.special_thumbnail_title_item, parent);
    // Lookups run from parent, so they cover all of its descendants, not only the views inflated
    // just now.
    return bind(parent);
  }

  /**
   * Accepts any view whose subtree holds all fifteen IDs; findViewById also checks the view
   * itself.
   */
  @NonNull
  public static SpecialThumbnailTitleItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the missing view; if
      // backgroundView is absent, the error names it and no other lookups run.
      id = R.id.backgroundView;
      ShowBackgroundMask backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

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

      id = R.id.clickHighlighter;
      View clickHighlighter = rootView.findViewById(id);
      if (clickHighlighter == null) {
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
      AppCompatCheckedTextView watchPreviewBtnText = rootView.findViewById(id);
      if (watchPreviewBtnText == null) {
        break missingId;
      }

      id = R.id.watchPreviewKey;
      ImageView watchPreviewKey = rootView.findViewById(id);
      if (watchPreviewKey == null) {
        break missingId;
      }

      // The root is passed as it was given, with no cast, unlike bindings whose root must be a
      // ConstraintLayout.
      return new SpecialThumbnailTitleItemBinding(rootView, backgroundView, bannerText,
          bannerTextIcon, clickHighlighter, comingUpNext, container, img, maskContainer, playBtn,
          progressBar, titleText, unAuthCheck, watchPreviewBtn, watchPreviewBtnText,
          watchPreviewKey);
    }
    // Only reached through a break; the message names the first missing view in lookup order, such
    // as id/watchPreviewKey when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
