/*
 * Binds a small layout of a LinearLayout container and a TextView label. inflate puts the views
 * into a given parent and then binds that parent. bind needs both ids present and throws, naming
 * the missing one, if either is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearLabelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  private LinearLabelBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The inflated views join parent, and parent becomes the root of the returned binding.
   */
  @NonNull
  public static LinearLabelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558648, parent);
    return bind(parent);
  }

  @NonNull
  public static LinearLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both ids here are literal values rather than R.id fields, and each must be found beneath
      // rootView.
      id = 2131361968;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131361969;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Only reached when both container and label were found.
      return new LinearLabelBinding(rootView, container, label);
    }
    // id still holds whichever of the two lookups failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
