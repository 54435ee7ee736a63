/*
 * Binds the remix_all_shows_menu layout. Its nine required views must exist, while its seven
 * optional views may be absent and are then left null. inflate attaches the layout's views to the
 * caller's parent and binds that parent as the root. bind walks the fields in declaration order. A
 * required view that is missing makes it throw with that view's resource name, while an optional
 * lookup just stores whatever findViewById returns. Callers must null-check the @Nullable fields
 * before each use; the @NonNull ones are guaranteed once bind returns.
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

import com.valdano.cnvideoapp.R;

import java.util.Objects;

/**
 * Class for presenting remix_all_shows_menu.xml as View Binding obj and allowing
 * subsequent inflation of the layout file and access to the children views by View.findViewById() convenience methods.
 *
 * @see ViewBinding
 */
public final class RemixAllShowsMenuBinding implements ViewBinding {
  /**
   * When made through inflate, this is the caller's parent, because the layout's views are
   * attached to it and it is what gets bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout allShowsAuth;

  /**
   * May be null: bind stores the lookup result without checking it, so code using this field must
   * test for null.
   */
  @Nullable
  public final View allShowsAuthBreak;

  @Nullable
  public final ImageView allShowsAuthIcon;

  @NonNull
  public final TextView allShowsAuthTxt;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View allShowsChromecast;

  @Nullable
  public final View allShowsEndSpacer;

  @NonNull
  public final View allShowsFeedBreak;

  @NonNull
  public final LinearLayout allShowsFeedback;

  @Nullable
  public final ImageView allShowsFeedbackIcon;

  @NonNull
  public final ImageView allShowsFeedbackNotificationIcon;

  @NonNull
  public final TextView allShowsFeedbackTxt;

  @NonNull
  public final LinearLayout allShowsSettings;

  @Nullable
  public final View allShowsSettingsBreak;

  @NonNull
  public final ImageView allShowsSettingsIcon;

  /**
   * Nullable, unlike the auth and feedback texts, which are both required.
   */
  @Nullable
  public final TextView allShowsSettingsTxt;

  @Nullable
  public final View allShowsStartSpacer;

  /**
   * Parameter order matches the field order; nullable parameters accept whatever the optional
   * lookups returned.
   */
  private RemixAllShowsMenuBinding(@NonNull View rootView, @NonNull LinearLayout allShowsAuth,
      @Nullable View allShowsAuthBreak, @Nullable ImageView allShowsAuthIcon,
      @NonNull TextView allShowsAuthTxt, @NonNull View allShowsChromecast,
      @Nullable View allShowsEndSpacer, @NonNull View allShowsFeedBreak,
      @NonNull LinearLayout allShowsFeedback, @Nullable ImageView allShowsFeedbackIcon,
      @NonNull ImageView allShowsFeedbackNotificationIcon, @NonNull TextView allShowsFeedbackTxt,
      @NonNull LinearLayout allShowsSettings, @Nullable View allShowsSettingsBreak,
      @NonNull ImageView allShowsSettingsIcon, @Nullable TextView allShowsSettingsTxt,
      @Nullable View allShowsStartSpacer) {
    this.rootView = rootView;
    this.allShowsAuth = allShowsAuth;
    this.allShowsAuthBreak = allShowsAuthBreak;
    this.allShowsAuthIcon = allShowsAuthIcon;
    this.allShowsAuthTxt = allShowsAuthTxt;
    this.allShowsChromecast = allShowsChromecast;
    this.allShowsEndSpacer = allShowsEndSpacer;
    this.allShowsFeedBreak = allShowsFeedBreak;
    this.allShowsFeedback = allShowsFeedback;
    this.allShowsFeedbackIcon = allShowsFeedbackIcon;
    this.allShowsFeedbackNotificationIcon = allShowsFeedbackNotificationIcon;
    this.allShowsFeedbackTxt = allShowsFeedbackTxt;
    this.allShowsSettings = allShowsSettings;
    this.allShowsSettingsBreak = allShowsSettingsBreak;
    this.allShowsSettingsIcon = allShowsSettingsIcon;
    this.allShowsSettingsTxt = allShowsSettingsTxt;
    this.allShowsStartSpacer = allShowsStartSpacer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixAllShowsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent first, since the following inflate attaches to it and bind searches
    // it.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent and returns parent, so the result is not needed.
    inflater.inflate(R.layout.remix_all_shows_menu, parent);
    return RemixAllShowsMenuBinding.bind(parent);
  }

  @NonNull
  public static RemixAllShowsMenuBinding bind(@NonNull View rootView) {
    // Set only before required lookups, so after a break it holds the ID of the missing required
    // view.
    int id;
    // A break from any required lookup skips the return and lands on the exception after this
    // block.
    missingId: {
      id = R.id.allShowsAuth;
      LinearLayout allShowsAuth = rootView.findViewById(id);
      if (allShowsAuth == null) {
        break missingId;
      }

      // Optional view, absent in some layout variants
      View allShowsAuthBreak = rootView.findViewById(R.id.allShowsAuthBreak);

      // An optional lookup, like the one above: it never breaks and leaves id unchanged, and a
      // null result is passed on as is.
      ImageView allShowsAuthIcon = rootView.findViewById(R.id.allShowsAuthIcon);

      id = R.id.allShowsAuthTxt;
      TextView allShowsAuthTxt = rootView.findViewById(id);
      if (allShowsAuthTxt == null) {
        break missingId;
      }

      id = R.id.allShowsChromecast;
      View allShowsChromecast = rootView.findViewById(id);
      if (allShowsChromecast == null) {
        break missingId;
      }

      // Optional; a null here only leaves allShowsEndSpacer null and does not stop binding.
      View allShowsEndSpacer = rootView.findViewById(R.id.allShowsEndSpacer);

      id = R.id.allShowsFeedBreak;
      View allShowsFeedBreak = rootView.findViewById(id);
      if (allShowsFeedBreak == null) {
        break missingId;
      }

      id = R.id.allShowsFeedback;
      LinearLayout allShowsFeedback = rootView.findViewById(id);
      if (allShowsFeedback == null) {
        break missingId;
      }

      // Optional, though the notification icon looked up next is required.
      ImageView allShowsFeedbackIcon = rootView.findViewById(R.id.allShowsFeedbackIcon);

      id = R.id.allShowsFeedbackNotificationIcon;
      ImageView allShowsFeedbackNotificationIcon = rootView.findViewById(id);
      if (allShowsFeedbackNotificationIcon == null) {
        break missingId;
      }

      id = R.id.allShowsFeedbackTxt;
      TextView allShowsFeedbackTxt = rootView.findViewById(id);
      if (allShowsFeedbackTxt == null) {
        break missingId;
      }

      id = R.id.allShowsSettings;
      LinearLayout allShowsSettings = rootView.findViewById(id);
      if (allShowsSettings == null) {
        break missingId;
      }

      // Optional; a null result is kept as the field's value.
      View allShowsSettingsBreak = rootView.findViewById(R.id.allShowsSettingsBreak);

      id = R.id.allShowsSettingsIcon;
      ImageView allShowsSettingsIcon = rootView.findViewById(id);
      if (allShowsSettingsIcon == null) {
        break missingId;
      }

      // Optional, even though the settings icon just above is required.
      TextView allShowsSettingsTxt = rootView.findViewById(R.id.allShowsSettingsTxt);

      View allShowsStartSpacer = rootView.findViewById(R.id.allShowsStartSpacer);

      // Reached once all nine required views are found, whether or not the seven optional ones
      // were.
      return new RemixAllShowsMenuBinding(rootView, allShowsAuth, allShowsAuthBreak, allShowsAuthIcon, allShowsAuthTxt, allShowsChromecast, allShowsEndSpacer, allShowsFeedBreak, allShowsFeedback, allShowsFeedbackIcon, allShowsFeedbackNotificationIcon, allShowsFeedbackTxt, allShowsSettings, allShowsSettingsBreak, allShowsSettingsIcon, allShowsSettingsTxt, allShowsStartSpacer);
    }
    // For example, if allShowsFeedbackTxt is absent, id equals R.id.allShowsFeedbackTxt, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
