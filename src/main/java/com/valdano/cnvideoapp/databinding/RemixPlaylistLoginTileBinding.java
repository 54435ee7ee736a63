/*
 * Binds the login tile's single text view from the remix_playlist_login_tile layout, attaching the
 * layout to a given parent in inflate and throwing a NullPointerException naming the ID if bind
 * cannot find the view.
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

public final class RemixPlaylistLoginTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView loginTileText;

  private RemixPlaylistLoginTileBinding(@NonNull View rootView, @NonNull TextView loginTileText) {
    this.rootView = rootView;
    this.loginTileText = loginTileText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixPlaylistLoginTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Without an attach flag and with a non-null parent, the layout is added to parent, so parent
    // becomes the root that bind searches and getRoot returns.
    inflater.inflate(R.layout.remix_playlist_login_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixPlaylistLoginTileBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup returns null, the break skips construction and id still holds the text view's
    // ID for the error message below.
    missingId: {
      id = R.id.loginTileText;
      TextView loginTileText = (TextView) rootView.findViewById(id);
      if (loginTileText == null) {
        break missingId;
      }

      return new RemixPlaylistLoginTileBinding(rootView, loginTileText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
