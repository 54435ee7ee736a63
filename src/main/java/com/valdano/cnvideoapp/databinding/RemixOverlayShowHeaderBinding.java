/*
 * Binds the views of the remix_overlay_show_header layout to typed final fields: the header
 * container, divider, item RecyclerView, item container and plus icon. inflate attaches the layout
 * to a given parent and then calls bind on that parent. bind looks up all five views by ID and
 * constructs the binding only if none is missing. Otherwise it throws a NullPointerException that
 * names the absent ID.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.shows.PlusIconTile;

import java.util.Objects;

public final class RemixOverlayShowHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; when built through inflate this is the parent passed in, since the
   * layout's views are added under it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout showHeaderContainer;

  @NonNull
  public final View showHeaderDivider;

  @NonNull
  public final RecyclerView showHeaderItems;

  @NonNull
  public final FrameLayout showHeaderItemsContainer;

  @NonNull
  public final PlusIconTile showHeaderPlusIcon;

  private RemixOverlayShowHeaderBinding(@NonNull View rootView,
      @NonNull LinearLayout showHeaderContainer, @NonNull View showHeaderDivider,
      @NonNull RecyclerView showHeaderItems, @NonNull FrameLayout showHeaderItemsContainer,
      @NonNull PlusIconTile showHeaderPlusIcon) {
    this.rootView = rootView;
    this.showHeaderContainer = showHeaderContainer;
    this.showHeaderDivider = showHeaderDivider;
    this.showHeaderItems = showHeaderItems;
    this.showHeaderItemsContainer = showHeaderItemsContainer;
    this.showHeaderPlusIcon = showHeaderPlusIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixOverlayShowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, the inflated views are attached to parent, which
    // is why the parent itself is bound next.
    inflater.inflate(R.layout.remix_overlay_show_header, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixOverlayShowHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before every lookup lets a break leave the failing ID in id; lookups run in
    // field order, so the first absent view is the one reported.
    missingId: {
      id = R.id.showHeaderContainer;
      LinearLayout showHeaderContainer = (LinearLayout) rootView.findViewById(id);
      if (showHeaderContainer == null) {
        break missingId;
      }

      id = R.id.showHeaderDivider;
      View showHeaderDivider = rootView.findViewById(id);
      if (showHeaderDivider == null) {
        break missingId;
      }

      id = R.id.showHeaderItems;
      RecyclerView showHeaderItems = (RecyclerView) rootView.findViewById(id);
      if (showHeaderItems == null) {
        break missingId;
      }

      id = R.id.showHeaderItemsContainer;
      FrameLayout showHeaderItemsContainer = (FrameLayout) rootView.findViewById(id);
      if (showHeaderItemsContainer == null) {
        break missingId;
      }

      id = R.id.showHeaderPlusIcon;
      PlusIconTile showHeaderPlusIcon = (PlusIconTile) rootView.findViewById(id);
      if (showHeaderPlusIcon == null) {
        break missingId;
      }

      return new RemixOverlayShowHeaderBinding(rootView, showHeaderContainer, showHeaderDivider,
          showHeaderItems, showHeaderItemsContainer, showHeaderPlusIcon);
    }
    // Converts the numeric ID to its resource name for the message; a view of another type under a
    // looked-up ID throws ClassCastException at the cast before reaching here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
