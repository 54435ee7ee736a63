/*
 * Gives typed access to a detail header whose FrameLayout root holds a title, a subtitle,
 * description, duration, rating and time text, a container, and two guidelines. The inflate
 * overloads create the layout detached, optionally add it to a parent, and hand the root to bind.
 * bind resolves all nine children by id in a fixed order and builds the binding only if every one
 * is present. Otherwise it throws a NullPointerException carrying the missing id's resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView ratingView;

  /**
   * Holds the view found by the time lookup in bind. The constructor stores its timeView parameter
   * under this field name.
   */
  @NonNull
  public final TextView mainChangedText;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * The parameter order differs from the lookup order in bind. Several parameters share the type
   * TextView, so a swapped argument would still compile and attach the wrong view to a field.
   */
  private DetailHeaderBinding(@NonNull FrameLayout rootView, @NonNull Guideline endGuideline,
      @NonNull FrameLayout container, @NonNull TextView descriptionView,
      @NonNull TextView durationView, @NonNull TextView ratingView, @NonNull TextView timeView,
      @NonNull TextView subtitleView, @NonNull Guideline startGuideline,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.container = container;
    this.descriptionView = descriptionView;
    this.durationView = durationView;
    this.ratingView = ratingView;
    this.mainChangedText = timeView;
    this.subtitleView = subtitleView;
    this.startGuideline = startGuideline;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind later casts to
    // FrameLayout. Attaching happens separately, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(2131558719, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the child that was not
    // found. If both the container and the title are absent, only the container's id is reported,
    // because it is checked first.
    missingId: {
      id = 2131361808;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131361809;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362048;
      // The guidelines are looked up and required like any other child, so a layout lacking either
      // one cannot be bound.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = 2131362328;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = 2131362449;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = 2131362452;
      TextView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = 2131362739;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = 2131362995;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363043;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a FrameLayout.
      return new DetailHeaderBinding((FrameLayout) rootView, endGuideline, container,
          descriptionView, durationView, ratingView, timeView, subtitleView, startGuideline,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
