/*
 * Binds the views of the remix_overlay_show_header_2 layout to typed final fields: the header
 * container, divider, item list, item container, plus icon and plus icon container. inflate adds
 * the layout to a caller's parent and passes that parent to bind. bind finds and casts each view
 * by ID and builds the binding only when all six are present. If one is absent it throws a
 * NullPointerException naming the ID. A built binding holds fixed references and no other state.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.shows.PlusIconTile;
import com.valdano.cnvideoapp.remix.shows.components.ClippedRecyclerView;

import java.util.Objects;

public final class RemixOverlayShowHeader2Binding implements ViewBinding {
  /**
   * The view whose subtree bind searched, returned by getRoot; after inflate this is the caller's
   * parent, not a newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout showHeaderContainer;

  @NonNull
  public final View showHeaderDivider;

  @NonNull
  public final ClippedRecyclerView showHeaderItems;

  @NonNull
  public final FrameLayout showHeaderItemsContainer;

  @NonNull
  public final PlusIconTile showHeaderPlusIcon;

  @NonNull
  public final FrameLayout showHeaderPlusIconcontainer;

  private RemixOverlayShowHeader2Binding(@NonNull View rootView,
      @NonNull LinearLayout showHeaderContainer, @NonNull View showHeaderDivider,
      @NonNull ClippedRecyclerView showHeaderItems,
      @NonNull FrameLayout showHeaderItemsContainer, @NonNull PlusIconTile showHeaderPlusIcon,
      @NonNull FrameLayout showHeaderPlusIconcontainer) {
    this.rootView = rootView;
    this.showHeaderContainer = showHeaderContainer;
    this.showHeaderDivider = showHeaderDivider;
    this.showHeaderItems = showHeaderItems;
    this.showHeaderItemsContainer = showHeaderItemsContainer;
    this.showHeaderPlusIcon = showHeaderPlusIcon;
    this.showHeaderPlusIconcontainer = showHeaderPlusIconcontainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixOverlayShowHeader2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Given a non-null parent and no attach flag, the inflater adds the layout's views to parent,
    // so bind(parent) can then find them inside it.
    inflater.inflate(R.layout.remix_overlay_show_header_2, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixOverlayShowHeader2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a null result breaks out of this block, id still
    // holds the missing view's ID; views are checked in field order and only the first missing one
    // is reported.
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
      ClippedRecyclerView showHeaderItems = (ClippedRecyclerView) rootView.findViewById(id);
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

      id = R.id.showHeaderPlusIconcontainer;
      FrameLayout showHeaderPlusIconcontainer = (FrameLayout) rootView.findViewById(id);
      if (showHeaderPlusIconcontainer == null) {
        break missingId;
      }

      return new RemixOverlayShowHeader2Binding(rootView, showHeaderContainer, showHeaderDivider,
          showHeaderItems, showHeaderItemsContainer, showHeaderPlusIcon,
          showHeaderPlusIconcontainer);
    }
    // getResourceName turns the numeric ID into its resource name for a readable message; a view
    // of the wrong type under one of these IDs fails earlier, with a ClassCastException at its
    // cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
