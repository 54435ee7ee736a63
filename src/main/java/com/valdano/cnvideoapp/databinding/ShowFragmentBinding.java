/*
 * Declares the data-binding class for the show_fragment layout: twenty-three final view
 * references, four bindable variables (next playlist video, show, video and a ShowsFragment
 * controller) and static factories. The factories delegate to ViewDataBinding's inflateInternal or
 * bind, using DataBindingUtil's default component unless one is given, and return an instance of a
 * concrete subclass that fills the view fields through the protected constructor. Getters read the
 * protected fields directly, while each setter is abstract, so storing a variable and refreshing
 * the views that depend on it is up to the subclass.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.Show;
import com.valdano.cnvideoapp.domain.entities.Video;
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab;
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList;
import com.valdano.cnvideoapp.shows.refactor.ShowsFragment;
import com.valdano.cnvideoapp.shows.refactor.view.CurrentVideoView;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView;

public abstract class ShowFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TopAllShowsTab allShowsTab;

  @NonNull
  public final View bottomLeft;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final View bottomRight;

  @NonNull
  public final CurrentVideoView currentVideoView;

  @NonNull
  public final SimpleDraweeView groupImg;

  @NonNull
  public final ShowBackgroundMask groupImgContainerBg;

  @NonNull
  public final FrameLayout iamCloseBtn;

  @NonNull
  public final ImageView iamStartImg;

  @NonNull
  public final ImageView iamStartImg2;

  @NonNull
  public final ImageView iamStartImg3;

  @NonNull
  public final TextView iamText;

  @NonNull
  public final ConstraintLayout inAppMessageContainer;

  @NonNull
  public final FrameLayout listBg;

  @NonNull
  public final SimpleDraweeView loggedInProviderMinimized;

  @NonNull
  public final SimpleDraweeView showImg;

  @NonNull
  public final ShowBackgroundMask titleInfoBg;

  @NonNull
  public final FrameLayout topLayerFrame;

  @NonNull
  public final View topLeft;

  @NonNull
  public final View topRight;

  @NonNull
  public final ShowVideoList videoListContainer;

  @NonNull
  public final ShowVideoView videoPlayer;

  @NonNull
  public final FrameLayout videoPlayerClickable;

  /**
   * Read by the getters below; each is null until a subclass assigns it.
   */
  @Bindable
  protected Video mNextPlaylistVideo;

  @Bindable
  protected Show mShow;

  @Bindable
  protected Video mVideo;

  @Bindable
  protected ShowsFragment mController;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields the layout's
   * expressions track; the remaining arguments are views the subclass has already located, stored
   * as given.
   */
  protected ShowFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopAllShowsTab allShowsTab, View bottomLeft, View bottomLine, View bottomRight,
      CurrentVideoView currentVideoView, SimpleDraweeView groupImg,
      ShowBackgroundMask groupImgContainerBg, FrameLayout iamCloseBtn, ImageView iamStartImg,
      ImageView iamStartImg2, ImageView iamStartImg3, TextView iamText,
      ConstraintLayout inAppMessageContainer, FrameLayout listBg,
      SimpleDraweeView loggedInProviderMinimized, SimpleDraweeView showImg,
      ShowBackgroundMask titleInfoBg, FrameLayout topLayerFrame, View topLeft, View topRight,
      ShowVideoList videoListContainer, ShowVideoView videoPlayer,
      FrameLayout videoPlayerClickable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allShowsTab = allShowsTab;
    this.bottomLeft = bottomLeft;
    this.bottomLine = bottomLine;
    this.bottomRight = bottomRight;
    this.currentVideoView = currentVideoView;
    this.groupImg = groupImg;
    this.groupImgContainerBg = groupImgContainerBg;
    this.iamCloseBtn = iamCloseBtn;
    this.iamStartImg = iamStartImg;
    this.iamStartImg2 = iamStartImg2;
    this.iamStartImg3 = iamStartImg3;
    this.iamText = iamText;
    this.inAppMessageContainer = inAppMessageContainer;
    this.listBg = listBg;
    this.loggedInProviderMinimized = loggedInProviderMinimized;
    this.showImg = showImg;
    this.titleInfoBg = titleInfoBg;
    this.topLayerFrame = topLayerFrame;
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.videoListContainer = videoListContainer;
    this.videoPlayer = videoPlayer;
    this.videoPlayerClickable = videoPlayerClickable;
  }

  /**
   * Returns the stored field as is, null until it has been assigned.
   */
  @Nullable
  public Video getNextPlaylistVideo() {
    return mNextPlaylistVideo;
  }

  /**
   * Abstract, so the subclass decides how the value is stored and which bound views are refreshed;
   * the same holds for the other three setters.
   */
  public abstract void setNextPlaylistVideo(@Nullable Video nextPlaylistVideo);

  @Nullable
  public Show getShow() {
    return mShow;
  }

  public abstract void setShow(@Nullable Show show);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public ShowsFragment getController() {
    return mController;
  }

  public abstract void setController(@Nullable ShowsFragment controller);

  /**
   * Uses the app-wide default binding component from DataBindingUtil, which may be null when none
   * has been set.
   */
  @NonNull
  public static ShowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates show_fragment and binds the result with the given component,
    // attaching to root only when attachToRoot is true.
    return ViewDataBinding.<ShowFragmentBinding>inflateInternal(inflater, R.layout.show_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ShowFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above but with no parent, so the result is always detached.
    return ViewDataBinding.<ShowFragmentBinding>inflateInternal(inflater, R.layout.show_fragment, null, false, component);
  }

  @NonNull
  public static ShowFragmentBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind picks the binding for the given layout id; the cast requires
    // that the view was inflated from show_fragment.
    return (ShowFragmentBinding)bind(component, view, R.layout.show_fragment);
  }
}
