/*
 * Binds a FrameLayout root that holds a ViewPager2 and a VideoPlayerRemix. inflate creates the
 * root without attaching it, adds it to parent only when asked, and then binds it, so getRoot is
 * the inflated FrameLayout.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.remix.video.VideoPlayerRemix;

public final class VideoPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final VideoPlayerRemix remixPlayer;

  private VideoPagerBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager,
      @NonNull VideoPlayerRemix remixPlayer) {
    this.rootView = rootView;
    this.pager = pager;
    this.remixPlayer = remixPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558433, parent, false);
    if (attachToParent) {
      // The view is added after inflating so that inflate returns the new root and not parent. The
      // one-argument overload never reaches this line, because it passes false along with its null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362453;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131363110;
      VideoPlayerRemix remixPlayer = ViewBindings.findChildViewById(rootView, id);
      if (remixPlayer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both children are found, so a missing child is
      // reported before a wrong root class.
      return new VideoPagerBinding((FrameLayout) rootView, pager, remixPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
