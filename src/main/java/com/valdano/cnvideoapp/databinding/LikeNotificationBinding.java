/*
 * Wraps the like_notification layout by resolving nine children by id beneath a FrameLayout root
 * and keeping them as final public fields. The inflate overloads produce the root and hand it to
 * bind. bind walks the ids in a fixed order and either builds the full binding or throws, naming
 * the first id not found. One child, info_binding, is not stored as a view but wrapped in a
 * FrameRootBinding, so its inner views are reached through that nested object. The final cast
 * needs the root to be a FrameLayout.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.dialog.ShowLikeNotificationHeaderTile;

public final class LikeNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShowLikeNotificationHeaderTile headerTile;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * Nested binding built in bind from the info_binding view, rather than the raw view itself.
   */
  @NonNull
  public final FrameRootBinding infoBinding;

  @NonNull
  public final AppCompatTextView timestampText;

  private LikeNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull ShowLikeNotificationHeaderTile headerTile,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView titleText,
      @NonNull FrameLayout iconLayout, @NonNull ImageView avatarImage,
      @NonNull TextView subtitleText, @NonNull ConstraintLayout actionLayout,
      @NonNull FrameRootBinding infoBinding, @NonNull AppCompatTextView timestampText) {
    this.rootView = rootView;
    this.headerTile = headerTile;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.iconLayout = iconLayout;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
    this.actionLayout = actionLayout;
    this.infoBinding = infoBinding;
    this.timestampText = timestampText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. With attach true the inflater
    // would return the parent instead, and the cast in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.like_notification, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, despite the @Nullable marking.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by id.
    int id;
    missingId: {
      id = R.id.header_tile;
      // Lookups stop at the first null and later ids are not checked, so one call reports at most
      // one missing view.
      ShowLikeNotificationHeaderTile headerTile = ViewBindings.findChildViewById(rootView, id);
      if (headerTile == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.notification_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.notification_avatar;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.action_layout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.info_binding;
      // Kept as a plain View here; typed access to its contents comes from the FrameRootBinding
      // made on the next step.
      View infoBinding = ViewBindings.findChildViewById(rootView, id);
      if (infoBinding == null) {
        break missingId;
      }
      // The nested bind runs before timestamp_text is checked. It therefore still happens when
      // that later lookup fails and this method throws.
      FrameRootBinding binding_infoBinding = FrameRootBinding.bind(infoBinding);

      id = R.id.timestamp_text;
      AppCompatTextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root. A root of another type fails here with
      // ClassCastException instead of the missing-view error.
      return new LikeNotificationBinding((FrameLayout) rootView, headerTile,
          contentLayout, titleText, iconLayout, avatarImage, subtitleText, actionLayout,
          binding_infoBinding, timestampText);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example, a
    // missing timestamp_text is named even though the eight earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
