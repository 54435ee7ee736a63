/*
 * Binds the view tree of R.layout.current_video_view, a ConstraintLayout root with text views for
 * title, season, duration and a now-playing label, plus two frame containers. inflate creates the
 * tree detached, optionally adds it to a parent and passes the root to bind. bind treats the root
 * as containerParent without an ID lookup, then resolves the six child views in order and throws a
 * NullPointerException naming the first missing one.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * Layout to display information about what is currently playing
 */
public final class CurrentVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by ID lookup.
   */
  @NonNull
  public final ConstraintLayout containerParent;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final FrameLayout nowPlayingContainer;

  @NonNull
  public final AppCompatTextView nowPlayingText;

  @NonNull
  public final FrameLayout nowPlayingWrapIcon;

  @NonNull
  public final AppCompatTextView seasonText;

  @NonNull
  public final AppCompatTextView titleText;

  private CurrentVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerParent, @NonNull AppCompatTextView durationText,
      @NonNull FrameLayout nowPlayingContainer, @NonNull AppCompatTextView nowPlayingText,
      @NonNull FrameLayout nowPlayingWrapIcon, @NonNull AppCompatTextView seasonText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.containerParent = containerParent;
    this.durationText = durationText;
    this.nowPlayingContainer = nowPlayingContainer;
    this.nowPlayingText = nowPlayingText;
    this.nowPlayingWrapIcon = nowPlayingWrapIcon;
    this.seasonText = seasonText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(R.layout.current_video_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentVideoViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Runs before any lookup and never breaks; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout containerParent = (ConstraintLayout) rootView;
      // From here each ID is saved in id before its lookup so the failure path can report it.
      id = R.id.durationText;
      AppCompatTextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.nowPlayingContainer;
      FrameLayout nowPlayingContainer = rootView.findViewById(id);
      if (nowPlayingContainer == null) {
        break missingId;
      }

      id = R.id.nowPlayingText;
      AppCompatTextView nowPlayingText = rootView.findViewById(id);
      if (nowPlayingText == null) {
        break missingId;
      }

      id = R.id.nowPlayingWrapIcon;
      FrameLayout nowPlayingWrapIcon = rootView.findViewById(id);
      if (nowPlayingWrapIcon == null) {
        break missingId;
      }

      id = R.id.seasonText;
      AppCompatTextView seasonText = rootView.findViewById(id);
      if (seasonText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast a second time, so rootView and containerParent refer to the same layout.
      return new CurrentVideoViewBinding((ConstraintLayout) rootView, containerParent, durationText,
          nowPlayingContainer, nowPlayingText, nowPlayingWrapIcon, seasonText, titleText);
    }
    // Reached only through break. For example, if seasonText is absent but the four earlier views
    // exist, id equals R.id.seasonText and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
