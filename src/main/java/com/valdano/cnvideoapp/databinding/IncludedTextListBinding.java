/*
 * Binds the included_text_list layout: a ConstraintLayout root with a header child wrapped in a
 * nested ButtonRootBinding, two LinearLayout rows, four text views and an icon. bind wraps the
 * header, then checks the other seven ids in a fixed order. It returns a full binding only if all
 * are found, and otherwise throws with the name of the first missing id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class IncludedTextListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the view found under the list_header id, not the header id used by the included
   * buttons binding.
   */
  @NonNull
  public final ButtonRootBinding header;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView footerText;

  private IncludedTextListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonRootBinding header, @NonNull TextView titleText, @NonNull LinearLayout row1,
      @NonNull TextView subtitleText, @NonNull LinearLayout row2, @NonNull TextView detailText,
      @NonNull ImageView iconImage, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.header = header;
    this.titleText = titleText;
    this.row1 = row1;
    this.subtitleText = subtitleText;
    this.row2 = row2;
    this.detailText = detailText;
    this.iconImage = iconImage;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedTextListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedTextListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params. attachToParent true then adds the
    // view, which needs a non-null parent.
    View root = inflater.inflate(R.layout.included_text_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedTextListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Built before title_text and the later ids are checked, so if one of them is missing the
      // exception is thrown after this nested binding already exists.
      ButtonRootBinding binding_header = ButtonRootBinding.bind(header);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.row_1;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      // subtitleText is filled from row_1_text, while row1 and row2 come from row_1 and row_2; the
      // field names do not follow the ids.
      id = R.id.row_1_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.row_2;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root or throws ClassCastException.
      return new IncludedTextListBinding((ConstraintLayout) rootView, binding_header, titleText,
          row1, subtitleText, row2, detailText, iconImage, footerText);
    }
    // If, say, row_2 and detail_text are both absent, id still holds row_2 here because the block
    // exits at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
