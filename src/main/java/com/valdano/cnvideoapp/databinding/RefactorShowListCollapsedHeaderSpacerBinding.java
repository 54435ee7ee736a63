/*
 * Wraps the collapsed-header spacer layout, which has no views with ids, so the binding carries
 * only a root. inflate adds the layout into the caller's parent and returns a binding whose root
 * is that parent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class RefactorShowListCollapsedHeaderSpacerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RefactorShowListCollapsedHeaderSpacerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListCollapsedHeaderSpacerBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.refactor_show_list_collapsed_header_spacer, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListCollapsedHeaderSpacerBinding bind(@NonNull View rootView) {
    // This is bind's only check: any non-null view is wrapped, since there are no children to
    // verify.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RefactorShowListCollapsedHeaderSpacerBinding(rootView);
  }
}
