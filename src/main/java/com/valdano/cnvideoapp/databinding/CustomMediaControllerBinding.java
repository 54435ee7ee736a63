/*
 * Abstract data-binding class for the custom_media_controller layout, giving typed access to its
 * single FrameLayout. Every factory ends in either ViewDataBinding.inflateInternal or the
 * protected bind helper, always with R.layout.custom_media_controller. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). Each result is cast to this type,
 * so the layout must resolve to a binding of this class.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;

public abstract class CustomMediaControllerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * _localFieldCount is handed straight to ViewDataBinding; the shown subclass passes 0 because it
   * observes no fields.
   */
  protected CustomMediaControllerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attach, so the returned binding's root is detached and
    // the caller must add it to a view hierarchy.
    return (CustomMediaControllerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.custom_media_controller, null, false, component);
  }

  @NonNull
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, root must be non-null for the inflated views to have somewhere to
    // go.
    return (CustomMediaControllerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.custom_media_controller, root, attachToRoot, component);
  }

  @NonNull
  public static CustomMediaControllerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomMediaControllerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CustomMediaControllerBinding)bind(component, view, R.layout.custom_media_controller);
  }
}
