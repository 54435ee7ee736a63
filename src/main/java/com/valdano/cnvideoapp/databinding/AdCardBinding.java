/*
 * Binds the ad_card layout to a typed object exposing three views: the DisplayAd, a FrameLayout
 * container and a TextView label. All static inflate and bind overloads route into ViewDataBinding
 * with R.layout.ad_card, and the overloads without a component argument pass null. A concrete
 * subclass resolves the views and hands them to the constructor, which only stores them.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.generic.dfp.DisplayAd;

/**
 *
 * ad container
 */
public abstract class AdCardBinding extends ViewDataBinding {
  @NonNull
  public final DisplayAd displayAd;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView adLabel;

  /**
   * Subclasses must pass displayAd, adContainer and adLabel in exactly this order, because all
   * three arrive as positional arguments.
   */
  protected AdCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DisplayAd displayAd, FrameLayout adContainer, TextView adLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.displayAd = displayAd;
    this.adContainer = adContainer;
    this.adLabel = adLabel;
  }

  @NonNull
  public static AdCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Passes a null component, so the deprecated overload below performs the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static AdCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When root is given it supplies layout parameters, and attachToRoot decides whether the new
    // view is also added to it.
    return ViewDataBinding.<AdCardBinding>inflateInternal(inflater, R.layout.ad_card, root, attachToRoot, component);
  }

  @NonNull
  public static AdCardBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static AdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must place getRoot() into a hierarchy
    // itself.
    return ViewDataBinding.<AdCardBinding>inflateInternal(inflater, R.layout.ad_card, null, false, component);
  }

  public static AdCardBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static AdCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that already holds the ad_card layout, cast to this type.
    return (AdCardBinding)bind(component, view, R.layout.ad_card);
  }
}
