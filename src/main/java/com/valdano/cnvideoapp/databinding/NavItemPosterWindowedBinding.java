/*
 * Abstract base for nav_item_poster_windowed: two SimpleDraweeViews, the poster image and an
 * overlay image, plus a bindable poster item. getPoster returns the stored field. setPoster is
 * abstract and left to a concrete subclass, which is expected to store the item and trigger a
 * rebind. The static inflate and bind overloads pass this layout id to ViewDataBinding, with the
 * default component or one given explicitly.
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

public abstract class NavItemPosterWindowedBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView posterImg;

  @NonNull
  public final SimpleDraweeView posterOverlayImg;

  @Bindable
  protected PosterRecommended.Poster.PosterItem mPoster;

  protected NavItemPosterWindowedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView posterImg, SimpleDraweeView posterOverlayImg) {
    // Both image views are handed in by the concrete subclass after it has mapped the layout's
    // views.
    super(_bindingComponent, _root, _localFieldCount);
    this.posterImg = posterImg;
    this.posterOverlayImg = posterOverlayImg;
  }

  /**
   * The parameter is nullable, so the layout must tolerate having no poster item.
   */
  public abstract void setPoster(@Nullable PosterRecommended.Poster.PosterItem poster);

  @Nullable
  public PosterRecommended.Poster.PosterItem getPoster() {
    // Returns the last item set, or null before any setPoster call.
    return mPoster;
  }

  public static NavItemPosterWindowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemPosterWindowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates nav_item_poster_windowed and returns the binding matched to that layout id.
    return ViewDataBinding.<NavItemPosterWindowedBinding>inflateInternal(inflater, R.layout.nav_item_poster_windowed, root, attachToRoot, component);
  }

  public static NavItemPosterWindowedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemPosterWindowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is neither attached nor given a container's layout
    // params.
    return ViewDataBinding.<NavItemPosterWindowedBinding>inflateInternal(inflater, R.layout.nav_item_poster_windowed, null, false, component);
  }

  public static NavItemPosterWindowedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavItemPosterWindowedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a nav_item_poster_windowed layout, since the lookup uses that
    // layout id.
    return (NavItemPosterWindowedBinding)bind(component, view, R.layout.nav_item_poster_windowed);
  }
}
