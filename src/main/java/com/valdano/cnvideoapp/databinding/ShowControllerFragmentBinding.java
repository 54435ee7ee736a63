/*
 * Wraps the root of the show_controller_fragment layout, which exposes no child views, so the
 * binding offers only getRoot. The inflate overloads inflate detached, optionally add the result
 * to the parent, and hand it to bind, which only rejects a null root.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class ShowControllerFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ShowControllerFragmentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowControllerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowControllerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind always receives the layout root and never
    // the parent.
    View root = inflater.inflate(R.layout.show_controller_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowControllerFragmentBinding bind(@NonNull View rootView) {
    // Explicit check because the annotation is not enforced at run time; the message names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShowControllerFragmentBinding(rootView);
  }
}
