/*
 * Gives typed access to the child views of the show_tile_grid layout, including a
 * ClippedRecyclerView and a PlusIconTile. inflate adds the layout to a required parent and binds
 * that parent, making it the root. bind resolves each child by id in a fixed order and builds the
 * binding only when every lookup succeeds, otherwise it throws.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.shows.PlusIconTile;
import com.valdano.cnvideoapp.remix.shows.components.ClippedRecyclerView;

public final class ShowTileGridBinding implements ViewBinding {
  /**
   * Set from bind's argument; via inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final View divider;

  /**
   * Typed as ClippedRecyclerView, so the view at R.id.recycler_view must be that class. The
   * generic result of findChildViewById is cast on assignment, and any other class there fails
   * with ClassCastException during bind.
   */
  @NonNull
  public final ClippedRecyclerView recyclerView;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final PlusIconTile plusTile;

  @NonNull
  public final FrameLayout rightFrame;

  private ShowTileGridBinding(@NonNull View rootView, @NonNull LinearLayout containerLayout,
      @NonNull View divider, @NonNull ClippedRecyclerView recyclerView,
      @NonNull FrameLayout leftFrame, @NonNull PlusIconTile plusTile,
      @NonNull FrameLayout rightFrame) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.leftFrame = leftFrame;
    this.plusTile = plusTile;
    this.rightFrame = rightFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowTileGridBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null explicitly, since @NonNull has no runtime effect.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout to parent, so the children are looked up under parent.
    inflater.inflate(R.layout.show_tile_grid, parent);
    return bind(parent);
  }

  @NonNull
  public static ShowTileGridBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves the block with id naming the failed lookup. For example, if container_layout
    // and divider exist but recycler_view is absent, the message names R.id.recycler_view, and the
    // frames and plus tile are not searched.
    missingId: {
      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ClippedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.left_frame;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.plus_tile;
      PlusIconTile plusTile = ViewBindings.findChildViewById(rootView, id);
      if (plusTile == null) {
        break missingId;
      }

      id = R.id.right_frame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      return new ShowTileGridBinding(rootView, containerLayout, divider, recyclerView, leftFrame,
          plusTile, rightFrame);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
