/*
 * Wraps a layout whose root view is itself a LikeDislikeItemView and has no children to look up.
 * inflate creates the layout detached, optionally attaches it, and then binds it. bind only checks
 * for null and casts.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.shows.refactor.view.LikeDislikeItemView;

public final class LikeDislikeBinding implements ViewBinding {
  @NonNull
  private final LikeDislikeItemView rootView;

  /**
   * Refers to the same object as the root; both fields come from the one cast in bind.
   */
  @NonNull
  public final LikeDislikeItemView itemView;

  private LikeDislikeBinding(@NonNull LikeDislikeItemView rootView,
      @NonNull LikeDislikeItemView itemView) {
    this.rootView = rootView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public LikeDislikeItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeDislikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeDislikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the view is added to it directly.
    View root = inflater.inflate(2131558660, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeDislikeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException. It does not produce the
    // missing-id NullPointerException used by layouts with children.
    LikeDislikeItemView itemView = (LikeDislikeItemView) rootView;
    return new LikeDislikeBinding((LikeDislikeItemView) rootView, itemView);
  }
}
