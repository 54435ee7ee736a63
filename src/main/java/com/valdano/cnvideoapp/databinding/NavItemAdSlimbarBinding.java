/*
 * Abstract base for nav_item_ad_slimbar, whose only bound view is the ad, held in the ad field.
 * The static inflate and bind overloads pass this layout id to ViewDataBinding. They use the
 * default component unless a deprecated overload is given one explicitly. The concrete subclass
 * maps the view and runs the binding pass.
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

public abstract class NavItemAdSlimbarBinding extends ViewDataBinding {
  @NonNull
  public final DisplayAd ad;

  protected NavItemAdSlimbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DisplayAd ad) {
    // A local field count of 0 comes from the subclass, since nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.ad = ad;
  }

  public static NavItemAdSlimbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemAdSlimbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nav_item_ad_slimbar and returns the binding matched to that layout id.
    return ViewDataBinding.<NavItemAdSlimbarBinding>inflateInternal(inflater, R.layout.nav_item_ad_slimbar, root, attachToRoot, component);
  }

  public static NavItemAdSlimbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemAdSlimbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is neither attached nor given a container's layout
    // params.
    return ViewDataBinding.<NavItemAdSlimbarBinding>inflateInternal(inflater, R.layout.nav_item_ad_slimbar, null, false, component);
  }

  public static NavItemAdSlimbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemAdSlimbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a nav_item_ad_slimbar layout, since the lookup uses that layout
    // id.
    return (NavItemAdSlimbarBinding)bind(component, view, R.layout.nav_item_ad_slimbar);
  }
}
