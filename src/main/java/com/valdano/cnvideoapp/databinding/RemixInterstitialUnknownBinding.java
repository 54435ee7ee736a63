/*
 * Binds the three child views of the remix_interstitial_unknown layout, which are a loader image
 * and a next-video button with its label, under a ConstraintLayout root. inflate creates the tree
 * and hands it to bind. bind looks up the three ids in order and returns a holder, or throws a
 * NullPointerException naming the first id it did not find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class RemixInterstitialUnknownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView interstitialUnknownLoader;

  @NonNull
  public final LinearLayout nextVideoBtn;

  @NonNull
  public final TextView nextVideoBtnText;

  private RemixInterstitialUnknownBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView interstitialUnknownLoader, @NonNull LinearLayout nextVideoBtn,
      @NonNull TextView nextVideoBtnText) {
    this.rootView = rootView;
    this.interstitialUnknownLoader = interstitialUnknownLoader;
    this.nextVideoBtn = nextVideoBtn;
    this.nextVideoBtnText = nextVideoBtnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixInterstitialUnknownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixInterstitialUnknownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so addView below is the only attach step, and it throws
    // a NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.remix_interstitial_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixInterstitialUnknownBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Order matters for the error only: if interstitialUnknownLoader is present but nextVideoBtn
    // is not, the exception names nextVideoBtn and nextVideoBtnText is never checked.
    missingId: {
      id = R.id.interstitialUnknownLoader;
      ImageView interstitialUnknownLoader = rootView.findViewById(id);
      if (interstitialUnknownLoader == null) {
        break missingId;
      }

      id = R.id.nextVideoBtn;
      LinearLayout nextVideoBtn = rootView.findViewById(id);
      if (nextVideoBtn == null) {
        break missingId;
      }

      id = R.id.nextVideoBtnText;
      TextView nextVideoBtnText = rootView.findViewById(id);
      if (nextVideoBtnText == null) {
        break missingId;
      }

      // Casting the root last means a root that is not a ConstraintLayout throws a
      // ClassCastException even when all three children exist.
      return new RemixInterstitialUnknownBinding((ConstraintLayout) rootView,
          interstitialUnknownLoader, nextVideoBtn, nextVideoBtnText);
    }
    // Converts the id left by the failing lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
