/*
 * Binds a debug menu screen whose FrameLayout root holds a header bar, a title, a DebugMenuView
 * and a divider. The inflate overloads build the layout detached, add it to the parent only when
 * asked, and pass the root to bind. bind looks up each child in order and wraps the header bar in
 * a nested FrameRootBinding. Any absent child aborts binding with a NullPointerException naming
 * its id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.common.debug.DebugMenuView;

public final class DebugMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final DebugMenuView debugMenu;

  @NonNull
  public final FrameRootBinding headerBar;

  @NonNull
  public final TextView titleView;

  private DebugMenuBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull DebugMenuView debugMenu, @NonNull FrameRootBinding headerBar,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.divider = divider;
    this.debugMenu = debugMenu;
    this.headerBar = headerBar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters. The
    // root is then added by hand only when requested, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(2131558479, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362126;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The header bar is an included layout, so FrameRootBinding.bind resolves its own children.
      // That call can throw before the remaining lookups here run.
      FrameRootBinding binding_headerBar = FrameRootBinding.bind(headerBar);

      id = 2131362328;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362450;
      DebugMenuView debugMenu = ViewBindings.findChildViewById(rootView, id);
      if (debugMenu == null) {
        break missingId;
      }

      id = 2131362866;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new DebugMenuBinding((FrameLayout) rootView, divider, debugMenu, binding_headerBar,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
