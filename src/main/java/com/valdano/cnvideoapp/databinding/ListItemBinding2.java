/*
 * Binds the list_item layout, whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. inflate adds the layout's content to the parent and then
 * calls bind on that same parent. As a result, getRoot returns the parent itself and the six
 * fields are found beneath it. bind can also be called on any view already holding these ids, and
 * it throws naming the first id absent.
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

import com.valdano.cnvideoapp.R;

public final class ListItemBinding2 implements ViewBinding {
  /**
   * The view passed to bind. When built through inflate, this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView primaryImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView secondaryImage;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView trailingImage;

  private ListItemBinding2(@NonNull View rootView, @NonNull ImageView primaryImage,
      @NonNull View dividerView, @NonNull TextView labelText, @NonNull ImageView secondaryImage,
      @NonNull View bottomDivider, @NonNull ImageView trailingImage) {
    this.rootView = rootView;
    this.primaryImage = primaryImage;
    this.dividerView = dividerView;
    this.labelText = labelText;
    this.secondaryImage = secondaryImage;
    this.bottomDivider = bottomDivider;
    this.trailingImage = trailingImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, there is no overload without a parent and no attach flag. The
   * content is always added to parent.
   */
  @NonNull
  public static ListItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the argument name before any inflation, so a null parent never reaches the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated content to parent when parent is non-null, so
    // its return value is not needed.
    inflater.inflate(R.layout.list_item, parent);
    // Binds the parent because, once the content is attached, no separate layout root is held to
    // bind.
    return bind(parent);
  }

  @NonNull
  public static ListItemBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by id.
    int id;
    missingId: {
      id = R.id.primary_image;
      ImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.secondary_image;
      ImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.trailing_image;
      ImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
      if (trailingImage == null) {
        break missingId;
      }

      // No cast: the root stays a plain View, so any container type is accepted.
      return new ListItemBinding2(rootView, primaryImage, dividerView, labelText,
          secondaryImage, bottomDivider, trailingImage);
    }
    // Only the failed lookup's id is reported. For example, if label_text and trailing_image are
    // both absent, the message names label_text alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
