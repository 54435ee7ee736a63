/*
 * Binds the two text views of the remix_playlist_see_more_tile layout, show title and tile text,
 * to typed final fields. inflate attaches the layout to a given parent and binds that parent; bind
 * builds the binding only if both views are found, otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RemixPlaylistSeeMoreTileBinding implements ViewBinding {
  /**
   * Returned by getRoot; after inflate it is the caller's parent, which holds the tile's views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView seeMoreTileShowTitle;

  @NonNull
  public final TextView seeMoreTileText;

  private RemixPlaylistSeeMoreTileBinding(@NonNull View rootView,
      @NonNull TextView seeMoreTileShowTitle, @NonNull TextView seeMoreTileText) {
    this.rootView = rootView;
    this.seeMoreTileShowTitle = seeMoreTileShowTitle;
    this.seeMoreTileText = seeMoreTileText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixPlaylistSeeMoreTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, the views go into parent, so parent is what bind
    // searches.
    inflater.inflate(R.layout.remix_playlist_see_more_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixPlaylistSeeMoreTileBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a null result break out with that view's ID kept for the
    // error.
    missingId: {
      id = R.id.seeMoreTileShowTitle;
      TextView seeMoreTileShowTitle = (TextView) rootView.findViewById(id);
      if (seeMoreTileShowTitle == null) {
        break missingId;
      }

      id = R.id.seeMoreTileText;
      TextView seeMoreTileText = (TextView) rootView.findViewById(id);
      if (seeMoreTileText == null) {
        break missingId;
      }

      return new RemixPlaylistSeeMoreTileBinding(rootView, seeMoreTileShowTitle, seeMoreTileText);
    }
    // Resolves the missing numeric ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
