/*
 * Collects six views of one layout as public final fields: a spacer, two Guidelines, a thumbnail
 * image, a ShowBackgroundMask and a title text, all found under a parent view. inflate adds the
 * layout into a non-null parent and binds from that parent. bind can be called on any view tree
 * that contains all six ids. The constructor is private, so bind is the only way to get an
 * instance.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShowBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View topSpacer;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final AppCompatImageView thumbImage;

  @NonNull
  public final ShowBackgroundMask backgroundMask;

  @NonNull
  public final AppCompatTextView titleText;

  private ShowBackgroundBinding(@NonNull View rootView, @NonNull View topSpacer,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull AppCompatImageView thumbImage, @NonNull ShowBackgroundMask backgroundMask,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.topSpacer = topSpacer;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.thumbImage = thumbImage;
    this.backgroundMask = backgroundMask;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558441, parent);
    return bind(parent);
  }

  @NonNull
  public static ShowBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first missing view, so when several are absent
    // only the first absent id of the six is reported.
    missingId: {
      id = 2131361896;
      View topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      id = 2131361898;
      // findChildViewById is generic and its result is cast to the variable's declared type, so a
      // view with this id but a different class fails with ClassCastException here rather than
      // returning null.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = 2131361899;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = 2131361900;
      AppCompatImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131361901;
      ShowBackgroundMask backgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        break missingId;
      }

      id = 2131361902;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ShowBackgroundBinding(rootView, topSpacer, leftGuideline, rightGuideline,
          thumbImage, backgroundMask, titleText);
    }
    // Reusing the name missingId is legal because Java keeps labels and local variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
