/*
 * Binds the video player overlay layout by looking up its twenty-nine required views and holding
 * them in final public fields that callers use directly. inflate attaches the layout to a given
 * parent and binds against that parent; bind can also be called on an existing tree. The lookup in
 * bind runs in a fixed order and stops at the first absent view, throwing with that view's
 * resource name, so a binding object exists only when every view was found.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.generic.videov2.legacy.CustomMediaController;
import com.valdano.cnvideoapp.shows.refactor.view.AllEpisodesView;
import com.valdano.cnvideoapp.shows.refactor.view.NextVideoView;

import java.util.Objects;

/**
 * Holds no state beyond these view references and never adds listeners to or changes the views it
 * holds.
 */
public final class ShowVideoPlayerOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AllEpisodesView allEpisodesContainer;

  @NonNull
  public final LinearLayout backBtn;

  @NonNull
  public final Guideline bgGuideLine;

  @NonNull
  public final View bottomBg;

  @NonNull
  public final AppCompatTextView chromecastLoading;

  @NonNull
  public final AppCompatTextView chromecastPlayingOn;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final AppCompatTextView closeText;

  @NonNull
  public final SimpleDraweeView loggedInProvider;

  @NonNull
  public final AppCompatButton loginBtn;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final CustomMediaController mediaController;

  @NonNull
  public final FrameLayout mediaControllerContainer;

  @NonNull
  public final ConstraintLayout onNextSlateContainer;

  @NonNull
  public final View onNextSlateContainerSelector;

  @NonNull
  public final ProgressBar onNextSlateProgressBar;

  @NonNull
  public final AppCompatTextView onNextSlateText;

  @NonNull
  public final AppCompatTextView onNextSlateTextWindowed;

  @NonNull
  public final SimpleDraweeView onNextSlateThumbnail;

  @NonNull
  public final ConstraintLayout onNextSlateThumbnailContainer;

  @NonNull
  public final AppCompatTextView onNextSlateTitleText;

  @NonNull
  public final ProgressBar onNextSlateWindowedProgressBar;

  @NonNull
  public final NextVideoView onNextVideoContainer;

  @NonNull
  public final FrameLayout squeezeCreditsBg;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView subTitlePhone;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView titlePhone;

  @NonNull
  public final View topBg;

  /**
   * Private and called only from bind after every lookup has succeeded, so no field is ever null.
   */
  private ShowVideoPlayerOverlayBinding(@NonNull View rootView,
      @NonNull AllEpisodesView allEpisodesContainer, @NonNull LinearLayout backBtn,
      @NonNull Guideline bgGuideLine, @NonNull View bottomBg,
      @NonNull AppCompatTextView chromecastLoading,
      @NonNull AppCompatTextView chromecastPlayingOn, @NonNull ImageView closeIcon,
      @NonNull AppCompatTextView closeText, @NonNull SimpleDraweeView loggedInProvider,
      @NonNull AppCompatButton loginBtn, @NonNull LinearLayout loginContainer,
      @NonNull CustomMediaController mediaController,
      @NonNull FrameLayout mediaControllerContainer,
      @NonNull ConstraintLayout onNextSlateContainer,
      @NonNull View onNextSlateContainerSelector, @NonNull ProgressBar onNextSlateProgressBar,
      @NonNull AppCompatTextView onNextSlateText,
      @NonNull AppCompatTextView onNextSlateTextWindowed,
      @NonNull SimpleDraweeView onNextSlateThumbnail,
      @NonNull ConstraintLayout onNextSlateThumbnailContainer,
      @NonNull AppCompatTextView onNextSlateTitleText,
      @NonNull ProgressBar onNextSlateWindowedProgressBar,
      @NonNull NextVideoView onNextVideoContainer, @NonNull FrameLayout squeezeCreditsBg,
      @NonNull AppCompatTextView subTitle, @NonNull AppCompatTextView subTitlePhone,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView titlePhone,
      @NonNull View topBg) {
    this.rootView = rootView;
    this.allEpisodesContainer = allEpisodesContainer;
    this.backBtn = backBtn;
    this.bgGuideLine = bgGuideLine;
    this.bottomBg = bottomBg;
    this.chromecastLoading = chromecastLoading;
    this.chromecastPlayingOn = chromecastPlayingOn;
    this.closeIcon = closeIcon;
    this.closeText = closeText;
    this.loggedInProvider = loggedInProvider;
    this.loginBtn = loginBtn;
    this.loginContainer = loginContainer;
    this.mediaController = mediaController;
    this.mediaControllerContainer = mediaControllerContainer;
    this.onNextSlateContainer = onNextSlateContainer;
    this.onNextSlateContainerSelector = onNextSlateContainerSelector;
    this.onNextSlateProgressBar = onNextSlateProgressBar;
    this.onNextSlateText = onNextSlateText;
    this.onNextSlateTextWindowed = onNextSlateTextWindowed;
    this.onNextSlateThumbnail = onNextSlateThumbnail;
    this.onNextSlateThumbnailContainer = onNextSlateThumbnailContainer;
    this.onNextSlateTitleText = onNextSlateTitleText;
    this.onNextSlateWindowedProgressBar = onNextSlateWindowedProgressBar;
    this.onNextVideoContainer = onNextVideoContainer;
    this.squeezeCreditsBg = squeezeCreditsBg;
    this.subTitle = subTitle;
    this.subTitlePhone = subTitlePhone;
    this.title = title;
    this.titlePhone = titlePhone;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowVideoPlayerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with message parent before inflating, because parent is both the attach target and the
    // tree bind searches.
    Objects.requireNonNull(parent, "parent");
    // Attaches to parent and discards the returned view; bind then searches all of parent, so
    // views already in parent that carry the same ids may be found instead of the newly added
    // ones.
    inflater.inflate(R.layout.show_video_player_overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static ShowVideoPlayerOverlayBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing id is reported below.
    int id;
    // Each failed lookup breaks out with id still holding the id that was not found, so the code
    // after the block reports exactly that one; once one is missing, the views later in the order
    // are not checked.
    missingId: {
      id = R.id.allEpisodesContainer;
      // findViewById is generic, so the result is cast to the declared type on assignment; a view
      // of a different class under this id throws ClassCastException rather than being treated as
      // missing.
      AllEpisodesView allEpisodesContainer = rootView.findViewById(id);
      if (allEpisodesContainer == null) {
        break missingId;
      }

      id = R.id.backBtn;
      LinearLayout backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bgGuideLine;
      Guideline bgGuideLine = rootView.findViewById(id);
      if (bgGuideLine == null) {
        break missingId;
      }

      id = R.id.bottomBg;
      View bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.chromecastLoading;
      AppCompatTextView chromecastLoading = rootView.findViewById(id);
      if (chromecastLoading == null) {
        break missingId;
      }

      id = R.id.chromecastPlayingOn;
      AppCompatTextView chromecastPlayingOn = rootView.findViewById(id);
      if (chromecastPlayingOn == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.closeText;
      AppCompatTextView closeText = rootView.findViewById(id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.loggedInProvider;
      SimpleDraweeView loggedInProvider = rootView.findViewById(id);
      if (loggedInProvider == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      AppCompatButton loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      LinearLayout loginContainer = rootView.findViewById(id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.mediaController;
      CustomMediaController mediaController = rootView.findViewById(id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.mediaControllerContainer;
      FrameLayout mediaControllerContainer = rootView.findViewById(id);
      if (mediaControllerContainer == null) {
        break missingId;
      }

      id = R.id.onNextSlateContainer;
      ConstraintLayout onNextSlateContainer = rootView.findViewById(id);
      if (onNextSlateContainer == null) {
        break missingId;
      }

      id = R.id.onNextSlateContainerSelector;
      View onNextSlateContainerSelector = rootView.findViewById(id);
      if (onNextSlateContainerSelector == null) {
        break missingId;
      }

      id = R.id.onNextSlateProgressBar;
      ProgressBar onNextSlateProgressBar = rootView.findViewById(id);
      if (onNextSlateProgressBar == null) {
        break missingId;
      }

      id = R.id.onNextSlateText;
      AppCompatTextView onNextSlateText = rootView.findViewById(id);
      if (onNextSlateText == null) {
        break missingId;
      }

      id = R.id.onNextSlateTextWindowed;
      AppCompatTextView onNextSlateTextWindowed = rootView.findViewById(id);
      if (onNextSlateTextWindowed == null) {
        break missingId;
      }

      id = R.id.onNextSlateThumbnail;
      SimpleDraweeView onNextSlateThumbnail = rootView.findViewById(id);
      if (onNextSlateThumbnail == null) {
        break missingId;
      }

      id = R.id.onNextSlateThumbnailContainer;
      ConstraintLayout onNextSlateThumbnailContainer = rootView.findViewById(id);
      if (onNextSlateThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.onNextSlateTitleText;
      AppCompatTextView onNextSlateTitleText = rootView.findViewById(id);
      if (onNextSlateTitleText == null) {
        break missingId;
      }

      id = R.id.onNextSlateWindowedProgressBar;
      ProgressBar onNextSlateWindowedProgressBar = rootView.findViewById(id);
      if (onNextSlateWindowedProgressBar == null) {
        break missingId;
      }

      id = R.id.onNextVideoContainer;
      // NextVideoView is an app class whose constructor runs during inflation, before bind, so
      // failures there come out of inflate and not out of this lookup.
      NextVideoView onNextVideoContainer = rootView.findViewById(id);
      if (onNextVideoContainer == null) {
        break missingId;
      }

      id = R.id.squeezeCreditsBg;
      FrameLayout squeezeCreditsBg = rootView.findViewById(id);
      if (squeezeCreditsBg == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.subTitlePhone;
      AppCompatTextView subTitlePhone = rootView.findViewById(id);
      if (subTitlePhone == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titlePhone;
      AppCompatTextView titlePhone = rootView.findViewById(id);
      if (titlePhone == null) {
        break missingId;
      }

      id = R.id.topBg;
      View topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; swapping two views of the same type here would
      // still compile and bind them to the wrong fields.
      return new ShowVideoPlayerOverlayBinding(rootView, allEpisodesContainer, backBtn, bgGuideLine,
          bottomBg, chromecastLoading, chromecastPlayingOn, closeIcon, closeText, loggedInProvider,
          loginBtn, loginContainer, mediaController, mediaControllerContainer,
          onNextSlateContainer, onNextSlateContainerSelector, onNextSlateProgressBar,
          onNextSlateText, onNextSlateTextWindowed, onNextSlateThumbnail,
          onNextSlateThumbnailContainer, onNextSlateTitleText, onNextSlateWindowedProgressBar,
          onNextVideoContainer, squeezeCreditsBg, subTitle, subTitlePhone, title, titlePhone,
          topBg);
    }
    // getResourceName returns the package:type/entry form of the id, so the message names the
    // view; an id the resources do not know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers can tell it apart from other
    // null errors only by this message, not by its type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
