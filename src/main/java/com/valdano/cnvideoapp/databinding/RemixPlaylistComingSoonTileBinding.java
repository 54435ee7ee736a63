/*
 * Binds the remind-me button, thumbnail image and title views of the
 * remix_playlist_coming_soon_tile layout to typed final fields. inflate attaches the layout to a
 * given parent and binds that parent; bind finds the three views by ID and builds the binding only
 * when all exist, otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.playlist.widget.RemindMeButton;

import java.util.Objects;

public final class RemixPlaylistComingSoonTileBinding implements ViewBinding {
  /**
   * Returned by getRoot; after inflate this is the caller's parent, which now holds the tile's
   * views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RemindMeButton comingSoonRemindMeBtn;

  @NonNull
  public final SimpleDraweeView comingSoonTileThumbnailImg;

  @NonNull
  public final TextView comingSoonTitle;

  private RemixPlaylistComingSoonTileBinding(@NonNull View rootView,
      @NonNull RemindMeButton comingSoonRemindMeBtn,
      @NonNull SimpleDraweeView comingSoonTileThumbnailImg, @NonNull TextView comingSoonTitle) {
    this.rootView = rootView;
    this.comingSoonRemindMeBtn = comingSoonRemindMeBtn;
    this.comingSoonTileThumbnailImg = comingSoonTileThumbnailImg;
    this.comingSoonTitle = comingSoonTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixPlaylistComingSoonTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, the views are added to parent, so bind must
    // search parent rather than a separate root.
    inflater.inflate(R.layout.remix_playlist_coming_soon_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixPlaylistComingSoonTileBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, on a null result and break, it names the view
    // that was not found.
    missingId: {
      id = R.id.comingSoonRemindMeBtn;
      RemindMeButton comingSoonRemindMeBtn = (RemindMeButton) rootView.findViewById(id);
      if (comingSoonRemindMeBtn == null) {
        break missingId;
      }

      id = R.id.comingSoonTileThumbnailImg;
      SimpleDraweeView comingSoonTileThumbnailImg = (SimpleDraweeView) rootView.findViewById(id);
      if (comingSoonTileThumbnailImg == null) {
        break missingId;
      }

      id = R.id.comingSoonTitle;
      TextView comingSoonTitle = (TextView) rootView.findViewById(id);
      if (comingSoonTitle == null) {
        break missingId;
      }

      return new RemixPlaylistComingSoonTileBinding(rootView, comingSoonRemindMeBtn,
          comingSoonTileThumbnailImg, comingSoonTitle);
    }
    // getResourceName gives the readable name of the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
