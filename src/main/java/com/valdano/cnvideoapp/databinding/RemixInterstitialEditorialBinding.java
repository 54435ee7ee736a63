/*
 * Holds typed references to the seven child views of the remix_interstitial_editorial layout under
 * a ConstraintLayout root. Both inflate overloads build the tree and then defer to bind. bind
 * searches the root for each id in turn and either returns a filled holder or throws a
 * NullPointerException that names the first id it could not find. Callers then read the public
 * final fields, or use getRoot() to place the whole layout.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class RemixInterstitialEditorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final SimpleDraweeView logo;

  @NonNull
  public final LinearLayout nextVideoBtn;

  @NonNull
  public final TextView nextVideoBtnText;

  @NonNull
  public final SimpleDraweeView videoTile;

  @NonNull
  public final ImageView videoTilePlay;

  @NonNull
  public final TextView watchNowBtn;

  private RemixInterstitialEditorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView backgroundImage, @NonNull SimpleDraweeView logo,
      @NonNull LinearLayout nextVideoBtn, @NonNull TextView nextVideoBtnText,
      @NonNull SimpleDraweeView videoTile, @NonNull ImageView videoTilePlay,
      @NonNull TextView watchNowBtn) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.logo = logo;
    this.nextVideoBtn = nextVideoBtn;
    this.nextVideoBtnText = nextVideoBtnText;
    this.videoTile = videoTile;
    this.videoTilePlay = videoTilePlay;
    this.watchNowBtn = watchNowBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixInterstitialEditorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixInterstitialEditorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next line, which still lets a non-null parent shape the root's
    // layout params during inflation; attachToParent true with parent null ends in a
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.remix_interstitial_editorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixInterstitialEditorialBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Seven lookups run in field order and the first failure wins; if backgroundImage and logo
    // exist but nextVideoBtn does not, id is R.id.nextVideoBtn at the break and the remaining four
    // ids are never checked.
    missingId: {
      id = R.id.backgroundImage;
      SimpleDraweeView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.logo;
      SimpleDraweeView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.nextVideoBtn;
      LinearLayout nextVideoBtn = rootView.findViewById(id);
      if (nextVideoBtn == null) {
        break missingId;
      }

      id = R.id.nextVideoBtnText;
      TextView nextVideoBtnText = rootView.findViewById(id);
      if (nextVideoBtnText == null) {
        break missingId;
      }

      id = R.id.videoTile;
      SimpleDraweeView videoTile = rootView.findViewById(id);
      if (videoTile == null) {
        break missingId;
      }

      id = R.id.videoTilePlay;
      // The declared ImageView type is enforced on assignment, so a view of an unrelated class
      // under this id throws a ClassCastException instead of reaching the error below.
      ImageView videoTilePlay = rootView.findViewById(id);
      if (videoTilePlay == null) {
        break missingId;
      }

      id = R.id.watchNowBtn;
      TextView watchNowBtn = rootView.findViewById(id);
      if (watchNowBtn == null) {
        break missingId;
      }

      // Only after every child is found is the root cast; a root of any class other than
      // ConstraintLayout or a subclass throws a ClassCastException here.
      return new RemixInterstitialEditorialBinding((ConstraintLayout) rootView, backgroundImage,
          logo, nextVideoBtn, nextVideoBtnText, videoTile, videoTilePlay, watchNowBtn);
    }
    // id still holds the value from the failed lookup, and the exception message is built from its
    // resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
