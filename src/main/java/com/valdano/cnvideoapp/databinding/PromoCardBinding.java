/*
 * Binds the promo_card layout, whose views are added straight into a caller-supplied parent. Its
 * typed fields cover a title, two frames, two SimpleDraweeView images, an icon, a subtitle and an
 * action button. inflate attaches the layout to parent and binds parent as the root, so the
 * binding holds no separate root view of its own. bind resolves the eight ids in a fixed order and
 * returns only when all of them exist; otherwise it throws with the name of the first missing id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class PromoCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final SimpleDraweeView imageOne;

  @NonNull
  public final SimpleDraweeView imageTwo;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final Button actionButton;

  private PromoCardBinding(@NonNull View rootView, @NonNull TextView textView,
      @NonNull FrameLayout frame, @NonNull SimpleDraweeView imageOne,
      @NonNull SimpleDraweeView imageTwo, @NonNull FrameLayout frameTwo,
      @NonNull ImageView imageView, @NonNull TextView subtitleView, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.textView = textView;
    this.frame = frame;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.frameTwo = frameTwo;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs before inflation, so a null parent never reaches the inflater and the
    // exception carries the plain message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching during inflation is required because bind below searches parent, not the inflated
    // result, for the child ids.
    inflater.inflate(R.layout.promo_card, parent);
    return bind(parent);
  }

  @NonNull
  public static PromoCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.promo_title;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.frame_C;
      // The field named frame is bound from frame_C, and imageOne from imageA; field names here do
      // not follow the id names.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.imageA;
      SimpleDraweeView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.promo_image;
      SimpleDraweeView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.promo_frame;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = R.id.promo_icon;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitle_prob;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.watch_prob;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new PromoCardBinding(rootView, textView, frame, imageOne, imageTwo, frameTwo,
          imageView, subtitleView, actionButton);
    }
    // Reached only through a break, with id holding the first failed lookup; e.g. if promo_image
    // is missing, the lookups for promo_frame onward never run and its name is what the exception
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
