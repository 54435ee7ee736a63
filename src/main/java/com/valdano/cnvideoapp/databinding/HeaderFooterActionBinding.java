/*
 * Holds typed references to the views of a layout with action, footer and header areas. Nine views
 * are required and checked in bind. Seven are optional: each is looked up once and may be stored
 * as null, so callers must null-check every field marked @Nullable. inflate adds the views into a
 * given parent and binds that parent. bind throws, naming the first required view it fails to
 * find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class HeaderFooterActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout actionLayout;

  @Nullable
  public final View actionDivider;

  @Nullable
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final View actionOverlay;

  @NonNull
  public final LinearLayout footerLayout;

  @Nullable
  public final View footerDivider;

  @Nullable
  public final ImageView footerIcon;

  @NonNull
  public final ImageView footerBadge;

  @NonNull
  public final TextView footerTitle;

  @NonNull
  public final View contentSpacer;

  @NonNull
  public final LinearLayout headerLayout;

  @Nullable
  public final View headerDivider;

  @NonNull
  public final ImageView headerIcon;

  @Nullable
  public final TextView headerTitle;

  @Nullable
  public final View contentDivider;

  private HeaderFooterActionBinding(@NonNull View rootView, @NonNull LinearLayout actionLayout,
      @Nullable View actionDivider, @Nullable ImageView actionIcon, @NonNull TextView actionLabel,
      @NonNull View actionOverlay, @NonNull LinearLayout footerLayout,
      @Nullable View footerDivider, @Nullable ImageView footerIcon, @NonNull ImageView footerBadge,
      @NonNull TextView footerTitle, @NonNull View contentSpacer,
      @NonNull LinearLayout headerLayout, @Nullable View headerDivider,
      @NonNull ImageView headerIcon, @Nullable TextView headerTitle, @Nullable View contentDivider) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.actionDivider = actionDivider;
    this.actionIcon = actionIcon;
    this.actionLabel = actionLabel;
    this.actionOverlay = actionOverlay;
    this.footerLayout = footerLayout;
    this.footerDivider = footerDivider;
    this.footerIcon = footerIcon;
    this.footerBadge = footerBadge;
    this.footerTitle = footerTitle;
    this.contentSpacer = contentSpacer;
    this.headerLayout = headerLayout;
    this.headerDivider = headerDivider;
    this.headerIcon = headerIcon;
    this.headerTitle = headerTitle;
    this.contentDivider = contentDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  private final View rootView;

  @NonNull
  public static HeaderFooterActionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // inflate(int, ViewGroup) attaches the inflated views to parent, so parent must not be null;
    // it is the view that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558671, parent);
    return HeaderFooterActionBinding.bind(parent);
  }

  @NonNull
  public static HeaderFooterActionBinding bind(@NonNull View rootView) {
    // Optional views are looked up without a null check.
    int id;
    // The lookups run in a fixed order that differs from the constructor's parameter order. Only
    // the order here decides which id is reported when several required views are absent.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // This lookup leaves id unchanged, so the error path can only ever name a required view.
      View actionDivider = ViewBindings.findChildViewById(rootView, R.id.action_divider);

      ImageView actionIcon = ViewBindings.findChildViewById(rootView, R.id.action_icon);

      id = R.id.action_label;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      id = R.id.action_overlay;
      View actionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (actionOverlay == null) {
        break missingId;
      }

      // A missing footer divider is stored as null and does not stop the binding.
      View footerDivider = ViewBindings.findChildViewById(rootView, R.id.footer_divider);

      // content_spacer is checked before footer_layout, so if both are missing the error names
      // content_spacer.
      id = R.id.content_spacer;
      View contentSpacer = ViewBindings.findChildViewById(rootView, id);
      if (contentSpacer == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      ImageView footerIcon = ViewBindings.findChildViewById(rootView, R.id.footer_icon);

      id = R.id.footer_badge;
      ImageView footerBadge = ViewBindings.findChildViewById(rootView, id);
      if (footerBadge == null) {
        break missingId;
      }

      id = R.id.footer_title;
      TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      View headerDivider = ViewBindings.findChildViewById(rootView, R.id.header_divider);

      id = R.id.header_icon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      // The header title and content divider are optional too, so a layout lacking both still
      // binds as long as every required view was found.
      TextView headerTitle = ViewBindings.findChildViewById(rootView, R.id.header_title);

      View contentDivider = ViewBindings.findChildViewById(rootView, R.id.content_divider);

      // Reaching this line means all nine required views exist; any of the seven optional
      // arguments may be null.
      return new HeaderFooterActionBinding(rootView, actionLayout, actionDivider, actionIcon,
          actionLabel, actionOverlay, footerLayout, footerDivider, footerIcon, footerBadge,
          footerTitle, contentSpacer, headerLayout, headerDivider, headerIcon, headerTitle,
          contentDivider);
    }
    // getResourceName turns the integer id into its package:type/name form for the message. This
    // line is reached only through a break, when id holds the last required id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
