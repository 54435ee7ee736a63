/*
 * Binds the poster layout, exposing a SimpleDraweeView thumbnail and one PosterItem variable.
 * Subclasses implement setPoster, and getPoster reads back mPoster. All static inflate and bind
 * overloads route into ViewDataBinding with R.layout.poster, passing null when no component is
 * given.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

import app.model.PosterRecommendation;

public abstract class PosterBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView thumbnail;

  /**
   * Read by getPoster and null until a subclass assigns it, so callers of getPoster must handle
   * null.
   */
  protected PosterRecommendation.Poster.PosterItem mPoster;

  protected PosterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
  }

  /**
   * The parameter is nullable; what a null item does to the views is left to the subclass.
   */
  public abstract void setPoster(@Nullable PosterRecommendation.Poster.PosterItem poster);

  @Nullable
  public PosterRecommendation.Poster.PosterItem getPoster() {
    return mPoster;
  }

  @NonNull
  public static PosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component to the deprecated overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static PosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PosterBinding>inflateInternal(inflater, R.layout.poster, root, attachToRoot, component);
  }

  @NonNull
  public static PosterBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static PosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller adds getRoot() to a hierarchy itself.
    return ViewDataBinding.<PosterBinding>inflateInternal(inflater, R.layout.poster, null, false, component);
  }

  public static PosterBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static PosterBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that already holds the poster layout, cast to this type.
    return (PosterBinding)bind(component, view, R.layout.poster);
  }
}
