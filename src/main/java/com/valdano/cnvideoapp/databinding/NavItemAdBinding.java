/*
 * Abstract data-binding base for the nav_item_ad layout. It exposes the ad view, its FrameLayout
 * container and the advertisement label as fields. The static methods only choose the layout id
 * and a binding component and hand off to ViewDataBinding, which returns the concrete binding for
 * the layout. Overloads without a component use DataBindingUtil's default component; the
 * deprecated ones take it explicitly.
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

public abstract class NavItemAdBinding extends ViewDataBinding {
  @NonNull
  public final DisplayAd ad;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView advertisementTag;

  protected NavItemAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DisplayAd ad, FrameLayout adContainer, TextView advertisementTag) {
    // _localFieldCount sizes the base class's table of observed fields; NavItemAdBindingImpl
    // passes 0 because this layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.ad = ad;
    this.adContainer = adContainer;
    this.advertisementTag = advertisementTag;
  }

  @NonNull
  public static NavItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates nav_item_ad and returns the binding matched to that layout id,
    // typed as this class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nav_item_ad, root, attachToRoot, component);
  }

  @NonNull
  public static NavItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is inflated detached and without a container's layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.nav_item_ad, null, false, component);
  }

  public static NavItemAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemAdBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a nav_item_ad layout, since the lookup is keyed by that layout
    // id.
    return (NavItemAdBinding)bind(component, view, R.layout.nav_item_ad);
  }
}
