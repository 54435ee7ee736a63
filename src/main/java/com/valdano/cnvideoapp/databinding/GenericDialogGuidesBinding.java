/*
 * Adds the dialog-guides layout's views straight into a caller's parent and binds the top and
 * bottom guidelines from that parent. The parent takes the role of root, so getRoot returns the
 * caller's own container and not a separate inflated view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * rootView is the parent given to inflate, or whatever view was passed to bind.
 */
public final class GenericDialogGuidesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final Guideline topGuide;

  private GenericDialogGuidesBinding(@NonNull View rootView, @NonNull Guideline bottomGuide,
      @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericDialogGuidesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs before inflating because the layout's views are attached straight to parent;
    // a null parent would give nothing to bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument call attaches the inflated views to parent, so the guidelines become
    // children of parent, which is why bind searches parent.
    inflater.inflate(R.layout.generic_dialog_guides, parent);
    return bind(parent);
  }

  @NonNull
  public static GenericDialogGuidesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go bottom then top; if both are missing, only bottomGuide is named in the
      // exception.
      id = R.id.bottomGuide;
      Guideline bottomGuide = rootView.findViewById(id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = rootView.findViewById(id);
      if (topGuide == null) {
        break missingId;
      }

      return new GenericDialogGuidesBinding(rootView, bottomGuide, topGuide);
    }
    // id still holds the ID whose lookup returned null, and its resource name is put in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
