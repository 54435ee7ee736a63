/*
 * Wraps a dummy tile layout that has no child views to look up: inflate attaches the layout's
 * content to the given parent and binds that parent as the root, and bind only checks for null
 * before wrapping the view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RefactorShowListDummyTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RefactorShowListDummyTileBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListDummyTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.refactor_show_list_dummy_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListDummyTileBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException carrying the message "rootView".
    Objects.requireNonNull(rootView, "rootView");
    return new RefactorShowListDummyTileBinding(rootView);
  }
}
