/*
 * Wraps the show_card layout, rooted at a ConstraintLayout, and exposes nine children, one of them
 * a nested binding. bind resolves ids in a fixed order. It finds header_binding as a plain view
 * and immediately wraps it with FrameRootBinding.bind, while it stores the rest directly. Several
 * field names differ from their layout ids: topDivider comes from overlay_view, bottomDivider from
 * lower_divider and posterImage from card_poster. Both inflate overloads end in bind, which either
 * returns a complete binding or throws naming the first missing id.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class ShowCardBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the header_binding view; its inner views are reached through this
   * object.
   */
  @NonNull
  public final FrameRootBinding headerBinding;

  /**
   * Filled from the overlay_view id, not an id matching this field name.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Filled from the lower_divider id.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Filled from the card_poster id.
   */
  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final TextView captionText;

  private ShowCardBinding3(@NonNull ConstraintLayout rootView,
      @NonNull FrameRootBinding headerBinding, @NonNull View topDivider,
      @NonNull LinearLayout actionRow, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull View bottomDivider, @NonNull ImageView badgeImage,
      @NonNull SimpleDraweeView posterImage, @NonNull TextView captionText) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.topDivider = topDivider;
    this.actionRow = actionRow;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.bottomDivider = bottomDivider;
    this.badgeImage = badgeImage;
    this.posterImage = posterImage;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowCardBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowCardBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the card's own root. With attach true the inflater would
    // return parent, and the ConstraintLayout cast would be applied to the parent.
    View root = inflater.inflate(R.layout.show_card, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowCardBinding3 bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by id.
    int id;
    missingId: {
      id = R.id.header_binding;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The nested bind runs before the remaining eight lookups, so it still executes when one of
      // them later fails and this method throws.
      FrameRootBinding binding_headerBinding = FrameRootBinding.bind(headerBinding);

      // A missing view here is reported as overlay_view, the resource name, not as topDivider.
      id = R.id.overlay_view;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.action_row;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.lower_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.card_poster;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails at this cast after all lookups
      // have passed.
      return new ShowCardBinding3((ConstraintLayout) rootView, binding_headerBinding, topDivider,
          actionRow, primaryText, secondaryText, bottomDivider, badgeImage, posterImage,
          captionText);
    }
    // Because id is overwritten before each lookup, the message names whichever step broke out.
    // For example, a missing card_poster is named as card_poster, not posterImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
