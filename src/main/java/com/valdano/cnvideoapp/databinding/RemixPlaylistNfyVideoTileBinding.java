/*
 * Binds the seven views of the remix_playlist_nfy_video_tile layout to typed final fields:
 * background, character image, checkmark icon, play icon, progress bar, thumbnail image and title.
 * inflate attaches the layout to the caller's parent and then binds that parent. bind looks up
 * each view by ID in field order and builds the binding only after all seven are found. The first
 * missing one ends binding with a NullPointerException that names its resource ID. The binding
 * keeps these references unchanged and holds no other state.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.playlist.widget.NowWatchingIcon;

import java.util.Objects;

public final class RemixPlaylistNfyVideoTileBinding implements ViewBinding {
  /**
   * The view bind searched and getRoot returns; after inflate it is the parent passed in, not a
   * view created here.
   */
  @NonNull
  private final View rootView;

  /**
   * Typed as plain View, so any view class under this ID is accepted without a cast.
   */
  @NonNull
  public final View nfyVideoTileBackground;

  @NonNull
  public final SimpleDraweeView nfyVideoTileCharacterImg;

  @NonNull
  public final ImageView nfyVideoTileCheckmarkIcon;

  @NonNull
  public final NowWatchingIcon nfyVideoTilePlayIcon;

  @NonNull
  public final ProgressBar nfyVideoTileProgress;

  @NonNull
  public final SimpleDraweeView nfyVideoTileThumbnailImg;

  @NonNull
  public final TextView nfyVideoTileTitle;

  private RemixPlaylistNfyVideoTileBinding(@NonNull View rootView,
      @NonNull View nfyVideoTileBackground, @NonNull SimpleDraweeView nfyVideoTileCharacterImg,
      @NonNull ImageView nfyVideoTileCheckmarkIcon, @NonNull NowWatchingIcon nfyVideoTilePlayIcon,
      @NonNull ProgressBar nfyVideoTileProgress,
      @NonNull SimpleDraweeView nfyVideoTileThumbnailImg, @NonNull TextView nfyVideoTileTitle) {
    this.rootView = rootView;
    this.nfyVideoTileBackground = nfyVideoTileBackground;
    this.nfyVideoTileCharacterImg = nfyVideoTileCharacterImg;
    this.nfyVideoTileCheckmarkIcon = nfyVideoTileCheckmarkIcon;
    this.nfyVideoTilePlayIcon = nfyVideoTilePlayIcon;
    this.nfyVideoTileProgress = nfyVideoTileProgress;
    this.nfyVideoTileThumbnailImg = nfyVideoTileThumbnailImg;
    this.nfyVideoTileTitle = nfyVideoTileTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixPlaylistNfyVideoTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // A non-null parent with no attach flag makes the inflater add the tile's views to parent, so
    // bind(parent) can find them beneath it.
    inflater.inflate(R.layout.remix_playlist_nfy_video_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixPlaylistNfyVideoTileBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves the missing view's ID in id; with seven
    // checks in order, only the first absent view is reported.
    missingId: {
      id = R.id.nfyVideoTileBackground;
      // No cast here, matching the View-typed field, so this lookup cannot fail on type, only on
      // absence.
      View nfyVideoTileBackground = rootView.findViewById(id);
      if (nfyVideoTileBackground == null) {
        break missingId;
      }

      id = R.id.nfyVideoTileCharacterImg;
      SimpleDraweeView nfyVideoTileCharacterImg = (SimpleDraweeView) rootView.findViewById(id);
      if (nfyVideoTileCharacterImg == null) {
        break missingId;
      }

      id = R.id.nfyVideoTileCheckmarkIcon;
      ImageView nfyVideoTileCheckmarkIcon = (ImageView) rootView.findViewById(id);
      if (nfyVideoTileCheckmarkIcon == null) {
        break missingId;
      }

      id = R.id.nfyVideoTilePlayIcon;
      // A view under this ID that is not a NowWatchingIcon throws ClassCastException at this cast
      // rather than the missing-view exception.
      NowWatchingIcon nfyVideoTilePlayIcon = (NowWatchingIcon) rootView.findViewById(id);
      if (nfyVideoTilePlayIcon == null) {
        break missingId;
      }

      id = R.id.nfyVideoTileProgress;
      ProgressBar nfyVideoTileProgress = (ProgressBar) rootView.findViewById(id);
      if (nfyVideoTileProgress == null) {
        break missingId;
      }

      id = R.id.nfyVideoTileThumbnailImg;
      SimpleDraweeView nfyVideoTileThumbnailImg = (SimpleDraweeView) rootView.findViewById(id);
      if (nfyVideoTileThumbnailImg == null) {
        break missingId;
      }

      id = R.id.nfyVideoTileTitle;
      TextView nfyVideoTileTitle = (TextView) rootView.findViewById(id);
      if (nfyVideoTileTitle == null) {
        break missingId;
      }

      return new RemixPlaylistNfyVideoTileBinding(rootView, nfyVideoTileBackground,
          nfyVideoTileCharacterImg, nfyVideoTileCheckmarkIcon, nfyVideoTilePlayIcon,
          nfyVideoTileProgress, nfyVideoTileThumbnailImg, nfyVideoTileTitle);
    }
    // getResourceName turns the failing numeric ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
