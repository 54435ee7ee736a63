/*
 * Gives typed access to the separator FrameLayout of the onboardingsepertor layout, whose views
 * are inflated straight into a parent the caller supplies. inflate adds them to that parent and
 * binds against it, so the parent is what getRoot returns.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class OnboardingsepertorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout separator;

  private OnboardingsepertorBinding(@NonNull View rootView, @NonNull FrameLayout separator) {
    this.rootView = rootView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingsepertorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why parent, not the
    // returned view, is passed to bind.
    inflater.inflate(R.layout.onboardingsepertor, parent);
    return bind(parent);
  }

  @NonNull
  public static OnboardingsepertorBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its resource id in id.
    int id;
    missingId: {
      id = R.id.separator;
      // findViewById searches rootView and all its descendants, so when called from inflate the
      // search covers every child of the parent, not only the views just added.
      FrameLayout separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      return new OnboardingsepertorBinding(rootView, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
