/*
 * Binds the ad_banner layout to a typed object that exposes its DisplayAd view, with static entry
 * points that either inflate the layout or attach to a view already holding it. Every inflate and
 * bind overload ends in ViewDataBinding with R.layout.ad_banner and a binding component, and the
 * overloads without a component argument pass null. A concrete subclass resolves the view and
 * hands it to the constructor, which only stores it.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
public abstract class AdBannerBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the subclass's view lookup and never reassigned, since
   * the field is final.
   */
  @NonNull
  public final DisplayAd displayAd;

  protected AdBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DisplayAd displayAd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.displayAd = displayAd;
  }

  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Passes a null component, so the deprecated overload below performs the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When root is given it supplies layout parameters, and attachToRoot decides whether the new
    // view is also added to it.
    return ViewDataBinding.<AdBannerBinding>inflateInternal(inflater, R.layout.ad_banner, root, attachToRoot, component);
  }

  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must add getRoot() to a view hierarchy
    // itself.
    return ViewDataBinding.<AdBannerBinding>inflateInternal(inflater, R.layout.ad_banner, null, false, component);
  }

  public static AdBannerBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static AdBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that already holds the ad_banner layout, cast to this type.
    return (AdBannerBinding)bind(component, view, R.layout.ad_banner);
  }
}
