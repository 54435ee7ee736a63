/*
 * View binding for the mix layout: inflate creates the ConstraintLayout root, optionally adds it
 * to a parent, and bind looks up the one required Remix child with id mix. A missing child ends in
 * a NullPointerException that names the resource, so a layout that drops or renames that view
 * fails at bind time.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.Remix;

public final class MixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Remix mix;

  private MixBinding(@NonNull ConstraintLayout rootView, @NonNull Remix mix) {
    this.rootView = rootView;
    this.mix = mix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false and added by hand afterward, so bind always gets the layout's own
    // root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      Remix mix = rootView.findViewById(R.id.mix);
      if (mix == null) {
        id = R.id.mix;
        break missingId;
      }
      return new MixBinding((ConstraintLayout) rootView, mix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
