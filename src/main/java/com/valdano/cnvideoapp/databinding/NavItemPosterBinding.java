/*
 * Abstract base for nav_item_poster: one SimpleDraweeView plus a bindable poster item. getPoster
 * returns the stored field. setPoster is left to the subclass, which stores the item, marks it
 * dirty and schedules a rebind that reloads the image. The static inflate and bind overloads pass
 * this layout id to ViewDataBinding, with the default component or one given explicitly.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.PosterRecommended;

public abstract class NavItemPosterBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView posterImg;

  @Bindable
  protected PosterRecommended.Poster.PosterItem mPoster;

  protected NavItemPosterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView posterImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.posterImg = posterImg;
  }

  public abstract void setPoster(@Nullable PosterRecommended.Poster.PosterItem poster);

  @Nullable
  public PosterRecommended.Poster.PosterItem getPoster() {
    // Returns the last item passed to setPoster, or null if none has been set.
    return mPoster;
  }

  public static NavItemPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nav_item_poster and returns the binding matched to that layout id.
    return ViewDataBinding.<NavItemPosterBinding>inflateInternal(inflater, R.layout.nav_item_poster, root, attachToRoot, component);
  }

  public static NavItemPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is neither attached nor given a container's layout
    // params.
    return ViewDataBinding.<NavItemPosterBinding>inflateInternal(inflater, R.layout.nav_item_poster, null, false, component);
  }

  public static NavItemPosterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemPosterBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a nav_item_poster layout, since the lookup uses that layout id.
    return (NavItemPosterBinding)bind(component, view, R.layout.nav_item_poster);
  }
}
