/*
 * Wraps the startup layout's view tree in a ViewBinding that holds typed references to its ad
 * view, ad container, label and video player. Callers either inflate the layout through one of the
 * inflate overloads or hand an already inflated root to bind. Both paths end in bind, which looks
 * each child up once by ID and throws if any is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer;
import com.valdano.cnvideoapp.generic.dfp.DisplayAd;

/**
 * Fields are final and set once in the private constructor, so binding a different tree means
 * calling bind or inflate again.
 */
public final class StartupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DisplayAd ad;

  @NonNull
  public final LinearLayout adContainer;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child.
   */
  @NonNull
  public final ConstraintLayout fullScreenTopLayout;

  @NonNull
  public final TextView labelTxt;

  @NonNull
  public final SimpleVideoPlayer video;

  private StartupBinding(@NonNull ConstraintLayout rootView, @NonNull DisplayAd ad,
      @NonNull LinearLayout adContainer, @NonNull ConstraintLayout fullScreenTopLayout,
      @NonNull TextView labelTxt, @NonNull SimpleVideoPlayer video) {
    this.rootView = rootView;
    this.ad = ad;
    this.adContainer = adContainer;
    this.fullScreenTopLayout = fullScreenTopLayout;
    this.labelTxt = labelTxt;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters. Attaching
    // happens in the next step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing ID.
    // Checks run in the order ad, adContainer, labelTxt, video.
    missingId: {
      id = R.id.ad;
      DisplayAd ad = (DisplayAd) rootView.findViewById(id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.adContainer;
      LinearLayout adContainer = (LinearLayout) rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      ConstraintLayout fullScreenTopLayout = (ConstraintLayout) rootView;

      id = R.id.labelTxt;
      TextView labelTxt = (TextView) rootView.findViewById(id);
      if (labelTxt == null) {
        break missingId;
      }

      id = R.id.video;
      SimpleVideoPlayer video = (SimpleVideoPlayer) rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout, or a found view of another type, fails here with
      // ClassCastException rather than the exception below.
      return new StartupBinding((ConstraintLayout) rootView, ad, adContainer, fullScreenTopLayout,
          labelTxt, video);
    }
    // Turns the numeric ID into its resource name in package:type/entry form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
