/*
 * Binds the included_buttons layout: a title, two buttons, an icon and a bottom text view, plus a
 * header child that is itself wrapped in a nested ButtonRootBinding. bind resolves the header
 * first and builds the nested binding from it. It then checks the remaining ids in order, and any
 * missing id ends the method with a NullPointerException naming it.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class IncludedButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the view found under the header id, not the view itself.
   */
  @NonNull
  public final ButtonRootBinding header;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  private IncludedButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonRootBinding header,
      @NonNull TextView titleText, @NonNull Button leftButton, @NonNull Button rightButton,
      @NonNull ImageView iconImage, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.header = header;
    this.titleText = titleText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.included_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.header;
      // The lookup is typed as a plain View because it is only handed to the nested bind. A null
      // here still takes the same missing-id path as the other fields.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This runs before the remaining ids are checked. The nested binding is therefore built even
      // when a later lookup fails, and it is then discarded.
      ButtonRootBinding binding_header = ButtonRootBinding.bind(header);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.left_button;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The subtitleText field is read from the footer_text id. The names differ, so search by id
      // when tracing this field to the layout.
      id = R.id.footer_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new IncludedButtonsBinding((ConstraintLayout) rootView, binding_header, titleText,
          leftButton, rightButton, iconImage, subtitleText);
    }
    // Whichever id was last assigned, from header through footer_text, is the one named in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
