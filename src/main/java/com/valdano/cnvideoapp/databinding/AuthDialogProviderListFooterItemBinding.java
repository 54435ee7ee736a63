/*
 * Unlike the other auth-dialog bindings, this one extends the data binding library's
 * ViewDataBinding and is abstract, so it stores no views itself. Its static methods hand the
 * auth_dialog_provider_list_footer_item layout id to the library, which builds the actual binding
 * instance. The non-deprecated inflate overloads and bind supply
 * DataBindingUtil.getDefaultComponent(), while the deprecated overloads let a caller pass a
 * component directly.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;

public abstract class AuthDialogProviderListFooterItemBinding extends ViewDataBinding {
  /**
   * The three arguments go straight to the ViewDataBinding constructor; this class has no fields
   * of its own to set.
   */
  protected AuthDialogProviderListFooterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AuthDialogProviderListFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthDialogProviderListFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal receives the attach flag itself, so unlike the view bindings, nothing here
    // calls addView by hand.
    return ViewDataBinding.<AuthDialogProviderListFooterItemBinding>inflateInternal(inflater, R.layout.auth_dialog_provider_list_footer_item, root, attachToRoot, component);
  }

  @NonNull
  public static AuthDialogProviderListFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthDialogProviderListFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach set to false builds the view detached, matching the parentless
    // overload above.
    return ViewDataBinding.<AuthDialogProviderListFooterItemBinding>inflateInternal(inflater, R.layout.auth_dialog_provider_list_footer_item, null, false, component);
  }

  public static AuthDialogProviderListFooterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuthDialogProviderListFooterItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind is typed to the base class, so its result is cast to this subclass
    // before being returned.
    return (AuthDialogProviderListFooterItemBinding)bind(component, view, R.layout.auth_dialog_provider_list_footer_item);
  }
}
