/*
 * Binds the startup_retry layout: a FrameLayout root holding a header, a main text, a retry text
 * view and a top guideline. The inflate overloads inflate the layout and then call bind, which
 * resolves the four children by ID and throws, naming the first missing one, if any lookup fails.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class StartupRetryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final Guideline topGuide;

  private StartupRetryBinding(@NonNull FrameLayout rootView, @NonNull TextView header,
      @NonNull TextView mainText, @NonNull TextView retryBtn, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.header = header;
    this.mainText = mainText;
    this.retryBtn = retryBtn;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartupRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout parameters here, and is attached to only when
    // attachToParent is true, which then requires it to be non-null.
    View root = inflater.inflate(R.layout.startup_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupRetryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run header, mainText, retryBtn, topGuide, and id always holds the ID being checked,
    // so a break reports exactly that one.
    missingId: {
      id = R.id.header;
      TextView header = (TextView) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = (TextView) rootView.findViewById(id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      TextView retryBtn = (TextView) rootView.findViewById(id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = (Guideline) rootView.findViewById(id);
      if (topGuide == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a tree with another root type throws
      // ClassCastException.
      return new StartupRetryBinding((FrameLayout) rootView, header, mainText, retryBtn,
          topGuide);
    }
    // Converts the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
