/*
 * Holds typed references to the twenty-nine child views of one layout, so callers reach them as
 * fields instead of searching by id. inflate adds the layout's views straight into a parent the
 * caller supplies, then calls bind on that same parent. bind looks up each view in a fixed order
 * and either builds the binding from all of them or throws, naming the first id it could not find.
 * The constructor is private and only bind calls it, so a binding never exists with a view
 * missing; getRoot returns whatever view bind was given.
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
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.generic.videov2.legacy.CustomMediaController;
import com.valdano.cnvideoapp.shows.refactor.view.AllEpisodesView;
import com.valdano.cnvideoapp.shows.refactor.view.NextVideoView;

/**
 * Has no state beyond the final view references set at construction, so it can be kept for as long
 * as its views are in use.
 */
public final class EpisodeListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Like every public field here, this is non-null, because bind constructs the binding only after
   * all twenty-nine lookups have succeeded.
   */
  @NonNull
  public final AllEpisodesView episodes;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ImageView thumbnailIcon;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final LinearLayout controlsContainer;

  /**
   * The declared type is checked at bind time: a view with this id but another class makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CustomMediaController mediaController;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final View playerDivider;

  @NonNull
  public final ProgressBar playerProgress;

  @NonNull
  public final AppCompatTextView playerTitle;

  @NonNull
  public final AppCompatTextView playerSubtitle;

  @NonNull
  public final SimpleDraweeView nextThumbnail;

  @NonNull
  public final ConstraintLayout nextLayout;

  @NonNull
  public final AppCompatTextView nextTitle;

  @NonNull
  public final ProgressBar nextProgress;

  @NonNull
  public final NextVideoView nextVideoView;

  @NonNull
  public final FrameLayout nextFrame;

  @NonNull
  public final AppCompatTextView nextDuration;

  @NonNull
  public final AppCompatTextView shareText;

  @NonNull
  public final AppCompatTextView castText;

  @NonNull
  public final AppCompatTextView downloadText;

  @NonNull
  public final View footerDivider;

  /**
   * Private so that every instance passes through bind's null checks; it only stores the
   * references it is given.
   */
  private EpisodeListBinding(@NonNull View rootView, @NonNull AllEpisodesView episodes,
      @NonNull LinearLayout infoContainer, @NonNull Guideline guideline, @NonNull View divider,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull ImageView thumbnailIcon, @NonNull AppCompatTextView durationText,
      @NonNull SimpleDraweeView posterImage, @NonNull AppCompatButton actionButton,
      @NonNull LinearLayout controlsContainer, @NonNull CustomMediaController mediaController,
      @NonNull FrameLayout overlayFrame, @NonNull ConstraintLayout playerLayout,
      @NonNull View playerDivider, @NonNull ProgressBar playerProgress,
      @NonNull AppCompatTextView playerTitle, @NonNull AppCompatTextView playerSubtitle,
      @NonNull SimpleDraweeView nextThumbnail, @NonNull ConstraintLayout nextLayout,
      @NonNull AppCompatTextView nextTitle, @NonNull ProgressBar nextProgress,
      @NonNull NextVideoView nextVideoView, @NonNull FrameLayout nextFrame,
      @NonNull AppCompatTextView nextDuration, @NonNull AppCompatTextView shareText,
      @NonNull AppCompatTextView castText, @NonNull AppCompatTextView downloadText,
      @NonNull View footerDivider) {
    this.rootView = rootView;
    this.episodes = episodes;
    this.infoContainer = infoContainer;
    this.guideline = guideline;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbnailIcon = thumbnailIcon;
    this.durationText = durationText;
    this.posterImage = posterImage;
    this.actionButton = actionButton;
    this.controlsContainer = controlsContainer;
    this.mediaController = mediaController;
    this.overlayFrame = overlayFrame;
    this.playerLayout = playerLayout;
    this.playerDivider = playerDivider;
    this.playerProgress = playerProgress;
    this.playerTitle = playerTitle;
    this.playerSubtitle = playerSubtitle;
    this.nextThumbnail = nextThumbnail;
    this.nextLayout = nextLayout;
    this.nextTitle = nextTitle;
    this.nextProgress = nextProgress;
    this.nextVideoView = nextVideoView;
    this.nextFrame = nextFrame;
    this.nextDuration = nextDuration;
    this.shareText = shareText;
    this.castText = castText;
    this.downloadText = downloadText;
    this.footerDivider = footerDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the searched view, not a view the layout itself created.
    return rootView;
  }

  /**
   * parent is required because the layout's views are added directly into it, and bind then
   * searches parent for them.
   */
  @NonNull
  public static EpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this check fails fast with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to a non-null root, so
    // they are children of parent once this returns.
    inflater.inflate(2131558713, parent);
    // Binds parent rather than the value inflate returned, since the lookups only need an ancestor
    // of the new views.
    return bind(parent);
  }

  /**
   * Can also be called on a view inflated elsewhere, as long as every required id is present
   * beneath it.
   */
  @NonNull
  public static EpisodeListBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so that after a break the failure code knows which view
    // was missing.
    int id;
    // A break leaves this block, skips the return and falls through to the throw below. Lookups
    // run top to bottom, so if both nextTitle and shareText are absent, only nextTitle is
    // reported.
    missingId: {
      id = R.id.allEpisodes;
      // findChildViewById searches rootView's descendants and returns null when nothing matches.
      // The unchecked generic cast happens at this assignment, so a view of the wrong type throws
      // ClassCastException rather than reaching the null branch.
      AllEpisodesView episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Guideline is a View subclass, so it is looked up and required in the same way as the
      // visible views.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.thumbnailIcon;
      ImageView thumbnailIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailIcon == null) {
        break missingId;
      }

      id = R.id.durationText;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // Looked up by a literal view id instead of an R.id field, and it fails through the same
      // missing-id branch as the others.
      id = 2131362436;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.controlsContainer;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.mediaController;
      // A custom view type; the lookup only succeeds if the view with this id is a
      // CustomMediaController or a subclass of it.
      CustomMediaController mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.playerLayout;
      ConstraintLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.playerDivider;
      View playerDivider = ViewBindings.findChildViewById(rootView, id);
      if (playerDivider == null) {
        break missingId;
      }

      id = R.id.playerProgress;
      ProgressBar playerProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.playerTitle;
      AppCompatTextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.playerSubtitle;
      AppCompatTextView playerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (playerSubtitle == null) {
        break missingId;
      }

      id = R.id.nextThumbnail;
      SimpleDraweeView nextThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (nextThumbnail == null) {
        break missingId;
      }

      id = R.id.nextLayout;
      ConstraintLayout nextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLayout == null) {
        break missingId;
      }

      id = R.id.nextTitle;
      AppCompatTextView nextTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextTitle == null) {
        break missingId;
      }

      id = R.id.nextProgress;
      ProgressBar nextProgress = ViewBindings.findChildViewById(rootView, id);
      if (nextProgress == null) {
        break missingId;
      }

      id = R.id.nextVideoView;
      // Same type rule as mediaController: the view with this id must be a NextVideoView.
      NextVideoView nextVideoView = ViewBindings.findChildViewById(rootView, id);
      if (nextVideoView == null) {
        break missingId;
      }

      id = R.id.nextFrame;
      FrameLayout nextFrame = ViewBindings.findChildViewById(rootView, id);
      if (nextFrame == null) {
        break missingId;
      }

      id = R.id.nextDuration;
      AppCompatTextView nextDuration = ViewBindings.findChildViewById(rootView, id);
      if (nextDuration == null) {
        break missingId;
      }

      id = R.id.shareText;
      AppCompatTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.castText;
      AppCompatTextView castText = ViewBindings.findChildViewById(rootView, id);
      if (castText == null) {
        break missingId;
      }

      id = R.id.downloadText;
      AppCompatTextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      // The last lookup; reaching the line after this check means all twenty-nine views were
      // found.
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly, because several
      // parameters share a type and a swap would still compile.
      return new EpisodeListBinding(rootView, episodes, infoContainer, guideline, divider,
          titleText, subtitleText, thumbnailIcon, durationText, posterImage, actionButton,
          controlsContainer, mediaController, overlayFrame, playerLayout, playerDivider,
          playerProgress, playerTitle, playerSubtitle, nextThumbnail, nextLayout, nextTitle,
          nextProgress, nextVideoView, nextFrame, nextDuration, shareText, castText, downloadText,
          footerDivider);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry; it
    // throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the entry name; for a missing nextTitle it ends with "id/nextTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
