/*
 * Binds a video card layout: a frame container and a ConstraintLayout content area holding a
 * thumbnail, an icon, a badge container, and title and subtitle text. inflate merges the layout
 * into the caller's parent and binds that parent, making it the root. bind resolves the seven
 * children in a fixed order and constructs the binding only if all are present. It throws a
 * NullPointerException naming the first missing id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class VideoCardBinding implements ViewBinding {
  /**
   * Plain View because the root is the parent given to inflate, or any view the caller passes to
   * bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * A ConstraintLayout found by id inside the root, separate from the root itself.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * Fresco's SimpleDraweeView, which loads its image from a URI or controller.
   */
  @NonNull
  public final SimpleDraweeView thumbnail;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private VideoCardBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull ConstraintLayout content, @NonNull SimpleDraweeView thumbnail,
      @NonNull ImageView icon, @NonNull FrameLayout badgeContainer, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.thumbnail = thumbnail;
    this.icon = icon;
    this.badgeContainer = badgeContainer;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked at runtime because the views are merged into parent and parent is then searched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Returns parent after attaching the card's views to it. Repeating the call on one parent adds
    // another set of children.
    inflater.inflate(2131558658, parent);
    return VideoCardBinding.bind(parent);
  }

  @NonNull
  public static VideoCardBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it on the missing child. For example, a
    // missing thumbnail is reported even if the icon is also missing, because the thumbnail comes
    // earlier in this order.
    missingId: {
      id = 2131362143;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362305;
      SimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131362306;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = 2131362348;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362714;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131362997;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363025;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which differs from the lookup
      // order. The two TextView arguments must not be swapped.
      return new VideoCardBinding(rootView, container, content, thumbnail, icon, badgeContainer,
          subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
