/*
 * Binds the remix_item layout, which is inflated directly into a caller's parent so that the
 * parent becomes the binding's root. inflate adds the content to the parent and passes the parent
 * to bind. bind then resolves ten children in a fixed order, from container through title_text. It
 * either returns a binding holding all of them or throws, naming the first id it could not find.
 * The root is kept as a plain View, so no particular container type is required.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.InterceptView;

public final class RemixItemBinding implements ViewBinding {
  /**
   * The view given to bind, which is the caller's parent when the binding comes from inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * The Guideline is checked like any other child, so the layout must still contain it for bind to
   * succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final FrameLayout badgeLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final InterceptView interceptView;

  @NonNull
  public final FrameLayout footerLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private RemixItemBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull Guideline guideline, @NonNull SimpleDraweeView posterImage,
      @NonNull FrameLayout overlayLayout, @NonNull SimpleDraweeView avatarImage,
      @NonNull FrameLayout badgeLayout, @NonNull AppCompatImageView iconImage,
      @NonNull InterceptView interceptView, @NonNull FrameLayout footerLayout,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.guideline = guideline;
    this.posterImage = posterImage;
    this.overlayLayout = overlayLayout;
    this.avatarImage = avatarImage;
    this.badgeLayout = badgeLayout;
    this.iconImage = iconImage;
    this.interceptView = interceptView;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with the argument name before inflation, so a null parent never reaches the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument call attaches the inflated views to parent, so the returned view is not
    // kept.
    inflater.inflate(R.layout.remix_item, parent);
    // Binds parent because, after attaching, no separate root from the layout is held here.
    return bind(parent);
  }

  @NonNull
  public static RemixItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by id.
    int id;
    missingId: {
      id = R.id.container;
      // With ten lookups, the order decides what is reported. If both container and title_text are
      // absent, only container is named.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.poster_image;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badge_layout;
      FrameLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.intercept_view;
      InterceptView interceptView = ViewBindings.findChildViewById(rootView, id);
      if (interceptView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      FrameLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Every argument is non-null here, because each lookup above breaks out on null.
      return new RemixItemBinding(rootView, container, guideline, posterImage, overlayLayout,
          avatarImage, badgeLayout, iconImage, interceptView, footerLayout, titleText);
    }
    // The message comes from the last id assigned before the break. For example, a missing
    // intercept_view is named even though the seven earlier lookups passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
