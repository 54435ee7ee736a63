/*
 * Gives typed access to the nine named children of a card layout: a start spacer, title and
 * subtitle texts, a logo SimpleDraweeView, a date text, a separator, an icon, a duration text and
 * a footer. inflate requires a parent, inflates the layout into it and then binds from that
 * parent. As a result the binding's root is the caller's own ViewGroup rather than a new view.
 * bind checks the ids one after another and throws on the first missing one, so a layout change
 * that drops any of these nine views fails at bind time.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShowCardBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * startSpacer, separator and footer are held only as View, so any class of view carrying their
   * ids satisfies bind.
   */
  @NonNull
  public final View startSpacer;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final SimpleDraweeView logoImage;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final View separator;

  /**
   * Declared as the platform ImageView, so any ImageView subclass with this id also binds.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final View footer;

  private ShowCardBinding2(@NonNull View rootView, @NonNull View startSpacer,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull SimpleDraweeView logoImage, @NonNull AppCompatTextView dateText,
      @NonNull View separator, @NonNull ImageView iconImage, @NonNull AppCompatTextView durationText,
      @NonNull View footer) {
    this.rootView = rootView;
    this.startSpacer = startSpacer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.logoImage = logoImage;
    this.dateText = dateText;
    this.separator = separator;
    this.iconImage = iconImage;
    this.durationText = durationText;
    this.footer = footer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned binding wraps parent, so getRoot hands back the same ViewGroup the caller
    // passed in.
    inflater.inflate(2131558607, parent);
    return bind(parent);
  }

  @NonNull
  public static ShowCardBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361975;
      View startSpacer = ViewBindings.findChildViewById(rootView, id);
      if (startSpacer == null) {
        break missingId;
      }

      id = 2131362600;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362601;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362663;
      SimpleDraweeView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131362664;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362665;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131362666;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362667;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131362668;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new ShowCardBinding2(rootView, startSpacer, titleText, subtitleText, logoImage,
          dateText, separator, iconImage, durationText, footer);
    }
    // For example, if every view through dateText is found but separator is missing, id still
    // holds the separator's id when the block is left, so that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
