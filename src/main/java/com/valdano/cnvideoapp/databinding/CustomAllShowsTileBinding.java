/*
 * Binds a tile layout whose children are inflated directly into a caller-supplied parent, which
 * then serves as the binding's root. inflate adds the layout to the parent and calls bind on that
 * parent, and bind finds the show base view, like icon, notifications icon and text by ID. If any
 * of the four is missing, bind throws a NullPointerException naming the first one absent in its
 * lookup order.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.allshows.items.ShowViewBase;

import java.util.Objects;

public final class CustomAllShowsTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShowViewBase showBase;

  @NonNull
  public final AppCompatImageView showLike;

  @NonNull
  public final AppCompatImageView showTileNotificationsIcon;

  @NonNull
  public final AppCompatTextView showsText;

  private CustomAllShowsTileBinding(@NonNull View rootView, @NonNull ShowViewBase showBase,
      @NonNull AppCompatImageView showLike,
      @NonNull AppCompatImageView showTileNotificationsIcon,
      @NonNull AppCompatTextView showsText) {
    this.rootView = rootView;
    this.showBase = showBase;
    this.showLike = showLike;
    this.showTileNotificationsIcon = showTileNotificationsIcon;
    this.showsText = showsText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified parent.
   *
   * @param parent Parent into which the new view hierarchy is injected.
   * @return A new instance of the binding for the inflated layout.
   */
  @NonNull
  public static CustomAllShowsTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout has to attach to a parent, so a null parent fails here with the message "parent"
    // instead of deeper in inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated children to parent.
    inflater.inflate(R.layout.custom_all_shows_tile, parent);
    // Binding the parent means lookups search all of its children, including any it held before
    // this inflation.
    return bind(parent);
  }

  @NonNull
  public static CustomAllShowsTileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several views are missing: the earliest
      // absent one wins.
      id = R.id.showBase;
      ShowViewBase showBase = rootView.findViewById(id);
      if (showBase == null) {
        break missingId;
      }

      id = R.id.showLike;
      AppCompatImageView showLike = rootView.findViewById(id);
      if (showLike == null) {
        break missingId;
      }

      id = R.id.showTileNotificationsIcon;
      AppCompatImageView showTileNotificationsIcon = rootView.findViewById(id);
      if (showTileNotificationsIcon == null) {
        break missingId;
      }

      id = R.id.showsText;
      AppCompatTextView showsText = rootView.findViewById(id);
      if (showsText == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, since any View can serve as the root.
      return new CustomAllShowsTileBinding(rootView, showBase, showLike,
          showTileNotificationsIcon, showsText);
    }
    // Reached only through break, with id holding the missing view's ID; getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
