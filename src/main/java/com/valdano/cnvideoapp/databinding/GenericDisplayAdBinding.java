/*
 * Declares the views of the display-ad layout for the data binding library: an ad container,
 * horizontal and vertical ad tags and a loader image. The static inflate and bind overloads hand
 * the work to ViewDataBinding, passing either a caller-supplied binding component or
 * DataBindingUtil's default. The class is abstract, so the object returned is a concrete subclass
 * that fills these fields through the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;

/**
 * Unlike the ViewBinding classes here, this type carries binding state from ViewDataBinding, such
 * as pending rebinds.
 */
public abstract class GenericDisplayAdBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView horizontalAdTag;

  @NonNull
  public final ImageView loader;

  @NonNull
  public final FrameLayout verticalAdTag;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; the
   * view references are stored unchanged.
   */
  protected GenericDisplayAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, TextView horizontalAdTag, ImageView loader,
      FrameLayout verticalAdTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.horizontalAdTag = horizontalAdTag;
    this.loader = loader;
    this.verticalAdTag = verticalAdTag;
  }

  @NonNull
  public static GenericDisplayAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, so most callers never pass
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericDisplayAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.generic_display_ad under root and returns the binding the
    // library creates for it.
    return ViewDataBinding.<GenericDisplayAdBinding>inflateInternal(inflater, R.layout.generic_display_ad, root, attachToRoot, component);
  }

  @NonNull
  public static GenericDisplayAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericDisplayAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, matching the parent-less overload above.
    return ViewDataBinding.<GenericDisplayAdBinding>inflateInternal(inflater, R.layout.generic_display_ad, null, false, component);
  }

  @NonNull
  public static GenericDisplayAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GenericDisplayAdBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast to this binding.
    return (GenericDisplayAdBinding)bind(component, view, R.layout.generic_display_ad);
  }
}
