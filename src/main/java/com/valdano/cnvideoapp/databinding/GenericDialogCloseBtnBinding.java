/*
 * Binds a layout whose root is a single FrameLayout and exposes only that root. Inflation always
 * goes through bind, which checks for null and casts.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * Has no child fields; callers reach the FrameLayout through getRoot.
 */
public final class GenericDialogCloseBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private GenericDialogCloseBtnBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericDialogCloseBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericDialogCloseBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout's root is returned. When attachToParent is true,
    // that root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.generic_dialog_close_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericDialogCloseBtnBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws a ClassCastException.
    return new GenericDialogCloseBtnBinding((FrameLayout) rootView);
  }
}
