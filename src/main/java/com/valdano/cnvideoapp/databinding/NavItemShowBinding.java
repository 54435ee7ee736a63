/*
 * Declares the abstract data-binding type for the nav_item_show layout. It exposes the layout's
 * eleven views as public final fields and holds the bindable Show variable. The static inflate and
 * bind factories all resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.nav_item_show. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The concrete subclass implements setShow and applies the
 * values to the views.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.Show;

public abstract class NavItemShowBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView featuredIndicator;

  @NonNull
  public final View line;

  @NonNull
  public final FrameLayout showCharacter;

  @NonNull
  public final View showCharacterBg;

  @NonNull
  public final SimpleDraweeView showCharacterImg;

  @NonNull
  public final FrameLayout showCharacterThumbsUp;

  @NonNull
  public final ImageView showCharacterThumbsUpImg;

  @NonNull
  public final TextView showName;

  @NonNull
  public final ImageView thumbsUp;

  @NonNull
  public final ImageView thumbsUpBg;

  @NonNull
  public final TextView titleShow;

  /**
   * Written only by the subclass setter, and read by getShow and by the subclass's binding pass.
   */
  @Bindable
  protected Show mShow;

  /**
   * The subclass passes already resolved views in exactly this parameter order. Swapping two
   * arguments of the same type, such as the View or ImageView pairs, would compile but wire the
   * wrong views to the fields.
   */
  protected NavItemShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView featuredIndicator, View line, FrameLayout showCharacter,
      View showCharacterBg, SimpleDraweeView showCharacterImg, FrameLayout showCharacterThumbsUp,
      ImageView showCharacterThumbsUpImg, TextView showName, ImageView thumbsUp,
      ImageView thumbsUpBg, TextView titleShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featuredIndicator = featuredIndicator;
    this.line = line;
    this.showCharacter = showCharacter;
    this.showCharacterBg = showCharacterBg;
    this.showCharacterImg = showCharacterImg;
    this.showCharacterThumbsUp = showCharacterThumbsUp;
    this.showCharacterThumbsUpImg = showCharacterThumbsUpImg;
    this.showName = showName;
    this.thumbsUp = thumbsUp;
    this.thumbsUpBg = thumbsUpBg;
    this.titleShow = titleShow;
  }

  public abstract void setShow(@Nullable Show show);

  @Nullable
  public Show getShow() {
    return mShow;
  }

  @NonNull
  public static NavItemShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers without a custom component can inflate directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavItemShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.nav_item_show under the given parent and returns it as
    // this binding type.
    return ViewDataBinding.<NavItemShowBinding>inflateInternal(inflater, R.layout.nav_item_show, root, attachToRoot, component);
  }

  @NonNull
  public static NavItemShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller is responsible for attaching the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavItemShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the root stays detached.
    return ViewDataBinding.<NavItemShowBinding>inflateInternal(inflater, R.layout.nav_item_show, null, false, component);
  }

  public static NavItemShowBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemShowBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view hierarchy by matching it against the nav_item_show layout id, then
    // casts the result.
    return (NavItemShowBinding)bind(component, view, R.layout.nav_item_show);
  }
}
