/*
 * Wraps a tile spacer layout with no child views bound; inflate attaches its content to the given
 * parent and binds that parent as root, and bind only rejects a null view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RefactorShowListTileSpacerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RefactorShowListTileSpacerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListTileSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.refactor_show_list_tile_spacer, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListTileSpacerBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message "rootView"; any other view is
    // wrapped as is.
    Objects.requireNonNull(rootView, "rootView");
    return new RefactorShowListTileSpacerBinding(rootView);
  }
}
