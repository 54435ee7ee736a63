/*
 * Collects fifteen typed view references from a layout inflated directly into a caller-supplied
 * parent, which then serves as the binding's root. inflate rejects a null parent, inflates into it
 * and calls bind on that parent. bind looks up each view by id in a fixed order and stops at the
 * first miss, throwing NullPointerException with that id's resource name. Otherwise it passes all
 * fifteen views to the private constructor in the same order.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class ShowCarouselItemBinding implements androidx.viewbinding.ViewBinding {
  /**
   * This is the view bind was given; after inflate it is the caller's parent, not a newly created
   * view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ShowBackgroundMask backgroundMask;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final FrameLayout container;

  /**
   * Typed only as View, so any view class found under this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final SimpleDraweeView poster;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final AppCompatCheckedTextView checkedLabel;

  @NonNull
  public final ImageView checkIcon;

  /**
   * Argument order matches the lookup order in bind. Several parameters share a type, such as the
   * three FrameLayouts and three ImageViews, so swapping two of them would still compile but would
   * wire views to the wrong fields.
   */
  private ShowCarouselItemBinding(@NonNull View rootView,
      @NonNull ShowBackgroundMask backgroundMask, @NonNull AppCompatTextView title,
      @NonNull FrameLayout container, @NonNull View divider, @NonNull AppCompatTextView subtitle,
      @NonNull FrameLayout frame, @NonNull SimpleDraweeView poster,
      @NonNull FrameLayout badgeFrame, @NonNull ImageView icon, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView label, @NonNull ImageView image, @NonNull FrameLayout footer,
      @NonNull AppCompatCheckedTextView checkedLabel, @NonNull ImageView checkIcon) {
    this.rootView = rootView;
    this.backgroundMask = backgroundMask;
    this.title = title;
    this.container = container;
    this.divider = divider;
    this.subtitle = subtitle;
    this.frame = frame;
    this.poster = poster;
    this.badgeFrame = badgeFrame;
    this.icon = icon;
    this.progress = progress;
    this.label = label;
    this.image = image;
    this.footer = footer;
    this.checkedLabel = checkedLabel;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent is required because the layout is added into it; null throws before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(2131558717, parent);
    // Binding parent rather than a separate inflated root keeps getRoot pointing at parent.
    return bind(parent);
  }

  @NonNull
  public static ShowCarouselItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup follows the same pattern: set id, search below rootView, and break on null.
    // Because the break leaves id unchanged, the throw below reports only the first absent view in
    // this order, even if later views are also absent.
    missingId: {
      id = 2131361977;
      ShowBackgroundMask backgroundMask = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        break missingId;
      }

      id = 2131361980;
      // findChildViewById returns an unchecked generic type, so a view found under this id that is
      // not an AppCompatTextView fails here with ClassCastException rather than reaching the
      // missing-id path.
      AppCompatTextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131361981;
      FrameLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362122;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362137;
      AppCompatTextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131362143;
      FrameLayout frame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131362359;
      SimpleDraweeView poster = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = 2131362455;
      FrameLayout badgeFrame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = 2131362711;
      ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362741;
      ProgressBar progress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131363031;
      AppCompatTextView label = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131363069;
      ImageView image = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131363122;
      FrameLayout footer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131363123;
      AppCompatCheckedTextView checkedLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkedLabel == null) {
        break missingId;
      }

      id = 2131363124;
      ImageView checkIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views.
      return new ShowCarouselItemBinding(rootView, backgroundMask, title, container, divider,
          subtitle, frame, poster, badgeFrame, icon, progress, label, image, footer, checkedLabel,
          checkIcon);
    }
    // Example: if backgroundMask and title resolve but container does not, id still holds
    // container's id here and the message names that resource, resolved against rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
