/*
 * Binds the auth_dialog_provider_list_all_item layout, whose root is itself the only view of
 * interest: a TextView. bind rejects null, casts the view, and stores it twice, once as the root
 * returned by getRoot and once as textView. The inflate overloads only create the view, attach it
 * when asked, and delegate to bind.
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

public final class AuthDialogProviderListAllItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private AuthDialogProviderListAllItemBinding(@NonNull TextView rootView,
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
  public static AuthDialogProviderListAllItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthDialogProviderListAllItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the view parent-derived layout params.
    // addView then attaches it only if requested.
    View root = inflater.inflate(R.layout.auth_dialog_provider_list_all_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthDialogProviderListAllItemBinding bind(@NonNull View rootView) {
    // This guard is the only failure path for a null view, since the casts below accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;

    // getRoot() and textView return the identical view, so text set through either is the same
    // text.
    return new AuthDialogProviderListAllItemBinding((TextView) rootView, textView);
  }
}
