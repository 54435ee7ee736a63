/*
 * Binds the fragment_cn_onbording layout, whose root is a FrameLayout holding a ViewPager2 with id
 * onBoardingPager. inflate always inflates detached and adds the root to the parent only when
 * asked. bind then looks up the pager and throws, naming its id, if it is absent.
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

public final class FragmentCnOnbordingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 onBoardingPager;

  private FragmentCnOnbordingBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 onBoardingPager) {
    this.rootView = rootView;
    this.onBoardingPager = onBoardingPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCnOnbordingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params from a parent are not applied and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCnOnbordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false lets the inflater build layout params from parent while
    // still returning the layout's own root.
    View root = inflater.inflate(R.layout.fragment_cn_onbording, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null; the single-argument overload avoids
      // this by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCnOnbordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.onBoardingPager;
      ViewPager2 onBoardingPager = rootView.findViewById(id);
      if (onBoardingPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root class throws
      // ClassCastException.
      return new FragmentCnOnbordingBinding((FrameLayout) rootView, onBoardingPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
