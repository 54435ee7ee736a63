/*
 * Binds the windowed poster tile, giving typed access to two SimpleDraweeView images: one for the
 * background and one for the foreground. inflate adds the layout into the given parent and binds
 * the parent, so the parent is the root returned by getRoot. bind resolves both images by ID and
 * throws if either is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class RemixAllShowsWindowedPosterTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView allShowsWindowedPosterBackgroundImage;

  @NonNull
  public final SimpleDraweeView allShowsWindowedPosterForegroundImage;

  private RemixAllShowsWindowedPosterTileBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView allShowsWindowedPosterBackgroundImage,
      @NonNull SimpleDraweeView allShowsWindowedPosterForegroundImage) {
    this.rootView = rootView;
    this.allShowsWindowedPosterBackgroundImage = allShowsWindowedPosterBackgroundImage;
    this.allShowsWindowedPosterForegroundImage = allShowsWindowedPosterForegroundImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixAllShowsWindowedPosterTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated directly into parent. A null parent is therefore rejected before
    // inflation, with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.remix_all_shows_windowed_poster_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixAllShowsWindowedPosterTileBinding bind(@NonNull View rootView) {
    int id;
    // The background image is looked up before the foreground. id is updated before each lookup so
    // that after a break it names the missing view; if both are absent, the background ID is the
    // one reported.
    missingId: {
      id = R.id.allShowsWindowedPosterBackgroundImage;
      SimpleDraweeView allShowsWindowedPosterBackgroundImage = rootView.findViewById(id);
      if (allShowsWindowedPosterBackgroundImage == null) {
        break missingId;
      }

      id = R.id.allShowsWindowedPosterForegroundImage;
      SimpleDraweeView allShowsWindowedPosterForegroundImage = rootView.findViewById(id);
      if (allShowsWindowedPosterForegroundImage == null) {
        break missingId;
      }

      return new RemixAllShowsWindowedPosterTileBinding(rootView,
          allShowsWindowedPosterBackgroundImage, allShowsWindowedPosterForegroundImage);
    }
    // The numeric ID is converted to its resource name so the exception message identifies the
    // view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
