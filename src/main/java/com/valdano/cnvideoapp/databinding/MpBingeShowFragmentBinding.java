/*
 * Binds the mp_binge_show_fragment layout, whose root is a ConstraintLayout, to typed references
 * for its fourteen named children plus the root. inflate always inflates without attaching,
 * optionally adds the result to the parent, then calls bind. bind looks up each child in a fixed
 * order and builds the binding only when all are found. The first missing child stops the lookup
 * and becomes the subject of a NullPointerException whose message carries that view's resource
 * name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab;
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList;
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView;

public final class MpBingeShowFragmentBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; the public root field holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopAllShowsTab allShowsTab;

  @NonNull
  public final AnchorRecyclerAdapter anchorLinks;

  @NonNull
  public final View anchorLinksCenter;

  @NonNull
  public final ShowBackgroundMask bottomView;

  /**
   * Not looked up by id: bind casts the root view itself, so this field and getRoot return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView stuntLogo;

  @NonNull
  public final ShowBackgroundMask topView;

  /**
   * The six Guideline fields are ConstraintLayout guides, which position other children but draw
   * nothing themselves.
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

  private MpBingeShowFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopAllShowsTab allShowsTab, @NonNull AnchorRecyclerAdapter anchorLinks,
      @NonNull View anchorLinksCenter, @NonNull ShowBackgroundMask bottomView,
      @NonNull ConstraintLayout root, @NonNull AppCompatImageView stuntLogo,
      @NonNull ShowBackgroundMask topView, @NonNull Guideline vertical32,
      @NonNull Guideline vertical35, @NonNull Guideline vertical40, @NonNull Guideline vertical56,
      @NonNull Guideline vertical58, @NonNull Guideline vertical90, @NonNull ShowVideoList videoList,
      @NonNull ShowVideoView videoView) {
    this.rootView = rootView;
    this.allShowsTab = allShowsTab;
    this.anchorLinks = anchorLinks;
    this.anchorLinksCenter = anchorLinksCenter;
    this.bottomView = bottomView;
    this.root = root;
    this.stuntLogo = stuntLogo;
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
  public static MpBingeShowFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpBingeShowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps the return value the layout's own root,
    // which bind needs; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mp_binge_show_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MpBingeShowFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, with id holding the
    // resource of the view that was missing.
    missingId: {
      // id is set before each lookup, so if allShowsTab and anchorLinks are found but
      // anchorLinksCenter is not, id holds R.id.anchorLinksCenter when the block is left and the
      // message names that view.
      id = R.id.allShowsTab;
      TopAllShowsTab allShowsTab = rootView.findViewById(R.id.allShowsTab);
      if (allShowsTab == null) {
        break missingId;
      }

      id = R.id.anchorLinks;
      AnchorRecyclerAdapter anchorLinks = rootView.findViewById(R.id.anchorLinks);
      if (anchorLinks == null) {
        break missingId;
      }

      id = R.id.anchorLinksCenter;
      View anchorLinksCenter = rootView.findViewById(R.id.anchorLinksCenter);
      if (anchorLinksCenter == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ShowBackgroundMask bottomView = rootView.findViewById(R.id.bottomView);
      if (bottomView == null) {
        break missingId;
      }

      // The root needs no lookup; if the layout root is not a ConstraintLayout, this cast throws
      // ClassCastException instead of the NullPointerException below.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.stuntLogo;
      AppCompatImageView stuntLogo = rootView.findViewById(R.id.stuntLogo);
      if (stuntLogo == null) {
        break missingId;
      }

      id = R.id.topView;
      ShowBackgroundMask topView = rootView.findViewById(R.id.topView);
      if (topView == null) {
        break missingId;
      }

      id = R.id.vertical32;
      Guideline vertical32 = rootView.findViewById(R.id.vertical32);
      if (vertical32 == null) {
        break missingId;
      }

      id = R.id.vertical35;
      Guideline vertical35 = rootView.findViewById(R.id.vertical35);
      if (vertical35 == null) {
        break missingId;
      }

      id = R.id.vertical40;
      Guideline vertical40 = rootView.findViewById(R.id.vertical40);
      if (vertical40 == null) {
        break missingId;
      }

      id = R.id.vertical56;
      Guideline vertical56 = rootView.findViewById(R.id.vertical56);
      if (vertical56 == null) {
        break missingId;
      }

      id = R.id.vertical58;
      Guideline vertical58 = rootView.findViewById(R.id.vertical58);
      if (vertical58 == null) {
        break missingId;
      }

      id = R.id.vertical90;
      Guideline vertical90 = rootView.findViewById(R.id.vertical90);
      if (vertical90 == null) {
        break missingId;
      }

      id = R.id.videoList;
      ShowVideoList videoList = rootView.findViewById(R.id.videoList);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.videoView;
      ShowVideoView videoView = rootView.findViewById(R.id.videoView);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; rootView is passed both as the private
      // root and as the public root field.
      return new MpBingeShowFragmentBinding((ConstraintLayout) rootView, allShowsTab, anchorLinks,
          anchorLinksCenter, bottomView, root, stuntLogo, topView, vertical32, vertical35, vertical40,
          vertical56, vertical58, vertical90, videoList, videoView);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
