/*
 * Binds the views of an all-episodes tile: a selector background, two guidelines, an image, a mask
 * and a text. The layout is inflated directly into a required parent, and that parent is then
 * bound. bind looks up all six views in order, fails on the first absent one, and otherwise keeps
 * them in final fields. getRoot returns that same parent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class AllEpisodesViewBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view the caller passed to bind. No cast is
   * made, so any View type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View allEpisodesBackgroundSelector;

  /**
   * Guidelines are invisible positioning aids inside a ConstraintLayout; they are bound like any
   * other required view.
   */
  @NonNull
  public final Guideline allEpisodesContainerGuide1;

  @NonNull
  public final Guideline allEpisodesContainerGuide2;

  @NonNull
  public final AppCompatImageView allEpisodesImage;

  @NonNull
  public final ShowBackgroundMask allEpisodesMask;

  @NonNull
  public final AppCompatTextView allEpisodesText;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private AllEpisodesViewBinding(@NonNull View rootView,
      @NonNull View allEpisodesBackgroundSelector,
      @NonNull Guideline allEpisodesContainerGuide1, @NonNull Guideline allEpisodesContainerGuide2,
      @NonNull AppCompatImageView allEpisodesImage, @NonNull ShowBackgroundMask allEpisodesMask,
      @NonNull AppCompatTextView allEpisodesText) {
    this.rootView = rootView;
    this.allEpisodesBackgroundSelector = allEpisodesBackgroundSelector;
    this.allEpisodesContainerGuide1 = allEpisodesContainerGuide1;
    this.allEpisodesContainerGuide2 = allEpisodesContainerGuide2;
    this.allEpisodesImage = allEpisodesImage;
    this.allEpisodesMask = allEpisodesMask;
    this.allEpisodesText = allEpisodesText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AllEpisodesViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be optional here, because the inflated views are added into it and parent is
    // what gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views into parent; the result returned by inflate is parent itself, so it
    // is not kept.
    inflater.inflate(R.layout.all_episodes_view, parent);
    // Lookups search all of parent, so they see any other children it already holds.
    return bind(parent);
  }

  @NonNull
  public static AllEpisodesViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in field order. If allEpisodesImage is absent, the first three succeed, the
    // break leaves id equal to R.id.allEpisodesImage, and the mask and text are never searched.
    missingId: {
      id = R.id.allEpisodesBackgroundSelector;
      View allEpisodesBackgroundSelector = rootView.findViewById(id);
      if (allEpisodesBackgroundSelector == null) {
        break missingId;
      }

      id = R.id.allEpisodesContainerGuide1;
      Guideline allEpisodesContainerGuide1 = rootView.findViewById(id);
      if (allEpisodesContainerGuide1 == null) {
        break missingId;
      }

      id = R.id.allEpisodesContainerGuide2;
      Guideline allEpisodesContainerGuide2 = rootView.findViewById(id);
      if (allEpisodesContainerGuide2 == null) {
        break missingId;
      }

      id = R.id.allEpisodesImage;
      AppCompatImageView allEpisodesImage = rootView.findViewById(id);
      if (allEpisodesImage == null) {
        break missingId;
      }

      id = R.id.allEpisodesMask;
      ShowBackgroundMask allEpisodesMask = rootView.findViewById(id);
      if (allEpisodesMask == null) {
        break missingId;
      }

      id = R.id.allEpisodesText;
      AppCompatTextView allEpisodesText = rootView.findViewById(id);
      if (allEpisodesText == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new AllEpisodesViewBinding(rootView, allEpisodesBackgroundSelector,
          allEpisodesContainerGuide1, allEpisodesContainerGuide2, allEpisodesImage, allEpisodesMask,
          allEpisodesText);
    }
    // Turns the failing id into its "package:type/name" resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
