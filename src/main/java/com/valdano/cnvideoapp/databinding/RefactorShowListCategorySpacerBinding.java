/*
 * Wraps the category spacer layout, which has no views referenced by id, so the binding holds only
 * its root. inflate adds the layout into the parent and binds to the parent, and bind just checks
 * for null and wraps whatever view it is given.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class RefactorShowListCategorySpacerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RefactorShowListCategorySpacerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListCategorySpacerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.refactor_show_list_category_spacer, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListCategorySpacerBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this null check is bind's only rejection; any non-null view
    // is accepted, whether or not it came from this layout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RefactorShowListCategorySpacerBinding(rootView);
  }
}
