/*
 * Gives typed access to the main screen's pager and video player, found inside a layout rooted in
 * a FrameLayout. Both inflate overloads lead to bind. bind needs each view and names the first one
 * missing in the exception.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.video.VideoPlayerRemix;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 mainViewPager;

  @NonNull
  public final VideoPlayerRemix videoView;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 mainViewPager,
      @NonNull VideoPlayerRemix videoView) {
    this.rootView = rootView;
    this.mainViewPager = mainViewPager;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout params are dropped and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is a separate step so that bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // mainViewPager is checked before videoView, so it is the one reported if both are missing.
    missingId: {
      id = R.id.mainViewPager;
      ViewPager2 mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoPlayerRemix videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout, even when both child views are
      // found.
      return new ActivityMainBinding((FrameLayout) rootView, mainViewPager, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
