/*
 * Holds typed references to the seven views of the remix_video_player_v2 layout, which is inflated
 * straight into a caller-given parent, so the parent itself serves as the root. inflate adds the
 * layout's views to the parent and then calls bind on the parent. bind searches that subtree for
 * each id in a fixed order and either constructs the binding or throws a NullPointerException
 * naming the first absent id. Only bind calls the private constructor.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.video.ui.Loader;
import com.valdano.cnvideoapp.generic.videov2.ui.AdIndicator;
import com.valdano.cnvideoapp.generic.videov2.ui.ErrorScreen;

public final class RemixVideoPlayerV2Binding implements ViewBinding {
  /**
   * For bindings made by inflate this is the caller's parent, not a view declared in the layout
   * file.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AdIndicator adIndicatorUI;

  @NonNull
  public final SimpleDraweeView castingBackgroundUI;

  @NonNull
  public final ErrorScreen errorScreenUI;

  @NonNull
  public final ImageView interstitialPlaceHolderUI;

  @NonNull
  public final Loader loaderUI;

  @NonNull
  public final View touchFrameUI;

  @NonNull
  public final FrameLayout videoFrameUI;

  private RemixVideoPlayerV2Binding(@NonNull View rootView, @NonNull AdIndicator adIndicatorUI,
      @NonNull SimpleDraweeView castingBackgroundUI, @NonNull ErrorScreen errorScreenUI,
      @NonNull ImageView interstitialPlaceHolderUI, @NonNull Loader loaderUI,
      @NonNull View touchFrameUI, @NonNull FrameLayout videoFrameUI) {
    this.rootView = rootView;
    this.adIndicatorUI = adIndicatorUI;
    this.castingBackgroundUI = castingBackgroundUI;
    this.errorScreenUI = errorScreenUI;
    this.interstitialPlaceHolderUI = interstitialPlaceHolderUI;
    this.loaderUI = loaderUI;
    this.touchFrameUI = touchFrameUI;
    this.videoFrameUI = videoFrameUI;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixVideoPlayerV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone enforces nothing at run time, so a null parent fails here with the
    // message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why bind is handed
    // parent rather than the returned view.
    inflater.inflate(R.layout.remix_video_player_v2, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixVideoPlayerV2Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // findViewById searches rootView and all its descendants, so these views may sit at any depth
    // below the root.
    missingId: {
      id = R.id.adIndicatorUI;
      AdIndicator adIndicatorUI = rootView.findViewById(id);
      if (adIndicatorUI == null) {
        break missingId;
      }

      id = R.id.castingBackgroundUI;
      SimpleDraweeView castingBackgroundUI = rootView.findViewById(id);
      if (castingBackgroundUI == null) {
        break missingId;
      }

      id = R.id.errorScreenUI;
      ErrorScreen errorScreenUI = rootView.findViewById(id);
      if (errorScreenUI == null) {
        break missingId;
      }

      id = R.id.interstitialPlaceHolderUI;
      ImageView interstitialPlaceHolderUI = rootView.findViewById(id);
      if (interstitialPlaceHolderUI == null) {
        break missingId;
      }

      id = R.id.loaderUI;
      Loader loaderUI = rootView.findViewById(id);
      if (loaderUI == null) {
        break missingId;
      }

      id = R.id.touchFrameUI;
      // Typed only as View, so a view of any class carrying this id is accepted.
      View touchFrameUI = rootView.findViewById(id);
      if (touchFrameUI == null) {
        break missingId;
      }

      id = R.id.videoFrameUI;
      FrameLayout videoFrameUI = rootView.findViewById(id);
      if (videoFrameUI == null) {
        break missingId;
      }

      return new RemixVideoPlayerV2Binding(rootView, adIndicatorUI, castingBackgroundUI,
          errorScreenUI, interstitialPlaceHolderUI, loaderUI, touchFrameUI, videoFrameUI);
    }
    // Builds the message from the id that failed; for example, if the loader is absent it names
    // R.id.loaderUI.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
