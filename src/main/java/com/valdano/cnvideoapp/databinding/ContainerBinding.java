/*
 * Declares the typed binding for a layout whose only referenced view is a FrameLayout, along with
 * static factories that either inflate that layout or bind an already inflated view. Every factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id, and a
 * subclass such as ContainerDataBinding supplies the container view.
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

/**
 * Abstract, so only a subclass can supply the bound container; the factories return that subclass
 * through this type.
 */
public abstract class ContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * The FrameLayout the subclass located is stored as it is and, being final, is never reassigned.
   */
  protected ContainerBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout container) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is fetched and its result discarded; a null component is passed on, so
    // the deprecated overload does the inflating.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attach set to false, so the new root has no parent and gets no
    // LayoutParams from one.
    return ViewDataBinding.<ContainerBinding>inflateInternal(inflater, 2131558478, null, false, component);
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root supplies layout params; the view is added to root only when attachToRoot is
    // true.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContainerBinding>inflateInternal(inflater, 2131558478, root, attachToRoot, component);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  @NonNull
  public static ContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout instead of creating a new one.
    return (ContainerBinding)ViewDataBinding.<ContainerBinding>bind(component, view, 2131558478);
  }
}
