/*
 * Binds a card_item layout whose views are inflated straight into a caller-given parent. It holds
 * typed references to an image, three frames, two image views and title text. inflate adds the
 * layout's views to parent and then binds parent itself as the root, so getRoot returns that
 * parent and not a new view. bind looks up every child by id in a fixed order and either returns a
 * fully populated instance or throws naming the first id it could not find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final FrameLayout frameA;

  @NonNull
  public final FrameLayout frameB;

  @NonNull
  public final FrameLayout frameC;

  @NonNull
  public final ImageView imageA;

  @NonNull
  public final ImageView imageB;

  @NonNull
  public final TextView textView;

  /**
   * Private so instances only come from bind, which passes in only references it has found.
   */
  private CardItemBinding(@NonNull View rootView, @NonNull SimpleDraweeView image,
      @NonNull FrameLayout frameA, @NonNull FrameLayout frameB, @NonNull FrameLayout frameC,
      @NonNull ImageView imageA, @NonNull ImageView imageB, @NonNull TextView textView) {
    this.rootView = rootView;
    this.image = image;
    this.frameA = frameA;
    this.frameB = frameB;
    this.frameC = frameC;
    this.imageA = imageA;
    this.imageB = imageB;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not block a null at runtime, so this check fails with a named exception
    // before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why the next line
    // binds parent and not the inflater's return value.
    inflater.inflate(R.layout.card_item, parent);
    return bind(parent);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.card_image;
      // Returns null when no descendant of rootView has this id; id is assigned first so the code
      // after the block can report it.
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.frame_A;
      FrameLayout frameA = ViewBindings.findChildViewById(rootView, id);
      if (frameA == null) {
        break missingId;
      }

      id = R.id.frame_B;
      FrameLayout frameB = ViewBindings.findChildViewById(rootView, id);
      if (frameB == null) {
        break missingId;
      }

      id = R.id.frame_C;
      FrameLayout frameC = ViewBindings.findChildViewById(rootView, id);
      if (frameC == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageA = ViewBindings.findChildViewById(rootView, id);
      if (imageA == null) {
        break missingId;
      }

      id = R.id.imageB;
      ImageView imageB = ViewBindings.findChildViewById(rootView, id);
      if (imageB == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CardItemBinding(rootView, image, frameA, frameB, frameC, imageA, imageB, textView);
    }
    // Converts the integer id left by the break into its full resource name, e.g. a name ending in
    // id/frame_B when frame_B was the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
