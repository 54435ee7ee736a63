/*
 * Typed view holder for the fragment_single_style_on_bording layout, whose root is a
 * ConstraintLayout. It keeps seventeen child views, among them four Guidelines, two
 * HorizontalTilingView pattern strips, two TopTitleText labels, a RecyclerView and several
 * LinearLayout containers. inflate builds the views detached from any parent, appends the root to
 * the parent when asked, and hands the root to bind. bind resolves each id in turn and builds the
 * holder only when every view exists. The first absent id ends the search with a
 * NullPointerException naming it.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.ui.HorizontalTilingView;
import com.valdano.cnvideoapp.common.ui.TopTitleText;

public final class FragmentSingleStyleOnBordingBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; it is distinct from the rootLayout field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton allShowsBtn;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final ImageView backButtonIcon;

  @NonNull
  public final TextView backButtonText;

  @NonNull
  public final HorizontalTilingView bottomPatternBackground;

  /**
   * Guidelines are invisible positioning helpers of ConstraintLayout; keeping references allows
   * their positions to be read or changed from code.
   */
  @NonNull
  public final Guideline bottomPatternBackgroundGuide;

  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final RecyclerView onBoardingCharacterList;

  @NonNull
  public final TopTitleText pickShowsText;

  /**
   * A FrameLayout found by id inside the hierarchy. It cannot be the ConstraintLayout root itself,
   * because that match would fail the FrameLayout cast.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout startWatching;

  @NonNull
  public final ImageView startWatchingIcon;

  /**
   * Typed as AppCompatTextView while backButtonText is a plain TextView, so each id must be
   * declared with a compatible class in the layout.
   */
  @NonNull
  public final AppCompatTextView startWatchingText;

  /**
   * Same TopTitleText class as pickShowsText, looked up under the plain id text.
   */
  @NonNull
  public final TopTitleText text;

  @NonNull
  public final HorizontalTilingView topPatternBackground;

  @NonNull
  public final Guideline topPatternBackgroundGuide;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentSingleStyleOnBordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton allShowsBtn, @NonNull LinearLayout backButton,
      @NonNull ImageView backButtonIcon, @NonNull TextView backButtonText,
      @NonNull HorizontalTilingView bottomPatternBackground,
      @NonNull Guideline bottomPatternBackgroundGuide, @NonNull Guideline guide1,
      @NonNull Guideline guide2, @NonNull RecyclerView onBoardingCharacterList,
      @NonNull TopTitleText pickShowsText, @NonNull FrameLayout rootLayout,
      @NonNull LinearLayout startWatching, @NonNull ImageView startWatchingIcon,
      @NonNull AppCompatTextView startWatchingText, @NonNull TopTitleText text,
      @NonNull HorizontalTilingView topPatternBackground,
      @NonNull Guideline topPatternBackgroundGuide) {
    this.rootView = rootView;
    this.allShowsBtn = allShowsBtn;
    this.backButton = backButton;
    this.backButtonIcon = backButtonIcon;
    this.backButtonText = backButtonText;
    this.bottomPatternBackground = bottomPatternBackground;
    this.bottomPatternBackgroundGuide = bottomPatternBackgroundGuide;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.onBoardingCharacterList = onBoardingCharacterList;
    this.pickShowsText = pickShowsText;
    this.rootLayout = rootLayout;
    this.startWatching = startWatching;
    this.startWatchingIcon = startWatchingIcon;
    this.startWatchingText = startWatchingText;
    this.text = text;
    this.topPatternBackground = topPatternBackground;
    this.topPatternBackgroundGuide = topPatternBackgroundGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleStyleOnBordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller must place getRoot() in a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleStyleOnBordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater create layout params from parent while
    // returning the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_single_style_on_bording, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleStyleOnBordingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in the order below, so if both guide1 and text are missing, the exception names
    // guide1.
    missingId: {
      id = R.id.allShowsBtn;
      AppCompatButton allShowsBtn = rootView.findViewById(id);
      if (allShowsBtn == null) {
        break missingId;
      }

      id = R.id.backButton;
      LinearLayout backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backButtonIcon;
      ImageView backButtonIcon = rootView.findViewById(id);
      if (backButtonIcon == null) {
        break missingId;
      }

      id = R.id.backButtonText;
      TextView backButtonText = rootView.findViewById(id);
      if (backButtonText == null) {
        break missingId;
      }

      // Resource ids here use underscores while the fields are camelCase, so a renamed id in the
      // layout only shows up as this lookup failing.
      id = R.id.bottom_pattern_background;
      HorizontalTilingView bottomPatternBackground = rootView.findViewById(id);
      if (bottomPatternBackground == null) {
        break missingId;
      }

      id = R.id.bottom_pattern_background_guide;
      Guideline bottomPatternBackgroundGuide = rootView.findViewById(id);
      if (bottomPatternBackgroundGuide == null) {
        break missingId;
      }

      id = R.id.guide1;
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      Guideline guide2 = rootView.findViewById(id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.onBoardingCharacterList;
      // findViewById returns the first match in rootView's subtree, so a duplicated id elsewhere
      // in the layout can yield a different view than expected.
      RecyclerView onBoardingCharacterList = rootView.findViewById(id);
      if (onBoardingCharacterList == null) {
        break missingId;
      }

      id = R.id.pickShowsText;
      TopTitleText pickShowsText = rootView.findViewById(id);
      if (pickShowsText == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      FrameLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.startWatching;
      LinearLayout startWatching = rootView.findViewById(id);
      if (startWatching == null) {
        break missingId;
      }

      id = R.id.startWatchingIcon;
      ImageView startWatchingIcon = rootView.findViewById(id);
      if (startWatchingIcon == null) {
        break missingId;
      }

      id = R.id.startWatchingText;
      AppCompatTextView startWatchingText = rootView.findViewById(id);
      if (startWatchingText == null) {
        break missingId;
      }

      id = R.id.text;
      TopTitleText text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top_pattern_background;
      HorizontalTilingView topPatternBackground = rootView.findViewById(id);
      if (topPatternBackground == null) {
        break missingId;
      }

      id = R.id.top_pattern_background_guide;
      Guideline topPatternBackgroundGuide = rootView.findViewById(id);
      if (topPatternBackgroundGuide == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a ConstraintLayout; another class throws
      // ClassCastException even after every lookup succeeds.
      return new FragmentSingleStyleOnBordingBinding((ConstraintLayout) rootView, allShowsBtn,
          backButton, backButtonIcon, backButtonText, bottomPatternBackground,
          bottomPatternBackgroundGuide, guide1, guide2, onBoardingCharacterList, pickShowsText,
          rootLayout, startWatching, startWatchingIcon, startWatchingText, text,
          topPatternBackground, topPatternBackgroundGuide);
    }
    // Resolves the numeric id to its resource name, such as "com.valdano.cnvideoapp:id/guide1", so
    // the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException carries the failure, so a layout lacking any required view fails at
    // bind time instead of when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
