/*
 * Lets callers create a data binding for one fixed layout resource. They can inflate a fresh copy
 * through ViewDataBinding.inflateInternal or wrap a view already inflated from that layout. The
 * overloads that take no component fetch DataBindingUtil's default component and then delegate
 * with null, so every path ends in a component-taking form. Subclasses such as TitleTextBinding
 * supply the view fields and the binding logic.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBinding extends ViewDataBinding {
  @NonNull
  public static BaseDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static BaseDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // The result is cast down from ViewDataBinding, so this throws ClassCastException if the
    // binding created for this layout is not a BaseDataBinding.
    return (BaseDataBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, 2131558450, parent, attachToParent, component);
  }

  @NonNull
  public static BaseDataBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static BaseDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToParent false, the root comes back detached and the caller must
    // add binding.getRoot() to a view tree.
    return (BaseDataBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, 2131558450, null, false, component);
  }

  public static BaseDataBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static BaseDataBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BaseDataBinding)bind(component, view, 2131558450);
  }

  /**
   * _localFieldCount is how many observable local fields the base class watches for changes;
   * TitleTextBinding passes 0.
   */
  protected BaseDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
