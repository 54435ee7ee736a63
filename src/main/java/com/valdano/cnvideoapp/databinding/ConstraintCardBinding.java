/*
 * Binds the constraint_card layout, whose root is a ConstraintLayout, to six typed fields. inflate
 * always inflates detached so that it gets the card's own root back, adds that root to the parent
 * only on request, and passes it to bind. bind casts the root, then looks up five child ids in
 * order. It either builds the binding or throws, naming the first id it could not find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class ConstraintCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as the private rootView, so changes made through this field act on the
   * whole card.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  private ConstraintCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout bodyLayout,
      @NonNull TextView titleText, @NonNull ConstraintLayout footerLayout,
      @NonNull TextView subtitleText, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the card root instead of the
    // parent. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.constraint_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast runs before any child lookup, so a root that is not a ConstraintLayout fails with
   * ClassCastException before any missing id is reported. Each lookup is also cast to its local
   * type, so a view of another class under one of these ids throws ClassCastException rather than
   * the missing-id error.
   */
  @NonNull
  public static ConstraintCardBinding bind(@NonNull View rootView) {
    // The root layout itself also serves as the header layout.
    ConstraintLayout headerLayout = (ConstraintLayout) rootView;
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The lookups run in this order (card_body, card_title, card_footer, card_subtitle,
      // icon_image), and that order decides which id is reported when several are missing.
      id = R.id.card_body;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.card_footer;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.card_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new ConstraintCardBinding(headerLayout, headerLayout, bodyLayout,
          titleText, footerLayout, subtitleText, iconImage);
    }
    // For example, if card_body and card_title are present but card_footer is absent, the break
    // leaves id at card_footer, and getResourceName turns it into the resource name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
