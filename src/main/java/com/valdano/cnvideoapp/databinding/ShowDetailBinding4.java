/*
 * Binds the show_detail4 layout, a ConstraintLayout screen. It combines a tab view, an anchor
 * view, a burst animation, two background masks, a like and dislike control, a poster image and
 * title, six horizontal guidelines, a video list and a video view. Either inflate overload
 * inflates the layout detached, adds it to parent on request, and passes the new root to bind.
 * bind resolves each child id in declaration order and builds the instance only once every lookup
 * succeeds; otherwise it throws with the first missing id's name. The root also appears a second
 * time as containerLayout.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.generic.anim.BurstAnimation;
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab;
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList;
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter;
import com.valdano.cnvideoapp.shows.refactor.view.LikeDislikeItemBingeView;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView;

public final class ShowDetailBinding4 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopAllShowsTab tabView;

  @NonNull
  public final AnchorRecyclerAdapter anchorAdapter;

  @NonNull
  public final BurstAnimation burstAnimation;

  @NonNull
  public final ShowBackgroundMask backgroundMask;

  @NonNull
  public final LikeDislikeItemBingeView likeDislikeView;

  /**
   * The same object as rootView, cast rather than looked up, so it is never the reason bind fails
   * on a missing id.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ShowBackgroundMask secondaryBackgroundMask;

  /**
   * The six guidelines come from ids horizontal_guide_top, 1 through 4 and bottom, looked up in
   * that order; each is a required child even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline upperGuideline;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final Guideline lowerGuideline;

  @NonNull
  public final Guideline footerGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ShowVideoList videoList;

  @NonNull
  public final ShowVideoView videoView;

  /**
   * Private so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private ShowDetailBinding4(@NonNull ConstraintLayout rootView, @NonNull TopAllShowsTab tabView,
      @NonNull AnchorRecyclerAdapter anchorAdapter, @NonNull BurstAnimation burstAnimation,
      @NonNull ShowBackgroundMask backgroundMask, @NonNull LikeDislikeItemBingeView likeDislikeView,
      @NonNull ConstraintLayout containerLayout, @NonNull SimpleDraweeView posterImage,
      @NonNull AppCompatTextView titleText,
      @NonNull ShowBackgroundMask secondaryBackgroundMask, @NonNull Guideline topGuideline,
      @NonNull Guideline upperGuideline, @NonNull Guideline middleGuideline,
      @NonNull Guideline lowerGuideline, @NonNull Guideline footerGuideline,
      @NonNull Guideline bottomGuideline, @NonNull ShowVideoList videoList,
      @NonNull ShowVideoView videoView) {
    this.rootView = rootView;
    this.tabView = tabView;
    this.anchorAdapter = anchorAdapter;
    this.burstAnimation = burstAnimation;
    this.backgroundMask = backgroundMask;
    this.likeDislikeView = likeDislikeView;
    this.containerLayout = containerLayout;
    this.posterImage = posterImage;
    this.titleText = titleText;
    this.secondaryBackgroundMask = secondaryBackgroundMask;
    this.topGuideline = topGuideline;
    this.upperGuideline = upperGuideline;
    this.middleGuideline = middleGuideline;
    this.lowerGuideline = lowerGuideline;
    this.footerGuideline = footerGuideline;
    this.bottomGuideline = bottomGuideline;
    this.videoList = videoList;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowDetailBinding4 inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is unattached and its XML layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowDetailBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; with attach true the inflater would
    // return parent instead. parent still supplies layout params, and a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.show_detail4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowDetailBinding4 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tab_view;
      TopAllShowsTab tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.card_anchor;
      AnchorRecyclerAdapter anchorAdapter = ViewBindings.findChildViewById(rootView, id);
      if (anchorAdapter == null) {
        break missingId;
      }

      id = R.id.burst_animation;
      BurstAnimation burstAnimation = ViewBindings.findChildViewById(rootView, id);
      if (burstAnimation == null) {
        break missingId;
      }

      id = R.id.background_mask;
      ShowBackgroundMask backgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        break missingId;
      }

      id = R.id.thumbs_button;
      LikeDislikeItemBingeView likeDislikeView = ViewBindings.findChildViewById(rootView, id);
      if (likeDislikeView == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root itself. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, and it runs before the remaining
      // lookups, so a wrong root type is reported before any later missing id.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.show_poster;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.show_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.secondary_background_mask;
      ShowBackgroundMask secondaryBackgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBackgroundMask == null) {
        break missingId;
      }

      // Guideline lookups follow the same missing-id rule; e.g. if horizontal_guide_2 is absent,
      // id keeps that value, the lookups for guide_3 onward are skipped and the exception names
      // horizontal_guide_2.
      id = R.id.horizontal_guide_top;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.horizontal_guide_1;
      Guideline upperGuideline = ViewBindings.findChildViewById(rootView, id);
      if (upperGuideline == null) {
        break missingId;
      }

      id = R.id.horizontal_guide_2;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.horizontal_guide_3;
      Guideline lowerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (lowerGuideline == null) {
        break missingId;
      }

      id = R.id.horizontal_guide_4;
      Guideline footerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (footerGuideline == null) {
        break missingId;
      }

      id = R.id.horizontal_guide_bottom;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.video_list;
      ShowVideoList videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.video_view;
      ShowVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast again here, and the same object is also passed as containerLayout, so
      // getRoot and containerLayout return one view.
      return new ShowDetailBinding4((ConstraintLayout) rootView, tabView, anchorAdapter,
          burstAnimation, backgroundMask, likeDislikeView, containerLayout, posterImage, titleText,
          secondaryBackgroundMask, topGuideline, upperGuideline, middleGuideline, lowerGuideline,
          footerGuideline, bottomGuideline, videoList, videoView);
    }
    // Converts the id saved before the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
