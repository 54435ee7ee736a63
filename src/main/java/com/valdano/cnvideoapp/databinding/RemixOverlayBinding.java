/*
 * Holds typed references to a remix overlay layout: a FrameLayout root containing a layout
 * FrameLayout, a RemixOverlay and a Tooltip. bind looks the three children up by id in order and
 * throws a NullPointerException naming the first missing one. inflate creates the views without
 * attaching them, binds against the inflated root, and adds that root to the parent only when
 * asked.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.RemixOverlay;
import com.valdano.cnvideoapp.remix.ui.Tooltip;

public final class RemixOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final RemixOverlay overlay;

  @NonNull
  public final Tooltip tooltip;

  private RemixOverlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull RemixOverlay overlay, @NonNull Tooltip tooltip) {
    this.rootView = rootView;
    this.layout = layout;
    this.overlay = overlay;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixOverlayBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, control leaves the block with id still set to the failing id, which
    // the message below resolves to its resource name.
    missingId: {
      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.overlay;
      RemixOverlay overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.tooltip;
      Tooltip tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new RemixOverlayBinding((FrameLayout) rootView, layout, overlay, tooltip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RemixOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent. parent
    // then only supplies layout parameters, and attachment happens separately just below.
    View root = inflater.inflate(2131558669, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RemixOverlayBinding.bind(root);
  }
}
