/*
 * Wraps the remix_interstitial_add_to_your_mix layout so callers reach its six child views through
 * typed fields instead of repeated lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind finds each required child by id, stops at the first one that is
 * absent and throws with that id's resource name, and otherwise builds the holder. The root
 * ConstraintLayout is also exposed as container, so container and getRoot() return the same
 * object.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.shows.tile.InterstitialShowTile;

public final class RemixInterstitialAddToYourMixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addToMixText;

  @NonNull
  public final InterstitialShowTile addToYourMixItem;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  /**
   * Never looked up by id: bind stores the root view itself here, so this is always the same
   * instance that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout nextVideoBtn;

  @NonNull
  public final TextView nextVideoBtnText;

  private RemixInterstitialAddToYourMixBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addToMixText, @NonNull InterstitialShowTile addToYourMixItem,
      @NonNull SimpleDraweeView backgroundImage, @NonNull ConstraintLayout container,
      @NonNull LinearLayout nextVideoBtn, @NonNull TextView nextVideoBtnText) {
    this.rootView = rootView;
    this.addToMixText = addToMixText;
    this.addToYourMixItem = addToYourMixItem;
    this.backgroundImage = backgroundImage;
    this.container = container;
    this.nextVideoBtn = nextVideoBtn;
    this.nextVideoBtnText = nextVideoBtnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixInterstitialAddToYourMixBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container until whoever adds
    // it supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixInterstitialAddToYourMixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so the parent only
    // supplies layout params here and the add happens on the next line; with attachToParent true
    // and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.remix_interstitial_add_to_your_mix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixInterstitialAddToYourMixBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order; for example, if addToMixText and addToYourMixItem are found but
    // backgroundImage is missing, the block exits with id still holding R.id.backgroundImage, and
    // nextVideoBtn is never searched.
    missingId: {
      id = R.id.addToMixText;
      TextView addToMixText = rootView.findViewById(id);
      if (addToMixText == null) {
        break missingId;
      }

      id = R.id.addToYourMixItem;
      // findViewById assigns to the declared type, so a view with this id but another class fails
      // with a ClassCastException rather than the missing-view error.
      InterstitialShowTile addToYourMixItem = rootView.findViewById(id);
      if (addToYourMixItem == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      SimpleDraweeView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      // The root is cast, not searched, so a root that is not a ConstraintLayout fails here with a
      // ClassCastException before the last two lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      return new RemixInterstitialAddToYourMixBinding((ConstraintLayout) rootView, addToMixText,
          addToYourMixItem, backgroundImage, container, nextVideoBtn, nextVideoBtnText);
    }
    // Reached only through a break, so id is always the one whose lookup returned null;
    // getResourceName turns the number into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
