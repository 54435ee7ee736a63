/*
 * Declares the data-binding contract for one screen layout: twenty-three view references passed in
 * by a subclass constructor, plus four bindable variables. The variables are a ShowsFragment
 * controller, a Show, a current Video and a next playlist Video. They live in protected fields so
 * the getters can sit here, while the abstract setters are left to the subclass, which decides
 * which of them trigger a rebind. The class is abstract, so the static inflate and bind methods
 * obtain instances through ViewDataBinding's inflateInternal and bind, keyed by the layout id.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.Show;
import app.model.Video;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab;
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList;
import com.valdano.cnvideoapp.shows.refactor.ShowsFragment;
import com.valdano.cnvideoapp.shows.refactor.view.CurrentVideoView;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView;

public abstract class ShowsFragmentBinding extends ViewDataBinding {

  /**
   * Backing fields for the bindable variables: the getters below read them and the subclass
   * setters assign them. Each field starts null.
   */
  protected ShowsFragment mController;

  protected Video mNextPlaylistVideo;

  protected Show mShow;

  protected Video mVideo;

  @NonNull
  public final TopAllShowsTab allShowsTab;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final View topDivider;

  @NonNull
  public final CurrentVideoView currentVideoView;

  @NonNull
  public final SimpleDraweeView showImage;

  @NonNull
  public final ShowBackgroundMask backgroundMask;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView pauseIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView featuredMessage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout backgroundLayout;

  @NonNull
  public final SimpleDraweeView leftImage;

  @NonNull
  public final SimpleDraweeView rightImage;

  @NonNull
  public final ShowBackgroundMask foregroundMask;

  @NonNull
  public final FrameLayout playlistContainer;

  @NonNull
  public final View topSpacer;

  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final ShowVideoList videoList;

  @NonNull
  public final ShowVideoView videoView;

  @NonNull
  public final FrameLayout overlayLayout;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks. The
   * view arguments are stored as given, so the subclass must pass them in exactly this order.
   */
  protected ShowsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopAllShowsTab allShowsTab, View bottomDivider, View bottomBar, View topDivider,
      CurrentVideoView currentVideoView, SimpleDraweeView showImage, ShowBackgroundMask backgroundMask,
      FrameLayout videoContainer, ImageView playIcon, ImageView pauseIcon, ImageView closeIcon,
      TextView featuredMessage, ConstraintLayout contentLayout, FrameLayout backgroundLayout,
      SimpleDraweeView leftImage, SimpleDraweeView rightImage, ShowBackgroundMask foregroundMask,
      FrameLayout playlistContainer, View topSpacer, View bottomSpacer, ShowVideoList videoList,
      ShowVideoView videoView, FrameLayout overlayLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allShowsTab = allShowsTab;
    this.bottomDivider = bottomDivider;
    this.bottomBar = bottomBar;
    this.topDivider = topDivider;
    this.currentVideoView = currentVideoView;
    this.showImage = showImage;
    this.backgroundMask = backgroundMask;
    this.videoContainer = videoContainer;
    this.playIcon = playIcon;
    this.pauseIcon = pauseIcon;
    this.closeIcon = closeIcon;
    this.featuredMessage = featuredMessage;
    this.contentLayout = contentLayout;
    this.backgroundLayout = backgroundLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.foregroundMask = foregroundMask;
    this.playlistContainer = playlistContainer;
    this.topSpacer = topSpacer;
    this.bottomSpacer = bottomSpacer;
    this.videoList = videoList;
    this.videoView = videoView;
    this.overlayLayout = overlayLayout;
  }

  public abstract void setController(@Nullable ShowsFragment controller);

  @Nullable
  public ShowsFragment getController() {
    return mController;
  }

  public abstract void setNextPlaylistVideo(@Nullable Video nextPlaylistVideo);

  @Nullable
  public Video getNextPlaylistVideo() {
    return mNextPlaylistVideo;
  }

  /**
   * The subclass setter for the show is where a dirty flag and a rebind request can be raised;
   * getShow just returns mShow, and null means no show is set.
   */
  public abstract void setShow(@Nullable Show show);

  @Nullable
  public Show getShow() {
    return mShow;
  }

  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  @NonNull
  public static ShowsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The returned default component is discarded, and the call delegates with a null component,
    // so this overload binds without a custom DataBindingComponent.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static ShowsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given root and attach flag and returns the
    // binding for the resulting views, typed through the explicit type argument.
    return ViewDataBinding.<ShowsFragmentBinding>inflateInternal(inflater, 2131558707, root, attachToRoot, component);
  }

  @NonNull
  public static ShowsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ShowsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above but with no root and no attachment, so the layout root comes back
    // detached.
    return ViewDataBinding.<ShowsFragmentBinding>inflateInternal(inflater, 2131558707, null, false, component);
  }

  public static ShowsFragmentBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ShowsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a general ViewDataBinding for the given layout id; the cast
    // narrows it to this class.
    return (ShowsFragmentBinding)bind(component, view, 2131558707);
  }
}
