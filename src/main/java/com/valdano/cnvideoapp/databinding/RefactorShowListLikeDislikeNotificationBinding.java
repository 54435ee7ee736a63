/*
 * Binds a like/dislike notification layout whose root is itself a LikeDislikeItemView. Unlike the
 * parent-rooted bindings in this package, inflate creates the view without attaching it,
 * optionally adds it to a parent, and binds the inflated view, so getRoot and root return the same
 * object.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.LikeDislikeItemView;

public final class RefactorShowListLikeDislikeNotificationBinding implements ViewBinding {
  @NonNull
  private final LikeDislikeItemView rootView;

  /**
   * Root of the hierarchy of this binding.
   */
  @NonNull
  public final LikeDislikeItemView root;

  private RefactorShowListLikeDislikeNotificationBinding(@NonNull LikeDislikeItemView rootView,
      @NonNull LikeDislikeItemView root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public LikeDislikeItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListLikeDislikeNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached view that gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefactorShowListLikeDislikeNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that addView below decides attachment; passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.refactor_show_list_like_dislike_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefactorShowListLikeDislikeNotificationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view is not a LikeDislikeItemView.
    LikeDislikeItemView view = (LikeDislikeItemView) rootView;
    return new RefactorShowListLikeDislikeNotificationBinding((LikeDislikeItemView) rootView, view);
  }
}
