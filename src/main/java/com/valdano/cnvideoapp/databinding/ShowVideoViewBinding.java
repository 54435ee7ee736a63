/*
 * Holds typed references to the fifteen child views of the show_video_view layout, so callers use
 * fields instead of repeated lookups. A caller either inflates the layout through an inflate
 * method, which hands the new root to bind, or passes an existing root straight to bind. bind
 * looks up each child by ID in a fixed order and builds an instance only when every lookup
 * succeeds; otherwise it throws, naming the first ID it could not find. The fields are final and
 * set once, so a binding keeps the views found when it was made, and binding again means building
 * a new instance.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoPlayerOverlay;
import com.valdano.cnvideoapp.shows.video.VideoPlayerOnDemand;

public final class ShowVideoViewBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type. Unlike the child fields it
   * is private, so it is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton backPreviewBtn;

  @NonNull
  public final SimpleDraweeView castingThumbnail;

  @NonNull
  public final ImageView loginBtn;

  @NonNull
  public final LinearLayout loginPreviewBtn;

  @NonNull
  public final FrameLayout previewBgFullscreen;

  @NonNull
  public final FrameLayout previewBottomFullscreen;

  @NonNull
  public final FrameLayout previewCompletedFullScreen;

  @NonNull
  public final ImageView previewCompletedLoginBtn;

  @NonNull
  public final FrameLayout previewCompletedWindowed;

  @NonNull
  public final FrameLayout previewTopFullscreen;

  @NonNull
  public final FrameLayout previewWindowed;

  @NonNull
  public final VideoPlayerOnDemand videoPlayerContainer;

  @NonNull
  public final ShowVideoPlayerOverlay videoPlayerOverlay;

  @NonNull
  public final AppCompatTextView videoTypePreview;

  @NonNull
  public final AppCompatTextView videoTypePreview2;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after its
   * lookup returned non-null.
   */
  private ShowVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton backPreviewBtn, @NonNull SimpleDraweeView castingThumbnail,
      @NonNull ImageView loginBtn, @NonNull LinearLayout loginPreviewBtn,
      @NonNull FrameLayout previewBgFullscreen, @NonNull FrameLayout previewBottomFullscreen,
      @NonNull FrameLayout previewCompletedFullScreen,
      @NonNull ImageView previewCompletedLoginBtn,
      @NonNull FrameLayout previewCompletedWindowed, @NonNull FrameLayout previewTopFullscreen,
      @NonNull FrameLayout previewWindowed,
      @NonNull VideoPlayerOnDemand videoPlayerContainer,
      @NonNull ShowVideoPlayerOverlay videoPlayerOverlay,
      @NonNull AppCompatTextView videoTypePreview, @NonNull AppCompatTextView videoTypePreview2) {
    this.rootView = rootView;
    this.backPreviewBtn = backPreviewBtn;
    this.castingThumbnail = castingThumbnail;
    this.loginBtn = loginBtn;
    this.loginPreviewBtn = loginPreviewBtn;
    this.previewBgFullscreen = previewBgFullscreen;
    this.previewBottomFullscreen = previewBottomFullscreen;
    this.previewCompletedFullScreen = previewCompletedFullScreen;
    this.previewCompletedLoginBtn = previewCompletedLoginBtn;
    this.previewCompletedWindowed = previewCompletedWindowed;
    this.previewTopFullscreen = previewTopFullscreen;
    this.previewWindowed = previewWindowed;
    this.videoPlayerContainer = videoPlayerContainer;
    this.videoPlayerOverlay = videoPlayerOverlay;
    this.videoTypePreview = videoTypePreview;
    this.videoTypePreview2 = videoTypePreview2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same view that was given to bind. When inflate ran with attachToParent false, this is
    // the view the caller must add to a parent or window.
    return rootView;
  }

  @NonNull
  public static ShowVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout root gets no LayoutParams from a parent, so the caller must
    // supply them when it adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so LayoutInflater returns the layout's own root rather
    // than the parent; the parent, if given, only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.show_video_view, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the fifteen IDs, whether it came from inflate or not;
   * findViewById checks the view itself and all its descendants.
   */
  @NonNull
  public static ShowVideoViewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was
      // missing. If backPreviewBtn is found but castingThumbnail is not, id holds
      // R.id.castingThumbnail and the error below names it; the found button is discarded.
      id = R.id.backPreviewBtn;
      // The generic findViewById casts to the declared type, so a view with this ID but a
      // different class throws ClassCastException rather than breaking out.
      AppCompatButton backPreviewBtn = rootView.findViewById(id);
      if (backPreviewBtn == null) {
        break missingId;
      }

      id = R.id.castingThumbnail;
      SimpleDraweeView castingThumbnail = rootView.findViewById(id);
      if (castingThumbnail == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      ImageView loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginPreviewBtn;
      LinearLayout loginPreviewBtn = rootView.findViewById(id);
      if (loginPreviewBtn == null) {
        break missingId;
      }

      id = R.id.previewBgFullscreen;
      FrameLayout previewBgFullscreen = rootView.findViewById(id);
      if (previewBgFullscreen == null) {
        break missingId;
      }

      id = R.id.previewBottomFullscreen;
      FrameLayout previewBottomFullscreen = rootView.findViewById(id);
      if (previewBottomFullscreen == null) {
        break missingId;
      }

      id = R.id.previewCompletedFullScreen;
      FrameLayout previewCompletedFullScreen = rootView.findViewById(id);
      if (previewCompletedFullScreen == null) {
        break missingId;
      }

      id = R.id.previewCompletedLoginBtn;
      ImageView previewCompletedLoginBtn = rootView.findViewById(id);
      if (previewCompletedLoginBtn == null) {
        break missingId;
      }

      id = R.id.previewCompletedWindowed;
      FrameLayout previewCompletedWindowed = rootView.findViewById(id);
      if (previewCompletedWindowed == null) {
        break missingId;
      }

      id = R.id.previewTopFullscreen;
      FrameLayout previewTopFullscreen = rootView.findViewById(id);
      if (previewTopFullscreen == null) {
        break missingId;
      }

      id = R.id.previewWindowed;
      FrameLayout previewWindowed = rootView.findViewById(id);
      if (previewWindowed == null) {
        break missingId;
      }

      id = R.id.videoPlayerContainer;
      VideoPlayerOnDemand videoPlayerContainer = rootView.findViewById(id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      id = R.id.videoPlayerOverlay;
      ShowVideoPlayerOverlay videoPlayerOverlay = rootView.findViewById(id);
      if (videoPlayerOverlay == null) {
        break missingId;
      }

      id = R.id.videoTypePreview;
      AppCompatTextView videoTypePreview = rootView.findViewById(id);
      if (videoTypePreview == null) {
        break missingId;
      }

      id = R.id.videoTypePreview2;
      AppCompatTextView videoTypePreview2 = rootView.findViewById(id);
      if (videoTypePreview2 == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type throws ClassCastException
      // here even when all fifteen children were found.
      return new ShowVideoViewBinding((ConstraintLayout) rootView, backPreviewBtn,
          castingThumbnail, loginBtn, loginPreviewBtn, previewBgFullscreen,
          previewBottomFullscreen, previewCompletedFullScreen, previewCompletedLoginBtn,
          previewCompletedWindowed, previewTopFullscreen, previewWindowed, videoPlayerContainer,
          videoPlayerOverlay, videoTypePreview, videoTypePreview2);
    }
    // Reached only through a break. getResourceName returns the package:type/entry form, so a
    // missing videoTypePreview2 yields a message ending in id/videoTypePreview2. The local String
    // may share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
