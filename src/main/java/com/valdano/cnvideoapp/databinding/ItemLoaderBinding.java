/*
 * Gives typed access to ten child views of one layout. Among them are an image, a progress bar,
 * title, subtitle and duration text, two frames, two constraint layouts and a Loader. inflate adds
 * the layout's views into a caller's parent and then binds that parent. bind looks up each id in
 * turn and returns a binding only when all ten are present, otherwise throwing with the name of
 * the first missing one.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.video.ui.Loader;

/**
 * Instances are immutable holders of view references; all state lives in the views themselves.
 */
public final class ItemLoaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final Loader loader;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private ItemLoaderBinding(@NonNull View rootView, @NonNull SimpleDraweeView image,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView title,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout rightFrame,
      @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView duration,
      @NonNull Loader loader) {
    this.rootView = rootView;
    this.image = image;
    this.progressBar = progressBar;
    this.title = title;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.subtitle = subtitle;
    this.duration = duration;
    this.loader = loader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates into parent with attachment on, then searches parent itself, so parent ends up as the
   * binding's root.
   */
  @NonNull
  public static ItemLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent", because the annotation alone does not stop a null at
    // run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558646, parent);
    return bind(parent);
  }

  /**
   * The order of the lookups decides which id is reported when several are missing: image is
   * checked first and loader last.
   */
  @NonNull
  public static ItemLoaderBinding bind(@NonNull View rootView) {
    // Records the id being looked up so that the failure branch can name it.
    int id;
    missingId: {
      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A literal view id rather than an R.id field; it is still required, and its absence is
      // reported through getResourceName below.
      id = 2131362120;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.leftFrame;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.rightFrame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.loader;
      // Loader is a custom view class; a view with this id of another class makes this assignment
      // throw ClassCastException.
      Loader loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null, so every field of the new binding is
      // set.
      return new ItemLoaderBinding(rootView, image, progressBar, title, leftFrame, rightFrame,
          topLayout, bottomLayout, subtitle, duration, loader);
    }
    // Reached through any break; id still holds the failing lookup, for example the loader id if
    // only the Loader is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
