/*
 * Holds typed references to the sixteen views of an episode thumbnail item, found by id under a
 * given root. bind walks the ids in a fixed order. It either builds the holder from all of them or
 * throws, naming the first id it could not find. inflate adds the episode_thumbnail_item layout
 * straight into the supplied parent and then binds against that parent, so getRoot returns the
 * parent itself rather than a separate layout root. There is no overload without a parent, and a
 * null parent is rejected before anything is inflated.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class EpisodeThumbnailItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final FrameLayout bannerTextIcon;

  @NonNull
  public final View borderView;

  @NonNull
  public final View clickHighlighter;

  @NonNull
  public final TextView comingUpNext;

  @NonNull
  public final FrameLayout container;

  /**
   * A Fresco SimpleDraweeView rather than a plain ImageView, so image loading goes through that
   * library's drawee API.
   */
  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final FrameLayout maskContainer;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView seasonText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView unAuthCheck;

  @NonNull
  public final FrameLayout watchPreviewBtn;

  @NonNull
  public final TextView watchPreviewBtnText;

  @NonNull
  public final ImageView watchPreviewKey;

  /**
   * Private, so instances come only from bind, after it has checked that every argument is
   * non-null.
   */
  private EpisodeThumbnailItemBinding(@NonNull View rootView, @NonNull TextView bannerText,
      @NonNull FrameLayout bannerTextIcon, @NonNull View borderView, @NonNull View clickHighlighter,
      @NonNull TextView comingUpNext, @NonNull FrameLayout container,
      @NonNull SimpleDraweeView img, @NonNull FrameLayout maskContainer,
      @NonNull ImageView playBtn, @NonNull ProgressBar progressBar, @NonNull TextView seasonText,
      @NonNull TextView titleText, @NonNull ImageView unAuthCheck,
      @NonNull FrameLayout watchPreviewBtn, @NonNull TextView watchPreviewBtnText,
      @NonNull ImageView watchPreviewKey) {
    this.rootView = rootView;
    this.bannerText = bannerText;
    this.bannerTextIcon = bannerTextIcon;
    this.borderView = borderView;
    this.clickHighlighter = clickHighlighter;
    this.comingUpNext = comingUpNext;
    this.container = container;
    this.img = img;
    this.maskContainer = maskContainer;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
    this.seasonText = seasonText;
    this.titleText = titleText;
    this.unAuthCheck = unAuthCheck;
    this.watchPreviewBtn = watchPreviewBtn;
    this.watchPreviewBtnText = watchPreviewBtnText;
    this.watchPreviewKey = watchPreviewKey;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is stopped here with a message naming
    // the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. That is why the next step binds
    // parent and not a separate layout root.
    inflater.inflate(R.layout.episode_thumbnail_item, parent);
    return bind(parent);
  }

  @NonNull
  public static EpisodeThumbnailItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The lookup order decides which id a failure reports: if both bannerText and img are absent,
    // the message names bannerText.
    missingId: {
      id = R.id.bannerText;
      // findViewById searches rootView and its descendants. The assignment is a generic cast, so a
      // view with this id but another class throws ClassCastException instead of breaking out.
      TextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.bannerTextIcon;
      FrameLayout bannerTextIcon = rootView.findViewById(id);
      if (bannerTextIcon == null) {
        break missingId;
      }

      id = R.id.borderView;
      View borderView = rootView.findViewById(id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.clickHighlighter;
      View clickHighlighter = rootView.findViewById(id);
      if (clickHighlighter == null) {
        break missingId;
      }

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
      // The cast to SimpleDraweeView needs the layout to declare that exact class, or a subclass
      // of it, for this id.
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

      id = R.id.seasonText;
      TextView seasonText = rootView.findViewById(id);
      if (seasonText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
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
      TextView watchPreviewBtnText = rootView.findViewById(id);
      if (watchPreviewBtnText == null) {
        break missingId;
      }

      id = R.id.watchPreviewKey;
      ImageView watchPreviewKey = rootView.findViewById(id);
      if (watchPreviewKey == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new EpisodeThumbnailItemBinding(rootView, bannerText, bannerTextIcon, borderView,
          clickHighlighter, comingUpNext, container, img, maskContainer, playBtn, progressBar,
          seasonText, titleText, unAuthCheck, watchPreviewBtn, watchPreviewBtnText,
          watchPreviewKey);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message; it
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time, not later when the field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
