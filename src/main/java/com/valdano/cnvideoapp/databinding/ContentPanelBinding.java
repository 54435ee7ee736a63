/*
 * A data-binding class for the content_panel layout that exposes four child views as public
 * fields. Lookup of those views and the concrete binding object come from ViewDataBinding. The
 * overloads without a component argument pass null as the component to the deprecated overloads.
 * Those call ViewDataBinding.inflateInternal or the static bind with R.layout.content_panel.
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

public abstract class ContentPanelBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout rightFrame;

  /**
   * _bindingComponent, _root and _localFieldCount go unchanged to the ViewDataBinding constructor;
   * this class stores only the four views.
   */
  protected ContentPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout leftFrame, TextView label, ImageView icon, FrameLayout rightFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftFrame = leftFrame;
    this.label = label;
    this.icon = icon;
    this.rightFrame = rightFrame;
  }

  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // With a null second argument, this resolves to the inflate(LayoutInflater, Object) overload,
    // so the panel is inflated with no parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  @Deprecated
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Both inflate paths end in inflateInternal with the same layout id, so they differ only in
    // parent, attach flag and component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.content_panel, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.content_panel, null, false, component);
  }

  @NonNull
  public static ContentPanelBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static ContentPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind takes the layout id to choose the binding for content_panel,
    // and its result is cast to this type.
    return (ContentPanelBinding)bind(component, view, R.layout.content_panel);
  }
}
