/*
 * Binds a layout whose root is a single Button, so the binding carries nothing but that root. Both
 * inflate overloads end in bind, which checks for null and casts.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * Has no child fields; getRoot returns the Button itself.
 */
public final class GenericDialogBackBtnBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private GenericDialogBackBtnBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericDialogBackBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericDialogBackBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.generic_dialog_back_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericDialogBackBtnBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is rejected here with a named
    // exception and does not fail later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button throws a ClassCastException here.
    return new GenericDialogBackBtnBinding((Button) rootView);
  }
}
