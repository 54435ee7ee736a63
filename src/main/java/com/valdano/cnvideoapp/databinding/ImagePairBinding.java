/*
 * Holds typed references to two SimpleDraweeView children, firstImage and secondImage, found by id
 * under a root view. bind looks the views up in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. inflate puts the layout's views into the given parent and
 * then binds against that parent, so the parent itself becomes this binding's root.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class ImagePairBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView firstImage;

  @NonNull
  public final SimpleDraweeView secondImage;

  private ImagePairBinding(@NonNull View rootView, @NonNull SimpleDraweeView firstImage,
      @NonNull SimpleDraweeView secondImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePairBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id that failed.
    // For example, a missing secondImage produces a message built from the resource name of
    // R.id.secondImage.
    missingId: {
      id = R.id.firstImage;
      SimpleDraweeView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      SimpleDraweeView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      return new ImagePairBinding(rootView, firstImage, secondImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImagePairBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to a non-null parent,
    // which is why the lookup below searches parent rather than a returned view.
    inflater.inflate(2131558675, parent);
    return ImagePairBinding.bind(parent);
  }
}
