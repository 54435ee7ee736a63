/*
 * Gives a fragment typed access to the views of R.layout.binge_show_fragment, whose root is a
 * ConstraintLayout. The layout combines a tab control, anchor links, an animated background, top
 * and bottom mask views, a like/dislike item, a logo image and text, a video list, a video view
 * and six vertical guidelines. inflate builds the hierarchy detached and passes its root to bind,
 * which resolves each child by ID in a fixed order and throws at the first missing one. The root
 * itself is taken from the given view without a lookup, so it is exposed both through getRoot()
 * and the root field.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.generic.anim.BurstAnimation;
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab;
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList;
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter;
import com.valdano.cnvideoapp.shows.refactor.view.LikeDislikeItemBingeView;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView;

public final class BingeShowFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopAllShowsTab allShowsTab;

  @NonNull
  public final AnchorRecyclerAdapter anchorLinks;

  @NonNull
  public final BurstAnimation animatedBackground;

  @NonNull
  public final ShowBackgroundMask bottomView;

  @NonNull
  public final LikeDislikeItemBingeView likeDislikeItem;

  /**
   * Refers to the same object as rootView; bind sets it by casting the root, not by ID lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SimpleDraweeView stuntLogo;

  @NonNull
  public final AppCompatTextView stuntoffering;

  @NonNull
  public final ShowBackgroundMask topView;

  /**
   * Guidelines are invisible constraint anchors; holding them here lets code move them at runtime.
   */
  @NonNull
  public final Guideline vertical32;

  @NonNull
  public final Guideline vertical35;

  @NonNull
  public final Guideline vertical40;

  @NonNull
  public final Guideline vertical56;

  @NonNull
  public final Guideline vertical58;

  @NonNull
  public final Guideline vertical90;

  @NonNull
  public final ShowVideoList videoList;

  @NonNull
  public final ShowVideoView videoView;

  private BingeShowFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopAllShowsTab allShowsTab, @NonNull AnchorRecyclerAdapter anchorLinks,
      @NonNull BurstAnimation animatedBackground, @NonNull ShowBackgroundMask bottomView,
      @NonNull LikeDislikeItemBingeView likeDislikeItem, @NonNull ConstraintLayout root,
      @NonNull SimpleDraweeView stuntLogo, @NonNull AppCompatTextView stuntoffering,
      @NonNull ShowBackgroundMask topView, @NonNull Guideline vertical32,
      @NonNull Guideline vertical35, @NonNull Guideline vertical40, @NonNull Guideline vertical56,
      @NonNull Guideline vertical58, @NonNull Guideline vertical90,
      @NonNull ShowVideoList videoList, @NonNull ShowVideoView videoView) {
    this.rootView = rootView;
    this.allShowsTab = allShowsTab;
    this.anchorLinks = anchorLinks;
    this.animatedBackground = animatedBackground;
    this.bottomView = bottomView;
    this.likeDislikeItem = likeDislikeItem;
    this.root = root;
    this.stuntLogo = stuntLogo;
    this.stuntoffering = stuntoffering;
    this.topView = topView;
    this.vertical32 = vertical32;
    this.vertical35 = vertical35;
    this.vertical40 = vertical40;
    this.vertical56 = vertical56;
    this.vertical58 = vertical58;
    this.vertical90 = vertical90;
    this.videoList = videoList;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BingeShowFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BingeShowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(R.layout.binge_show_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BingeShowFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each step stores its ID in id before searching so that the failure path below can name the
      // missing view.
      id = R.id.allShowsTab;
      TopAllShowsTab allShowsTab = rootView.findViewById(id);
      if (allShowsTab == null) {
        break missingId;
      }

      id = R.id.anchorLinks;
      AnchorRecyclerAdapter anchorLinks = rootView.findViewById(id);
      if (anchorLinks == null) {
        break missingId;
      }

      id = R.id.animatedBackground;
      BurstAnimation animatedBackground = rootView.findViewById(id);
      if (animatedBackground == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ShowBackgroundMask bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.likeDislikeItem;
      LikeDislikeItemBingeView likeDislikeItem = rootView.findViewById(id);
      if (likeDislikeItem == null) {
        break missingId;
      }

      // No null check or break here: the root always exists, so this cast either succeeds or
      // throws ClassCastException for a root of another type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.stuntLogo;
      SimpleDraweeView stuntLogo = rootView.findViewById(id);
      if (stuntLogo == null) {
        break missingId;
      }

      id = R.id.stuntoffering;
      AppCompatTextView stuntoffering = rootView.findViewById(id);
      if (stuntoffering == null) {
        break missingId;
      }

      id = R.id.topView;
      ShowBackgroundMask topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.vertical32;
      Guideline vertical32 = rootView.findViewById(id);
      if (vertical32 == null) {
        break missingId;
      }

      id = R.id.vertical35;
      Guideline vertical35 = rootView.findViewById(id);
      if (vertical35 == null) {
        break missingId;
      }

      id = R.id.vertical40;
      Guideline vertical40 = rootView.findViewById(id);
      if (vertical40 == null) {
        break missingId;
      }

      id = R.id.vertical56;
      Guideline vertical56 = rootView.findViewById(id);
      if (vertical56 == null) {
        break missingId;
      }

      id = R.id.vertical58;
      Guideline vertical58 = rootView.findViewById(id);
      if (vertical58 == null) {
        break missingId;
      }

      id = R.id.vertical90;
      Guideline vertical90 = rootView.findViewById(id);
      if (vertical90 == null) {
        break missingId;
      }

      id = R.id.videoList;
      ShowVideoList videoList = rootView.findViewById(id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.videoView;
      ShowVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast again here, so this binding's rootView and root fields hold the same
      // layout.
      return new BingeShowFragmentBinding((ConstraintLayout) rootView, allShowsTab, anchorLinks,
          animatedBackground, bottomView, likeDislikeItem, root, stuntLogo, stuntoffering, topView,
          vertical32, vertical35, vertical40, vertical56, vertical58, vertical90, videoList,
          videoView);
    }
    // Reached only through break. For example, if videoList is absent but every earlier view
    // exists, id equals R.id.videoList and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
