/*
 * Declares the data-binding class for the show_screen layout: seventeen final view fields plus two
 * bindable variables, a Show and a VideoPlayerViewModel named controller. The setters are
 * abstract, so a concrete subclass decides how assigning a variable updates the views, while the
 * getters here return the protected fields. Every inflate and bind overload routes into
 * ViewDataBinding's inflateInternal or bind with the show_screen layout id. Each passes null as
 * the binding component when the caller gives none.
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

import app.model.Show;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel;

public abstract class ShowScreenBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final SimpleDraweeView heroImage;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final FrameLayout leftPanel;

  @NonNull
  public final FrameLayout rightPanel;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SimpleDraweeView thumbnailImage;

  @NonNull
  public final FrameLayout actionPanel;

  @NonNull
  public final FrameLayout footerPanel;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final FrameLayout overlayLayout;

  @Bindable
  protected Show mShow;

  /**
   * Backing field for the controller variable, assigned the same way through the abstract setter.
   */
  @Bindable
  protected VideoPlayerViewModel mController;

  /**
   * The component, root and local field count are passed unchanged to the ViewDataBinding
   * constructor before the view fields are set.
   */
  protected ShowScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, SimpleDraweeView heroImage, FrameLayout topContainer,
      FrameLayout bottomContainer, RecyclerView itemsList, FrameLayout leftPanel,
      FrameLayout rightPanel, ImageView logoImage, TextView titleText, TextView subtitleText,
      SimpleDraweeView thumbnailImage, FrameLayout actionPanel, FrameLayout footerPanel,
      TextView durationText, Guideline startGuideline, Guideline endGuideline,
      FrameLayout overlayLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.heroImage = heroImage;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.itemsList = itemsList;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbnailImage = thumbnailImage;
    this.actionPanel = actionPanel;
    this.footerPanel = footerPanel;
    this.durationText = durationText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.overlayLayout = overlayLayout;
  }

  /**
   * Abstract: storing the show and refreshing the views that depend on it is left to the concrete
   * subclass.
   */
  public abstract void setShow(@Nullable Show show);

  @Nullable
  public Show getShow() {
    return mShow;
  }

  /**
   * Abstract like setShow; the subclass defines what assigning a controller does.
   */
  public abstract void setController(@Nullable VideoPlayerViewModel controller);

  @Nullable
  public VideoPlayerViewModel getController() {
    return mController;
  }

  @NonNull
  public static ShowScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // The return value is discarded, and null is passed as the component on the next line
    // regardless.
    DataBindingUtil.getDefaultComponent();
    // Delegates to the deprecated two-argument form, which inflates with no parent and no
    // attaching.
    return inflate(inflater, null);
  }

  @NonNull
  public static ShowScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Forwards the caller's parent and attach flag with a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static ShowScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates show_screen using root and attachToRoot and returns a binding of
    // this type.
    return ViewDataBinding.<ShowScreenBinding>inflateInternal(inflater, R.layout.show_screen, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ShowScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ShowScreenBinding>inflateInternal(inflater, R.layout.show_screen, null, false, component);
  }

  public static ShowScreenBinding bind(@NonNull View view) {
    // Its result is discarded as in inflate, and bind proceeds with a null component.
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ShowScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding. The view passed in must
    // come from show_screen, since that layout id is sent along.
    return (ShowScreenBinding)bind(component, view, R.layout.show_screen);
  }
}
