/*
 * Binds the remix_main_controller layout, whose FrameLayout root holds a single
 * CustomVerticalViewPager. inflate builds the tree and passes it to bind. bind returns a holder
 * once the pager is found, and otherwise throws a NullPointerException naming its id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.base.CustomVerticalViewPager;

public final class RemixMainControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomVerticalViewPager remixMainPager;

  private RemixMainControllerBinding(@NonNull FrameLayout rootView,
      @NonNull CustomVerticalViewPager remixMainPager) {
    this.rootView = rootView;
    this.remixMainPager = remixMainPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixMainControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixMainControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only through addView below, so the inflater just borrows the parent's
    // layout params; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.remix_main_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixMainControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.remixMainPager;
      CustomVerticalViewPager remixMainPager = rootView.findViewById(id);
      if (remixMainPager == null) {
        break missingId;
      }

      // The root cast comes after the pager lookup, so a root that is not a FrameLayout throws a
      // ClassCastException here.
      return new RemixMainControllerBinding((FrameLayout) rootView, remixMainPager);
    }
    // With a single lookup, the failure path can only name remixMainPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
