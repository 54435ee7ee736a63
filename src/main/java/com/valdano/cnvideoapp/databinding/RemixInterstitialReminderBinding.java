/*
 * Exposes the nine child views of the remix_interstitial_reminder layout, including two button and
 * text pairs and a notifications container, as typed fields under a ConstraintLayout root.
 * Inflating builds the view tree and always ends in bind. bind checks each id in declaration
 * order, builds the holder once all nine are present, and otherwise throws with the first missing
 * id's name. The holder does no work of its own: showing, hiding or filling these views is left to
 * whoever owns the binding.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class RemixInterstitialReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final SimpleDraweeView logo;

  @NonNull
  public final LinearLayout nextVideoBtn;

  @NonNull
  public final TextView nextVideoBtnText;

  /**
   * Held as a LinearLayout; its text lives in the separate notificationsOnContainerText field, so
   * text changes go there and not to this container.
   */
  @NonNull
  public final LinearLayout notificationsOnContainer;

  @NonNull
  public final TextView notificationsOnContainerText;

  /**
   * Like nextVideoBtn, the clickable row is a LinearLayout, and its label is kept in
   * remindMeBtnText.
   */
  @NonNull
  public final LinearLayout remindMeBtn;

  @NonNull
  public final TextView remindMeBtnText;

  @NonNull
  public final TextView reminderTxt;

  private RemixInterstitialReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView backgroundImage, @NonNull SimpleDraweeView logo,
      @NonNull LinearLayout nextVideoBtn, @NonNull TextView nextVideoBtnText,
      @NonNull LinearLayout notificationsOnContainer,
      @NonNull TextView notificationsOnContainerText, @NonNull LinearLayout remindMeBtn,
      @NonNull TextView remindMeBtnText, @NonNull TextView reminderTxt) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.logo = logo;
    this.nextVideoBtn = nextVideoBtn;
    this.nextVideoBtnText = nextVideoBtnText;
    this.notificationsOnContainer = notificationsOnContainer;
    this.notificationsOnContainerText = notificationsOnContainerText;
    this.remindMeBtn = remindMeBtn;
    this.remindMeBtnText = remindMeBtnText;
    this.reminderTxt = reminderTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixInterstitialReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached tree that has no parent layout params until the caller adds getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixInterstitialReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that attaching is done only when attachToParent asks for it,
    // while a non-null parent still supplies layout params; passing attachToParent true with a
    // null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.remix_interstitial_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixInterstitialReminderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Nine lookups run in declaration order; for example, if the first four succeed and
    // notificationsOnContainer is absent, the break leaves id equal to
    // R.id.notificationsOnContainer, and notificationsOnContainerText, remindMeBtn,
    // remindMeBtnText and reminderTxt are never searched.
    missingId: {
      id = R.id.backgroundImage;
      SimpleDraweeView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.logo;
      SimpleDraweeView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.nextVideoBtn;
      LinearLayout nextVideoBtn = rootView.findViewById(id);
      if (nextVideoBtn == null) {
        break missingId;
      }

      id = R.id.nextVideoBtnText;
      TextView nextVideoBtnText = rootView.findViewById(id);
      if (nextVideoBtnText == null) {
        break missingId;
      }

      id = R.id.notificationsOnContainer;
      LinearLayout notificationsOnContainer = rootView.findViewById(id);
      if (notificationsOnContainer == null) {
        break missingId;
      }

      id = R.id.notificationsOnContainerText;
      // The generic findViewById takes its type from this variable, so a view with this id that is
      // not a TextView raises a ClassCastException instead of the missing-view error.
      TextView notificationsOnContainerText = rootView.findViewById(id);
      if (notificationsOnContainerText == null) {
        break missingId;
      }

      id = R.id.remindMeBtn;
      LinearLayout remindMeBtn = rootView.findViewById(id);
      if (remindMeBtn == null) {
        break missingId;
      }

      id = R.id.remindMeBtnText;
      TextView remindMeBtnText = rootView.findViewById(id);
      if (remindMeBtnText == null) {
        break missingId;
      }

      id = R.id.reminderTxt;
      TextView reminderTxt = rootView.findViewById(id);
      if (reminderTxt == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new RemixInterstitialReminderBinding((ConstraintLayout) rootView, backgroundImage,
          logo, nextVideoBtn, nextVideoBtnText, notificationsOnContainer,
          notificationsOnContainerText, remindMeBtn, remindMeBtnText, reminderTxt);
    }
    // Only reached by a break, so id names the failed lookup; getResourceName renders it in
    // readable form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
