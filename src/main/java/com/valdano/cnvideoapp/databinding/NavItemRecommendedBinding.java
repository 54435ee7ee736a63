/*
 * Declares the abstract data-binding type for the nav_item_recommended layout. It exposes the
 * three recommendation FrameLayouts and the title TextView, and holds the bindable
 * PosterRecommended variable. Every static inflate and bind factory resolves to
 * ViewDataBinding.inflateInternal or bind with R.layout.nav_item_recommended. The overloads
 * without a component use DataBindingUtil.getDefaultComponent(). The concrete subclass supplies
 * setRecommended and the actual view updates.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.PosterRecommended;

public abstract class NavItemRecommendedBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rec1;

  @NonNull
  public final FrameLayout rec2;

  @NonNull
  public final FrameLayout rec3;

  @NonNull
  public final TextView title;

  /**
   * Written only by the subclass setter, and read by getRecommended and by the subclass's
   * executeBindings.
   */
  @Bindable
  protected PosterRecommended mRecommended;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
   * come from slots the subclass has already resolved in layout order.
   */
  protected NavItemRecommendedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rec1, FrameLayout rec2, FrameLayout rec3, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rec1 = rec1;
    this.rec2 = rec2;
    this.rec3 = rec3;
    this.title = title;
  }

  public abstract void setRecommended(@Nullable PosterRecommended recommended);

  @Nullable
  public PosterRecommended getRecommended() {
    return mRecommended;
  }

  @NonNull
  public static NavItemRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component, so callers do not need one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavItemRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root must come from this layout id, and inflateInternal returns the typed
    // binding for it.
    return ViewDataBinding.<NavItemRecommendedBinding>inflateInternal(inflater, R.layout.nav_item_recommended, root, attachToRoot, component);
  }

  @NonNull
  public static NavItemRecommendedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavItemRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller adds the root view itself.
    return ViewDataBinding.<NavItemRecommendedBinding>inflateInternal(inflater, R.layout.nav_item_recommended, null, false, component);
  }

  public static NavItemRecommendedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemRecommendedBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view by matching it against the nav_item_recommended
    // layout id, then casts the result to this type.
    return (NavItemRecommendedBinding)bind(component, view, R.layout.nav_item_recommended);
  }
}
