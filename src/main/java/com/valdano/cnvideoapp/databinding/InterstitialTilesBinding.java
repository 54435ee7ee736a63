/*
 * Binds a layout of three InterstitialShowTile views, each with its own TextView, plus two
 * Guidelines, a bottom TextView and a footer bar with its label. The root ConstraintLayout is
 * exposed twice, as getRoot() and as contentLayout. inflate inflates without attaching, optionally
 * adds the view to the parent, and calls bind. bind resolves the children one id at a time, with a
 * single labeled block and one throw site handling any missing view. The binding is built only
 * when every child is present, and its references never change afterwards.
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
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.remix.shows.tile.InterstitialShowTile;

public final class InterstitialTilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InterstitialShowTile tileTop;

  @NonNull
  public final TextView tileTopText;

  @NonNull
  public final InterstitialShowTile tileMid;

  @NonNull
  public final TextView tileMidText;

  @NonNull
  public final InterstitialShowTile tileBottom;

  @NonNull
  public final TextView tileBottomText;

  @NonNull
  public final Guideline firstGuideline;

  /**
   * The same object that getRoot() returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final LinearLayout footerBar;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final Guideline secondGuideline;

  /**
   * Takes the root twice, once as rootView and once as contentLayout, because bind passes the same
   * cast root for both.
   */
  private InterstitialTilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull InterstitialShowTile tileTop, @NonNull TextView tileTopText,
      @NonNull InterstitialShowTile tileMid, @NonNull TextView tileMidText,
      @NonNull InterstitialShowTile tileBottom, @NonNull TextView tileBottomText,
      @NonNull Guideline firstGuideline, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView bottomText, @NonNull LinearLayout footerBar,
      @NonNull TextView footerLabel, @NonNull Guideline secondGuideline) {
    this.rootView = rootView;
    this.tileTop = tileTop;
    this.tileTopText = tileTopText;
    this.tileMid = tileMid;
    this.tileMidText = tileMidText;
    this.tileBottom = tileBottom;
    this.tileBottomText = tileBottomText;
    this.firstGuideline = firstGuideline;
    this.contentLayout = contentLayout;
    this.bottomText = bottomText;
    this.footerBar = footerBar;
    this.footerLabel = footerLabel;
    this.secondGuideline = secondGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterstitialTilesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the result is detached and callers must add it to a hierarchy themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InterstitialTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is controlled
    // separately by the addView call below.
    View root = inflater.inflate(2131558677, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterstitialTilesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets every failed lookup share one exit, with id still set to the id that
    // failed. For example, if the tiles and their texts are found but firstGuideline is not, id is
    // 2131362048 when control reaches the throw.
    missingId: {
      id = 2131361883;
      InterstitialShowTile tileTop = ViewBindings.findChildViewById(rootView, id);
      if (tileTop == null) {
        break missingId;
      }

      id = 2131361884;
      TextView tileTopText = ViewBindings.findChildViewById(rootView, id);
      if (tileTopText == null) {
        break missingId;
      }

      id = 2131361885;
      InterstitialShowTile tileMid = ViewBindings.findChildViewById(rootView, id);
      if (tileMid == null) {
        break missingId;
      }

      id = 2131361886;
      TextView tileMidText = ViewBindings.findChildViewById(rootView, id);
      if (tileMidText == null) {
        break missingId;
      }

      id = 2131361887;
      InterstitialShowTile tileBottom = ViewBindings.findChildViewById(rootView, id);
      if (tileBottom == null) {
        break missingId;
      }

      id = 2131361888;
      TextView tileBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tileBottomText == null) {
        break missingId;
      }

      id = 2131362048;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      // contentLayout is the root cast, not a lookup, so it cannot be reported missing. Because
      // the cast happens before the remaining lookups, a root of the wrong type throws
      // ClassCastException before bottomText and the later ids are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131362377;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      // These footer ids are the same ones HeaderCardBinding and ImageCardBinding search for.
      id = 2131362602;
      LinearLayout footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = 2131362603;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = 2131363043;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      // The cast root fills both the rootView and the contentLayout parameters.
      return new InterstitialTilesBinding(contentLayout, tileTop, tileTopText, tileMid,
          tileMidText, tileBottom, tileBottomText, firstGuideline, contentLayout, bottomText,
          footerBar, footerLabel, secondGuideline);
    }
    // getResourceName gives the symbolic name of the failed id, or throws
    // Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
