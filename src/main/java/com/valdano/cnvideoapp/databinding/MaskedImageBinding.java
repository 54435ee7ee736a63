/*
 * Binds the masked_image layout by inflating its views directly into a required parent and then
 * binding that parent, so getRoot returns the caller's container. bind looks up a
 * ShowBackgroundMask, a SimpleDraweeView and a title text view in that order, and throws naming
 * the first id it cannot find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class MaskedImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShowBackgroundMask mask;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final AppCompatTextView titleText;

  private MaskedImageBinding(@NonNull View rootView, @NonNull ShowBackgroundMask mask,
      @NonNull SimpleDraweeView image, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.mask = mask;
    this.image = image;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskedImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a named exception because the annotation alone does not stop a null argument at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.masked_image, parent);
    return bind(parent);
  }

  @NonNull
  public static MaskedImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run mask, then background image, then title; if both the mask and the title are
      // absent, only the mask's id is reported.
      id = R.id.image_mask;
      ShowBackgroundMask mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.background_view;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new MaskedImageBinding(rootView, mask, image, titleText);
    }
    // Builds the message from the resource name of the id left by the break, so the text names the
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
