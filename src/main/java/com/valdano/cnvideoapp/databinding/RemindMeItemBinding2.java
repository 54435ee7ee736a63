/*
 * Gives typed access to five views inflated straight into a caller-supplied parent: a
 * RemindMeButton, a title, two mask views and a background image. inflate requires a non-null
 * parent, inflates into it and binds that parent, so getRoot returns the parent. bind checks each
 * required view in order and throws NullPointerException with the resource name of the first one
 * it cannot find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.remix.playlist.widget.RemindMeButton;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class RemindMeItemBinding2 implements androidx.viewbinding.ViewBinding {
  /**
   * This is the view bind was given, which after inflate is the caller's parent rather than a view
   * created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RemindMeButton remindMeButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ShowBackgroundMask secondaryBackgroundMask;

  @NonNull
  public final SimpleDraweeView background;

  @NonNull
  public final FrameLayout secondaryMask;

  private RemindMeItemBinding2(@NonNull View rootView, @NonNull RemindMeButton remindMeButton,
      @NonNull TextView title, @NonNull ShowBackgroundMask secondaryBackgroundMask,
      @NonNull SimpleDraweeView background, @NonNull FrameLayout secondaryMask) {
    this.rootView = rootView;
    this.remindMeButton = remindMeButton;
    this.title = title;
    this.secondaryBackgroundMask = secondaryBackgroundMask;
    this.background = background;
    this.secondaryMask = secondaryMask;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindMeItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Null is rejected before inflating, since the layout's views are added directly into parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558654, parent);
    // Binding parent means every lookup searches parent's descendants, and getRoot returns parent.
    return bind(parent);
  }

  @NonNull
  public static RemindMeItemBinding2 bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null leaves id set to that view's id and jumps past the return to the
    // throw.
    missingId: {
      id = 2131362134;
      RemindMeButton remindMeButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (remindMeButton == null) {
        break missingId;
      }

      id = 2131362136;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131362143;
      ShowBackgroundMask secondaryBackgroundMask = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryBackgroundMask == null) {
        break missingId;
      }

      id = 2131362359;
      SimpleDraweeView background = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = 2131362403;
      FrameLayout secondaryMask = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryMask == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views, passed in the same order they
      // were found.
      return new RemindMeItemBinding2(rootView, remindMeButton, title, secondaryBackgroundMask,
          background, secondaryMask);
    }
    // Example: if every view but secondaryMask resolves, id still holds secondaryMask's id and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
