/*
 * Declares the data-binding base for the collapsed show layout. It holds a field for each bound
 * view of show_main_collaped, plus two bindable variables: a ShowsViewModel controller and a Show,
 * whose setters subclasses implement. Callers get an instance through inflate or bind, which go
 * through ViewDataBinding and DataBindingUtil with the layout id, and then set the variables. The
 * getters return the protected fields mController and mShow.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.Show;
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel;

@SuppressWarnings("unchecked")
public abstract class ShowMainCollapedBinding extends ViewDataBinding {

  @NonNull
  public final View bottomLine;

  @NonNull
  public final SimpleDraweeView groupImg;

  @NonNull
  public final FrameLayout groupImgContainerBg;

  @NonNull
  public final FrameLayout groupImgContainerMask;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout listBg;

  @NonNull
  public final FrameLayout nowPlayingContainer;

  @NonNull
  public final ImageView nowPlayingContainerWrapIcon;

  @NonNull
  public final TextView nowPlayingText;

  @NonNull
  public final TextView seasonText;

  @NonNull
  public final SimpleDraweeView showImg;

  @NonNull
  public final FrameLayout titleInfoBg;

  @NonNull
  public final FrameLayout titleInfoMask;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Guideline vertcialGuide;

  @NonNull
  public final Guideline vertcialGuide2;

  @NonNull
  public final FrameLayout videoView;

  /**
   * Written by the subclass setter. The Bindable annotation makes the matching getter an
   * observable property.
   */
  @Bindable
  protected ShowsViewModel mController;

  @Bindable
  protected Show mShow;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
   * subclass can register.
   */
  protected ShowMainCollapedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, SimpleDraweeView groupImg, FrameLayout groupImgContainerBg,
      FrameLayout groupImgContainerMask, RecyclerView list, FrameLayout listBg,
      FrameLayout nowPlayingContainer, ImageView nowPlayingContainerWrapIcon,
      TextView nowPlayingText, TextView seasonText, SimpleDraweeView showImg,
      FrameLayout titleInfoBg, FrameLayout titleInfoMask, TextView titleText,
      Guideline vertcialGuide, Guideline vertcialGuide2, FrameLayout videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.groupImg = groupImg;
    this.groupImgContainerBg = groupImgContainerBg;
    this.groupImgContainerMask = groupImgContainerMask;
    this.list = list;
    this.listBg = listBg;
    this.nowPlayingContainer = nowPlayingContainer;
    this.nowPlayingContainerWrapIcon = nowPlayingContainerWrapIcon;
    this.nowPlayingText = nowPlayingText;
    this.seasonText = seasonText;
    this.showImg = showImg;
    this.titleInfoBg = titleInfoBg;
    this.titleInfoMask = titleInfoMask;
    this.titleText = titleText;
    this.vertcialGuide = vertcialGuide;
    this.vertcialGuide2 = vertcialGuide2;
    this.videoView = videoView;
  }

  /**
   * The concrete binding decides how a new controller is stored and which views it refreshes.
   */
  public abstract void setController(@Nullable ShowsViewModel controller);

  @Nullable
  public ShowsViewModel getController() {
    // Returns the field as it is, which is null until a controller has been stored.
    return mController;
  }

  public abstract void setShow(@Nullable Show show);

  @Nullable
  public Show getShow() {
    return mShow;
  }

  @NonNull
  public static ShowMainCollapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil. root may be null, in which case
    // nothing is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowMainCollapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its id and returns the binding made for it, cast to this base type.
    return ViewDataBinding.<ShowMainCollapedBinding>inflateInternal(inflater, R.layout.show_main_collaped, root, attachToRoot, component);
  }

  @NonNull
  public static ShowMainCollapedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller must add getRoot to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowMainCollapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShowMainCollapedBinding>inflateInternal(inflater, R.layout.show_main_collaped, null, false, component);
  }

  public static ShowMainCollapedBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from show_main_collaped, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShowMainCollapedBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding belongs to this layout, and the result is cast
    // to the base type.
    return (ShowMainCollapedBinding)bind(component, view, R.layout.show_main_collaped);
  }
}
