/*
 * Binds a layout whose root is a single TextView, so bind does no child lookups. It checks the
 * view for null and exposes that same view both as the root and as textView. Both inflate
 * overloads create the view from auth_dialog_provider_list_all_header_item and pass it to bind.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class AuthDialogProviderListAllHeaderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private AuthDialogProviderListAllHeaderItemBinding(@NonNull TextView rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthDialogProviderListAllHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthDialogProviderListAllHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auth_dialog_provider_list_all_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthDialogProviderListAllHeaderItemBinding bind(@NonNull View rootView) {
    // No findViewById call would fail on a null view, and casting null succeeds. Without this
    // check, a null view would yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // textView and the root are the same object. A root that is not a TextView throws
    // ClassCastException here.
    TextView textView = (TextView) rootView;

    return new AuthDialogProviderListAllHeaderItemBinding((TextView) rootView, textView);
  }
}
