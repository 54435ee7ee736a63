/*
 * Binds a show page layout with a ConstraintLayout root to its children: a tab bar, an
 * AnchorRecyclerAdapter view, a divider, two ShowBackgroundMask views, a close icon, six
 * Guidelines, a ShowVideoList and a ShowVideoView. The root is exposed both through getRoot() and
 * as contentLayout. inflate inflates detached, optionally adds the root to the parent, and passes
 * it to bind. bind finds each child by id in a fixed order. A null result at any step jumps to a
 * single throw that names the missing resource, so the binding exists only when the whole layout
 * is present.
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
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab;
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList;
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView;

public final class ShowPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopAllShowsTab topTabs;

  @NonNull
  public final AnchorRecyclerAdapter anchorAdapter;

  /**
   * Typed as a plain View, so any view class with this id matches the lookup.
   */
  @NonNull
  public final View topHorizontalDivider;

  @NonNull
  public final ShowBackgroundMask backgroundMask;

  /**
   * The same object as rootView; bind gets it by casting the root, not by looking it up.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ShowBackgroundMask foregroundMask;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline lowerGuideline;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline upperGuideline;

  @NonNull
  public final ShowVideoList videoList;

  @NonNull
  public final ShowVideoView videoView;

  /**
   * contentLayout and rootView receive the same object from bind. All arguments are non-null
   * because bind checks each lookup before calling.
   */
  private ShowPageBinding(@NonNull ConstraintLayout rootView, @NonNull TopAllShowsTab topTabs,
      @NonNull AnchorRecyclerAdapter anchorAdapter, @NonNull View topHorizontalDivider,
      @NonNull ShowBackgroundMask backgroundMask, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView closeIcon, @NonNull ShowBackgroundMask foregroundMask,
      @NonNull Guideline endGuideline, @NonNull Guideline lowerGuideline,
      @NonNull Guideline middleGuideline, @NonNull Guideline startGuideline,
      @NonNull Guideline topGuideline, @NonNull Guideline upperGuideline,
      @NonNull ShowVideoList videoList, @NonNull ShowVideoView videoView) {
    this.rootView = rootView;
    this.topTabs = topTabs;
    this.anchorAdapter = anchorAdapter;
    this.topHorizontalDivider = topHorizontalDivider;
    this.backgroundMask = backgroundMask;
    this.contentLayout = contentLayout;
    this.closeIcon = closeIcon;
    this.foregroundMask = foregroundMask;
    this.endGuideline = endGuideline;
    this.lowerGuideline = lowerGuideline;
    this.middleGuideline = middleGuideline;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
    this.upperGuideline = upperGuideline;
    this.videoList = videoList;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that gives a detached page with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater use it for layout params
    // without adding the view. The addView below is the only place attaching happens.
    View root = inflater.inflate(2131558546, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowPageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Each step sets id before searching, so a break leaves id on the failing view. For example,
    // if everything through the four masks and guidelines up to topGuideline is found but
    // upperGuideline is not, id is 2131363088 when control reaches the throw.
    missingId: {
      id = 2131361925;
      TopAllShowsTab topTabs = ViewBindings.findChildViewById(rootView, id);
      if (topTabs == null) {
        break missingId;
      }

      id = 2131361939;
      AnchorRecyclerAdapter anchorAdapter = ViewBindings.findChildViewById(rootView, id);
      if (anchorAdapter == null) {
        break missingId;
      }

      id = 2131361940;
      View topHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (topHorizontalDivider == null) {
        break missingId;
      }

      id = 2131362054;
      ShowBackgroundMask backgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        break missingId;
      }

      // Taken from the root, not searched for, so it can never be the missing view. A root of the
      // wrong type throws ClassCastException here, before the close icon and the later ids are
      // checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131362970;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131363051;
      ShowBackgroundMask foregroundMask = ViewBindings.findChildViewById(rootView, id);
      if (foregroundMask == null) {
        break missingId;
      }

      // The six Guideline lookups below use consecutive ids from 2131363083 to 2131363088, taken
      // in that order. The first one missing is the one reported.
      id = 2131363083;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = 2131363084;
      Guideline lowerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (lowerGuideline == null) {
        break missingId;
      }

      id = 2131363085;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = 2131363086;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = 2131363087;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = 2131363088;
      Guideline upperGuideline = ViewBindings.findChildViewById(rootView, id);
      if (upperGuideline == null) {
        break missingId;
      }

      id = 2131363093;
      ShowVideoList videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      id = 2131363110;
      ShowVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast root fills both the rootView and the contentLayout parameters.
      return new ShowPageBinding(contentLayout, topTabs, anchorAdapter, topHorizontalDivider,
          backgroundMask, contentLayout, closeIcon, foregroundMask, endGuideline, lowerGuideline,
          middleGuideline, startGuideline, topGuideline, upperGuideline, videoList, videoView);
    }
    // getResourceName turns the failed numeric id into its symbolic name, and throws
    // Resources.NotFoundException if it has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
