/*
 * Abstract data binding for the main pager layout, whose only exposed view is a
 * CustomVerticalViewPager named pager; MainPagerBindingImpl supplies the concrete instance. The
 * undeprecated inflate and bind overloads forward to the deprecated ones with a null component.
 * Those reach ViewDataBinding, whose mapper lookup for R.layout.main_pager checks the
 * "layout/main_pager_0" tag before constructing the implementation.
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
import com.valdano.cnvideoapp.base.CustomVerticalViewPager;

public abstract class MainPagerBinding extends ViewDataBinding {
  @NonNull
  public final CustomVerticalViewPager pager;

  protected MainPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomVerticalViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
  }

  @NonNull
  public static MainPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is fetched and discarded, and null is forwarded as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static MainPagerBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static MainPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainPagerBinding>inflateInternal(inflater, R.layout.main_pager, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MainPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainPagerBinding>inflateInternal(inflater, R.layout.main_pager, null, false, component);
  }

  public static MainPagerBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static MainPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the mapper builds a MainPagerBinding for R.layout.main_pager, which
    // DataBinderMapperImpl does.
    return (MainPagerBinding)bind(component, view, R.layout.main_pager);
  }
}
