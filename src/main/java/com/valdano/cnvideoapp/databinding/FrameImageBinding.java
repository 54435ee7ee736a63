/*
 * Binds the frame_image layout by inflating it directly into a caller's parent and then reading
 * four children from that parent: three FrameLayouts and one ImageView. The parent serves as the
 * root, so no separate root view is created or returned.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class FrameImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout badgeFrame;

  private FrameImageBinding(@NonNull View rootView, @NonNull FrameLayout overlayFrame,
      @NonNull FrameLayout contentFrame, @NonNull ImageView iconImage,
      @NonNull FrameLayout badgeFrame) {
    this.rootView = rootView;
    this.overlayFrame = overlayFrame;
    this.contentFrame = contentFrame;
    this.iconImage = iconImage;
    this.badgeFrame = badgeFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not enforced at runtime. This check rejects a null parent with a
    // NullPointerException naming "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate call attaches the layout's views to parent. Its return value is unused because
    // bind reads from parent.
    inflater.inflate(R.layout.frame_image, parent);
    return bind(parent);
  }

  @NonNull
  public static FrameImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.overlay_frame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The iconImage field is looked up under frame_icon_image, so the field name and the id
      // differ.
      id = R.id.frame_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.badge_frame;
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      // No cast is applied here, so any View passed to bind can be the root, unlike the bindings
      // whose constructors need a ConstraintLayout.
      return new FrameImageBinding(rootView, overlayFrame, contentFrame, iconImage, badgeFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
