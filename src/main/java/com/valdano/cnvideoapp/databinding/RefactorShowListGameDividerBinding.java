/*
 * Wraps a game divider layout with no child views bound; inflate places the layout's content into
 * the given parent and returns a binding rooted at that parent, while bind just wraps any non-null
 * view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RefactorShowListGameDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RefactorShowListGameDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListGameDividerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, this inflate overload attaches the content to it immediately.
    inflater.inflate(R.layout.refactor_show_list_game_divider, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListGameDividerBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    return new RefactorShowListGameDividerBinding(rootView);
  }
}
