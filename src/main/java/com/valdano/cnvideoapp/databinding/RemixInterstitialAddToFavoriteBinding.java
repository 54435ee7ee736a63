/*
 * Binds the interstitial add-to-favorite screen. Its root is a ConstraintLayout holding three
 * InterstitialShowTile slots, each paired with a TextView, plus top and bottom Guidelines, an
 * add-more-shows TextView, and a next-video button with its label. Unlike the other bindings here,
 * inflate creates the layout as a new view tree, optionally adds it to a parent, and binds that
 * new root, so getRoot returns the ConstraintLayout itself. bind resolves eleven views by ID,
 * reuses the root as the container field, and throws naming the first missing ID.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.shows.tile.InterstitialShowTile;

public final class RemixInterstitialAddToFavoriteBinding implements ViewBinding {
  /**
   * Declared as a ConstraintLayout so getRoot can return that type without a cast at call sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InterstitialShowTile addToYourMixItem1;

  @NonNull
  public final TextView addToYourMixItem1Txt;

  @NonNull
  public final InterstitialShowTile addToYourMixItem2;

  @NonNull
  public final TextView addToYourMixItem2Txt;

  @NonNull
  public final InterstitialShowTile addToYourMixItem3;

  @NonNull
  public final TextView addToYourMixItem3Txt;

  @NonNull
  public final Guideline bottomGuide;

  /**
   * container refers to the same object as rootView; it is not looked up by ID.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView interstitialAddToFavoriteAddMoreShowsText;

  @NonNull
  public final LinearLayout nextVideoBtn;

  @NonNull
  public final TextView nextVideoBtnText;

  @NonNull
  public final Guideline topGuide;

  private RemixInterstitialAddToFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull InterstitialShowTile addToYourMixItem1, @NonNull TextView addToYourMixItem1Txt,
      @NonNull InterstitialShowTile addToYourMixItem2, @NonNull TextView addToYourMixItem2Txt,
      @NonNull InterstitialShowTile addToYourMixItem3, @NonNull TextView addToYourMixItem3Txt,
      @NonNull Guideline bottomGuide, @NonNull ConstraintLayout container,
      @NonNull TextView interstitialAddToFavoriteAddMoreShowsText, @NonNull LinearLayout nextVideoBtn,
      @NonNull TextView nextVideoBtnText, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.addToYourMixItem1 = addToYourMixItem1;
    this.addToYourMixItem1Txt = addToYourMixItem1Txt;
    this.addToYourMixItem2 = addToYourMixItem2;
    this.addToYourMixItem2Txt = addToYourMixItem2Txt;
    this.addToYourMixItem3 = addToYourMixItem3;
    this.addToYourMixItem3Txt = addToYourMixItem3Txt;
    this.bottomGuide = bottomGuide;
    this.container = container;
    this.interstitialAddToFavoriteAddMoreShowsText = interstitialAddToFavoriteAddMoreShowsText;
    this.nextVideoBtn = nextVideoBtn;
    this.nextVideoBtnText = nextVideoBtnText;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixInterstitialAddToFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must then add the returned root to a
    // view tree, and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixInterstitialAddToFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, even when a parent is given, so
    // parent only supplies layout params for the root. Any attaching is done separately below.
    View root = inflater.inflate(R.layout.remix_interstitial_add_to_favorite, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixInterstitialAddToFavoriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addToYourMixItem1;
      InterstitialShowTile addToYourMixItem1 = rootView.findViewById(id);
      if (addToYourMixItem1 == null) {
        break missingId;
      }

      id = R.id.addToYourMixItem1Txt;
      TextView addToYourMixItem1Txt = rootView.findViewById(id);
      if (addToYourMixItem1Txt == null) {
        break missingId;
      }

      id = R.id.addToYourMixItem2;
      InterstitialShowTile addToYourMixItem2 = rootView.findViewById(id);
      if (addToYourMixItem2 == null) {
        break missingId;
      }

      id = R.id.addToYourMixItem2Txt;
      TextView addToYourMixItem2Txt = rootView.findViewById(id);
      if (addToYourMixItem2Txt == null) {
        break missingId;
      }

      id = R.id.addToYourMixItem3;
      InterstitialShowTile addToYourMixItem3 = rootView.findViewById(id);
      if (addToYourMixItem3 == null) {
        break missingId;
      }

      id = R.id.addToYourMixItem3Txt;
      TextView addToYourMixItem3Txt = rootView.findViewById(id);
      if (addToYourMixItem3Txt == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = rootView.findViewById(id);
      if (bottomGuide == null) {
        break missingId;
      }

      // The container field is the root itself cast to ConstraintLayout, so reaching this line
      // with a root of another type throws a ClassCastException. id is not changed here, so a
      // later break still reports the right ID.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.interstitialAddToFavoriteAddMoreShowsText;
      TextView interstitialAddToFavoriteAddMoreShowsText = rootView.findViewById(id);
      if (interstitialAddToFavoriteAddMoreShowsText == null) {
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

      id = R.id.topGuide;
      Guideline topGuide = rootView.findViewById(id);
      if (topGuide == null) {
        break missingId;
      }

      // The same cast is applied for the root field, so container and getRoot refer to one object.
      return new RemixInterstitialAddToFavoriteBinding((ConstraintLayout) rootView,
          addToYourMixItem1, addToYourMixItem1Txt, addToYourMixItem2, addToYourMixItem2Txt,
          addToYourMixItem3, addToYourMixItem3Txt, bottomGuide, container,
          interstitialAddToFavoriteAddMoreShowsText, nextVideoBtn, nextVideoBtnText, topGuide);
    }
    // id holds whichever lookup failed first. With lookups in the order shown, a layout missing
    // both addToYourMixItem2Txt and topGuide reports addToYourMixItem2Txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
