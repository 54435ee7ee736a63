/*
 * Gives typed access to the remind-me button, image and title of the remind_me_item layout.
 * inflate attaches the layout to a required parent and binds that parent. bind looks up the three
 * children in order and throws rather than return a partial binding.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.playlist.widget.RemindMeButton;

public final class RemindMeItemBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RemindMeButton remindMeButton;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView titleText;

  private RemindMeItemBinding(@NonNull View rootView,
      @NonNull RemindMeButton remindMeButton, @NonNull SimpleDraweeView imageView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.remindMeButton = remindMeButton;
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindMeItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused before inflation, since @NonNull is only an annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout to parent, which is why the next line binds parent.
    inflater.inflate(R.layout.remind_me_item, parent);
    return bind(parent);
  }

  @NonNull
  public static RemindMeItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break exits with id set to the failing lookup. For example, a missing title leaves id as
    // R.id.title_text after the button and image were both found.
    missingId: {
      id = R.id.remind_me_button;
      RemindMeButton remindMeButton = ViewBindings.findChildViewById(rootView, id);
      if (remindMeButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RemindMeItemBinding(rootView, remindMeButton, imageView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
