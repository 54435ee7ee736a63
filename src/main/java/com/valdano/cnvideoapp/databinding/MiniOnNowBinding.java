/*
 * Base binding for the mini_on_now layout, holding its root ConstraintLayout as container and
 * offering static inflate and bind entry points. Each overload without a component argument fills
 * in DataBindingUtil's default component and forwards to a deprecated overload. That overload
 * hands R.layout.mini_on_now to ViewDataBinding, so the concrete binding object returned is chosen
 * by the data binding library rather than here.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;

public abstract class MiniOnNowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; MiniOnNowBindingImpl
   * passes 0.
   */
  protected MiniOnNowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static MiniOnNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root still gives the inflater parent layout params for
    // the new view; a null root gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MiniOnNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MiniOnNowBinding>inflateInternal(inflater, R.layout.mini_on_now, root, attachToRoot, component);
  }

  @NonNull
  public static MiniOnNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MiniOnNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the inflated view carries no parent layout params until it is
    // added somewhere.
    return ViewDataBinding.<MiniOnNowBinding>inflateInternal(inflater, R.layout.mini_on_now, null, false, component);
  }

  public static MiniOnNowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MiniOnNowBinding bind(@NonNull View view, @Nullable Object component) {
    return (MiniOnNowBinding)bind(component, view, R.layout.mini_on_now);
  }
}
