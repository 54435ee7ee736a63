/*
 * Wraps the inflated split-screen onboarding layout and holds direct references to its logos,
 * pattern backgrounds, guidelines, horizontal fragment list, preschool button and start-watching
 * controls. Callers either inflate the layout through one of the two inflate overloads or hand an
 * existing tree to bind. Every path ends in bind, which looks up each required view by ID once and
 * builds the binding. Lookups stop at the first ID that is absent, and bind then throws instead of
 * returning a partly filled binding. Once built, the binding only exposes the views; it keeps no
 * other state.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.ui.TopTitleText;

/**
 * Instances exist only after bind has found every view, so each public field can be used without a
 * null check.
 */
public final class FragmentSplitScreenOnboardingBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts it to ConstraintLayout, so a layout
   * whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomPatternBackground;

  @NonNull
  public final AppCompatImageView cnLogo;

  @NonNull
  public final AppCompatImageView cntoLogo;

  @NonNull
  public final LinearLayout customFragmentList;

  @NonNull
  public final HorizontalScrollView customFragmentListScroll;

  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final AppCompatButton preschoolOnlyBtn;

  /**
   * A FrameLayout found by ID inside the tree; it is a separate view from rootView despite the
   * name.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout startWatching;

  @NonNull
  public final ImageView startWatchingIcon;

  @NonNull
  public final AppCompatTextView startWatchingText;

  @NonNull
  public final TopTitleText text;

  @NonNull
  public final FrameLayout topPatternBackground;

  /**
   * Private so that bind is the only way to create a binding, which keeps the all-views-present
   * rule in one place.
   */
  private FragmentSplitScreenOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomPatternBackground, @NonNull AppCompatImageView cnLogo,
      @NonNull AppCompatImageView cntoLogo, @NonNull LinearLayout customFragmentList,
      @NonNull HorizontalScrollView customFragmentListScroll, @NonNull Guideline guide1,
      @NonNull Guideline guide2, @NonNull AppCompatButton preschoolOnlyBtn,
      @NonNull FrameLayout rootLayout, @NonNull LinearLayout startWatching,
      @NonNull ImageView startWatchingIcon, @NonNull AppCompatTextView startWatchingText,
      @NonNull TopTitleText text, @NonNull FrameLayout topPatternBackground) {
    this.rootView = rootView;
    this.bottomPatternBackground = bottomPatternBackground;
    this.cnLogo = cnLogo;
    this.cntoLogo = cntoLogo;
    this.customFragmentList = customFragmentList;
    this.customFragmentListScroll = customFragmentListScroll;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.preschoolOnlyBtn = preschoolOnlyBtn;
    this.rootLayout = rootLayout;
    this.startWatching = startWatching;
    this.startWatchingIcon = startWatchingIcon;
    this.startWatchingText = startWatchingText;
    this.text = text;
    this.topPatternBackground = topPatternBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentSplitScreenOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplitScreenOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so LayoutInflater can build layout params from it, but always with attach
    // false. The returned view is then the layout's own root and not the parent, which is what
    // bind must search. When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_split_screen_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplitScreenOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the last lookup, so a break out of this labelled block leaves
    // behind the exact ID that was missing. The return statement inside the block is reached only
    // when every lookup succeeded.
    missingId: {
      id = R.id.bottom_pattern_background;
      ImageView bottomPatternBackground = rootView.findViewById(id);
      if (bottomPatternBackground == null) {
        break missingId;
      }

      id = R.id.cnLogo;
      AppCompatImageView cnLogo = rootView.findViewById(id);
      if (cnLogo == null) {
        break missingId;
      }

      id = R.id.cntoLogo;
      AppCompatImageView cntoLogo = rootView.findViewById(id);
      if (cntoLogo == null) {
        break missingId;
      }

      id = R.id.customFragmentList;
      LinearLayout customFragmentList = rootView.findViewById(id);
      if (customFragmentList == null) {
        break missingId;
      }

      id = R.id.customFragmentListScroll;
      HorizontalScrollView customFragmentListScroll = rootView.findViewById(id);
      if (customFragmentListScroll == null) {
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

      id = R.id.preschoolOnlyBtn;
      AppCompatButton preschoolOnlyBtn = rootView.findViewById(id);
      if (preschoolOnlyBtn == null) {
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
      FrameLayout topPatternBackground = rootView.findViewById(id);
      if (topPatternBackground == null) {
        break missingId;
      }

      // The lookups run in field order, and the first absent view stops them, so only one missing
      // ID is reported even if several are absent.
      return new FragmentSplitScreenOnboardingBinding((ConstraintLayout) rootView,
          bottomPatternBackground, cnLogo, cntoLogo, customFragmentList, customFragmentListScroll,
          guide1, guide2, preschoolOnlyBtn, rootLayout, startWatching, startWatchingIcon,
          startWatchingText, text, topPatternBackground);
    }
    // If cnLogo were absent, id would still hold R.id.cnLogo, and the message would read "Missing
    // required view with ID: " followed by its package:id/cnLogo resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
