/*
 * Binds a ConstraintLayout root to its content FrameLayout, its caption text and its
 * ShowBackgroundMask children. inflate creates a standalone root view: the layout is inflated
 * without attaching, is added to the parent afterwards only if asked, and is then bound. getRoot
 * therefore returns the inflated ConstraintLayout.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShowMaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final ShowBackgroundMask backgroundMask;

  private ShowMaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull AppCompatTextView captionText,
      @NonNull ShowBackgroundMask backgroundMask) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.captionText = captionText;
    this.backgroundMask = backgroundMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and false, so the root comes back detached and
    // without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only supplies layout params.
    // Attachment is done by addView below so that root is the inflated view itself rather than
    // parent.
    View root = inflater.inflate(2131558442, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowMaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361937;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = 2131361938;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131361941;
      ShowBackgroundMask backgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class throws ClassCastException here,
      // after all three children were found.
      return new ShowMaskBinding((ConstraintLayout) rootView, contentContainer, captionText,
          backgroundMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
