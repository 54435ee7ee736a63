/*
 * Binds the show_video_player layout, a ConstraintLayout root. It holds a video player and its
 * overlay, an action button, poster and logo images, an info container, six frames, an icon, and
 * title and subtitle text. The inflate overloads create the root detached, add it to parent only
 * when asked, and then call bind. bind looks up all fifteen children in a fixed order and either
 * returns a complete instance or throws with the resource name of the first id not found. getRoot
 * returns that same ConstraintLayout.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoPlayerOverlay;
import com.valdano.cnvideoapp.shows.video.VideoPlayerOnDemand;

public final class ShowVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final FrameLayout middleFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final FrameLayout controlFrame;

  @NonNull
  public final FrameLayout progressFrame;

  /**
   * Found like any other child by the video_player id, so bind fails if the layout places the
   * player under a different id.
   */
  @NonNull
  public final VideoPlayerOnDemand videoPlayer;

  @NonNull
  public final ShowVideoPlayerOverlay playerOverlay;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Private so instances exist only after bind has found all fifteen children, which is why each
   * public field is marked NonNull.
   */
  private ShowVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull SimpleDraweeView posterImage,
      @NonNull ImageView logoImage, @NonNull LinearLayout infoContainer,
      @NonNull FrameLayout topFrame, @NonNull FrameLayout middleFrame,
      @NonNull FrameLayout bottomFrame, @NonNull ImageView iconImage,
      @NonNull FrameLayout overlayFrame, @NonNull FrameLayout controlFrame,
      @NonNull FrameLayout progressFrame, @NonNull VideoPlayerOnDemand videoPlayer,
      @NonNull ShowVideoPlayerOverlay playerOverlay, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.posterImage = posterImage;
    this.logoImage = logoImage;
    this.infoContainer = infoContainer;
    this.topFrame = topFrame;
    this.middleFrame = middleFrame;
    this.bottomFrame = bottomFrame;
    this.iconImage = iconImage;
    this.overlayFrame = overlayFrame;
    this.controlFrame = controlFrame;
    this.progressFrame = progressFrame;
    this.videoPlayer = videoPlayer;
    this.playerOverlay = playerOverlay;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false, leaving the root
    // unattached and its XML layout params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not parent; the caller's choice is
    // applied by addView below, and passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.show_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowVideoPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order fixes which id is reported: if both action_button and video_player are
      // missing, the message names action_button because the first break skips the rest.
      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.poster_image;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.topFrame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.middleFrame;
      FrameLayout middleFrame = ViewBindings.findChildViewById(rootView, id);
      if (middleFrame == null) {
        break missingId;
      }

      id = R.id.bottomFrame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.controlFrame;
      FrameLayout controlFrame = ViewBindings.findChildViewById(rootView, id);
      if (controlFrame == null) {
        break missingId;
      }

      id = R.id.progressFrame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      // The player and its overlay come late in the order, so a layout missing them still passes
      // the eleven earlier checks first.
      id = R.id.video_player;
      VideoPlayerOnDemand videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.player_overlay;
      ShowVideoPlayerOverlay playerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playerOverlay == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root; it runs only after all fifteen lookups
      // succeed, so a missing child is reported before a wrong root type.
      return new ShowVideoPlayerBinding((ConstraintLayout) rootView, actionButton, posterImage,
          logoImage, infoContainer, topFrame, middleFrame, bottomFrame, iconImage, overlayFrame,
          controlFrame, progressFrame, videoPlayer, playerOverlay, titleText, subtitleText);
    }
    // Converts the id left by the break into its resource name; e.g. a missing progressFrame
    // yields a message ending in id/progressFrame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
