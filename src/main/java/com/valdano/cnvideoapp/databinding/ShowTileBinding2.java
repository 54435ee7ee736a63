/*
 * Collects seventeen typed view references from a layout that inflate adds straight into a
 * caller-supplied parent, so that parent also serves as the binding's root. bind walks the ids in
 * a fixed order and leaves the labelled block at the first lookup that returns null, throwing
 * NullPointerException with that id's resource name. When every lookup succeeds, it passes the
 * views to the private constructor in the same order.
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
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class ShowTileBinding2 implements androidx.viewbinding.ViewBinding {
  /**
   * This is the view bind received; after inflate it is the caller's parent, not a view built by
   * this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView badge;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final SimpleDraweeView poster;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final SimpleDraweeView thumbnail;

  /**
   * One of two ShowBackgroundMask references; mask and secondaryMask come from different ids, so
   * they are distinct views.
   */
  @NonNull
  public final ShowBackgroundMask mask;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ShowBackgroundMask secondaryMask;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final ImageView checkIcon;

  /**
   * Parameters follow the lookup order in bind exactly. Both masks share a type, as do the two
   * SimpleDraweeViews and several text, frame and image views, so swapping arguments of the same
   * type would compile but bind views to the wrong fields.
   */
  private ShowTileBinding2(@NonNull View rootView, @NonNull AppCompatTextView badge,
      @NonNull FrameLayout badgeContainer, @NonNull SimpleDraweeView poster,
      @NonNull AppCompatTextView title, @NonNull FrameLayout titleContainer,
      @NonNull SimpleDraweeView thumbnail, @NonNull ShowBackgroundMask mask,
      @NonNull FrameLayout frame, @NonNull ImageView icon, @NonNull ProgressBar progress,
      @NonNull ShowBackgroundMask secondaryMask, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView description, @NonNull ImageView playIcon,
      @NonNull FrameLayout footer, @NonNull AppCompatTextView duration,
      @NonNull ImageView checkIcon) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeContainer = badgeContainer;
    this.poster = poster;
    this.title = title;
    this.titleContainer = titleContainer;
    this.thumbnail = thumbnail;
    this.mask = mask;
    this.frame = frame;
    this.icon = icon;
    this.progress = progress;
    this.secondaryMask = secondaryMask;
    this.subtitle = subtitle;
    this.description = description;
    this.playIcon = playIcon;
    this.footer = footer;
    this.duration = duration;
    this.checkIcon = checkIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowTileBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Rejected before inflating, because the two-argument inflate below adds the views into
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(2131558716, parent);
    // Binding parent instead of a separately returned view keeps getRoot equal to parent, and
    // every lookup then searches parent's descendants.
    return bind(parent);
  }

  @NonNull
  public static ShowTileBinding2 bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching, so when a step breaks out, id names exactly the view
    // that was absent, and later views are not checked.
    missingId: {
      id = 2131361980;
      AppCompatTextView badge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131361981;
      FrameLayout badgeContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = 2131361989;
      // findChildViewById returns an unchecked generic type, so a view found under this id that is
      // not a SimpleDraweeView throws ClassCastException here instead of reaching the missing-id
      // path.
      SimpleDraweeView poster = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = 2131362137;
      AppCompatTextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131362143;
      FrameLayout titleContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = 2131362359;
      SimpleDraweeView thumbnail = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131362406;
      ShowBackgroundMask mask = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = 2131362455;
      FrameLayout frame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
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

      id = 2131362811;
      // Looked up by its own id and stored separately from mask, so each of the two masks can be
      // reached independently.
      ShowBackgroundMask secondaryMask = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryMask == null) {
        break missingId;
      }

      id = 2131363025;
      AppCompatTextView subtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363031;
      AppCompatTextView description = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = 2131363069;
      ImageView playIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131363122;
      FrameLayout footer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131363123;
      AppCompatTextView duration = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = 2131363124;
      ImageView checkIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned non-null views.
      return new ShowTileBinding2(rootView, badge, badgeContainer, poster, title, titleContainer,
          thumbnail, mask, frame, icon, progress, secondaryMask, subtitle, description, playIcon,
          footer, duration, checkIcon);
    }
    // Example: if the first six views resolve but mask does not, id still holds mask's id, so the
    // message ends with mask's resource name as resolved against rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
