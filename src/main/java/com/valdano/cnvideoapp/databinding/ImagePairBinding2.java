/*
 * Wraps the image_pair layout by holding its two image children in final fields, so callers reach
 * them without repeated lookups. Both inflate overloads end in bind, which either returns a
 * complete instance or throws. No instance can therefore exist with a null child. bind casts the
 * root to ConstraintLayout, so it needs a root of that type.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class ImagePairBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView leftImage;

  @NonNull
  public final AppCompatImageView rightImage;

  private ImagePairBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePairBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePairBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent still supplies
    // layout params. Attaching is left to the explicit addView below, which keeps the value passed
    // to bind the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.image_pair, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable but is dereferenced here, so passing attachToParent true
      // requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePairBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by id.
    int id;
    missingId: {
      id = R.id.left_image;
      AppCompatImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      AppCompatImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      return new ImagePairBinding2((ConstraintLayout) rootView, leftImage, rightImage);
    }
    // Reached only through a break, with id still holding the lookup that failed. If left_image is
    // found but right_image is not, the message names right_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
