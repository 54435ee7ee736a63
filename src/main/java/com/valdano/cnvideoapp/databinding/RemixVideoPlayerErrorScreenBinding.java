/*
 * Holds typed references to the views of the remix_video_player_error_screen layout, whose root is
 * a ConstraintLayout. Both inflate overloads inflate the layout detached, add it to the parent
 * only on request, and pass the inflated root to bind. bind looks up each child by id in a fixed
 * order and either builds the binding or throws a NullPointerException naming the first id it
 * could not find. Only bind calls the private constructor.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class RemixVideoPlayerErrorScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind passes the cast root for both, so the container needs no id
   * lookup of its own.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView videoPlayerErrorImg;

  @NonNull
  public final TextView videoPlayerErrorLabel;

  @NonNull
  public final TextView videoPlayerErrorTextMini;

  @NonNull
  public final TextView videoPlayerErrorTitle;

  @NonNull
  public final TextView videoPlayerErrorTryAgainBtn;

  private RemixVideoPlayerErrorScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView videoPlayerErrorImg,
      @NonNull TextView videoPlayerErrorLabel, @NonNull TextView videoPlayerErrorTextMini,
      @NonNull TextView videoPlayerErrorTitle, @NonNull TextView videoPlayerErrorTryAgainBtn) {
    this.rootView = rootView;
    this.container = container;
    this.videoPlayerErrorImg = videoPlayerErrorImg;
    this.videoPlayerErrorLabel = videoPlayerErrorLabel;
    this.videoPlayerErrorTextMini = videoPlayerErrorTextMini;
    this.videoPlayerErrorTitle = videoPlayerErrorTitle;
    this.videoPlayerErrorTryAgainBtn = videoPlayerErrorTryAgainBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixVideoPlayerErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's own layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixVideoPlayerErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by addView below, so root is the
    // layout's own root rather than the parent, which bind needs in order to cast it to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.remix_video_player_error_screen, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixVideoPlayerErrorScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The root itself is the container; a root of any other type fails here with a
      // ClassCastException before any lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.videoPlayerErrorImg;
      ImageView videoPlayerErrorImg = rootView.findViewById(id);
      if (videoPlayerErrorImg == null) {
        break missingId;
      }

      id = R.id.videoPlayerErrorLabel;
      TextView videoPlayerErrorLabel = rootView.findViewById(id);
      if (videoPlayerErrorLabel == null) {
        break missingId;
      }

      id = R.id.videoPlayerErrorTextMini;
      TextView videoPlayerErrorTextMini = rootView.findViewById(id);
      if (videoPlayerErrorTextMini == null) {
        break missingId;
      }

      id = R.id.videoPlayerErrorTitle;
      TextView videoPlayerErrorTitle = rootView.findViewById(id);
      if (videoPlayerErrorTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayerErrorTryAgainBtn;
      TextView videoPlayerErrorTryAgainBtn = rootView.findViewById(id);
      if (videoPlayerErrorTryAgainBtn == null) {
        break missingId;
      }

      return new RemixVideoPlayerErrorScreenBinding((ConstraintLayout) rootView, container,
          videoPlayerErrorImg, videoPlayerErrorLabel, videoPlayerErrorTextMini,
          videoPlayerErrorTitle, videoPlayerErrorTryAgainBtn);
    }
    // Turns the last assigned id into its package:type/entry name for the message; for example, a
    // missing title view reports the name of R.id.videoPlayerErrorTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
