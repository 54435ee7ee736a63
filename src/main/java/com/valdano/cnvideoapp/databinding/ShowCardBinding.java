/*
 * Gives typed access to the eight child views of the show_card layout, which mix SimpleDraweeView,
 * ImageView, TextView and plain View types. inflate attaches the layout into a required parent and
 * binds that parent, so the parent is the root. bind walks the ids in a fixed order and constructs
 * the binding only after all of them resolve, and a single absent child aborts it with an
 * exception.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class ShowCardBinding implements ViewBinding {
  /**
   * Holds the view given to bind; through inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View overlay;

  /**
   * imageOne and imageTwo are SimpleDraweeView, while imageThree, imageFour and imageFive are
   * plain ImageView, so only the first two offer the Fresco drawee methods.
   */
  @NonNull
  public final SimpleDraweeView imageOne;

  @NonNull
  public final SimpleDraweeView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageFive;

  private ShowCardBinding(@NonNull View rootView, @NonNull ImageView iconImage,
      @NonNull View overlay, @NonNull SimpleDraweeView imageOne,
      @NonNull SimpleDraweeView imageTwo, @NonNull ImageView imageThree,
      @NonNull TextView textView, @NonNull ImageView imageFour, @NonNull ImageView imageFive) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.overlay = overlay;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.textView = textView;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check, because @NonNull is not enforced at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching the layout to parent is what lets bind search parent for the children.
    inflater.inflate(R.layout.show_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ShowCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The lookup order decides which id is reported. With both image_three and text_view absent,
    // id stops at R.id.image_three, because it is checked first.
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.show_card_overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.image_one;
      SimpleDraweeView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_two;
      SimpleDraweeView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.image_three;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.image_four;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.image_five;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      return new ShowCardBinding(rootView, iconImage, overlay, imageOne, imageTwo, imageThree,
          textView, imageFour, imageFive);
    }
    // The message carries the id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
