/*
 * Binds a layout with a ConstraintLayout root to its single Remix child. inflate inflates
 * detached, attaches to the parent only when asked, and hands the root to bind. bind either
 * returns the binding or throws a NullPointerException naming the missing view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.remix.Remix;

public final class RemixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Remix remix;

  /**
   * Private, so the only route to an instance is bind, which checks remix first.
   */
  private RemixBinding(@NonNull ConstraintLayout rootView, @NonNull Remix remix) {
    this.rootView = rootView;
    this.remix = remix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params; attaching happens only through the explicit addView.
    View root = inflater.inflate(2131558545, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixBinding bind(@NonNull View rootView) {
    // The id is stored first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = 2131362491;
      Remix remix = ViewBindings.findChildViewById(rootView, id);
      if (remix == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException
      // instead of the missing-view error.
      return new RemixBinding((ConstraintLayout) rootView, remix);
    }
    // Reached only when remix was not found. The id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
