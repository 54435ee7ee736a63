/*
 * Binds the auth_dialog_intro layout, keeping each required child in a public final field for the
 * dialog code to use. Control passes from either inflate overload into bind, which checks the
 * children in a fixed order and stops at the first absent one. The close button is not stored as a
 * plain view. It is wrapped in its own GenericDialogCloseBtnBinding, so callers reach its inner
 * views through closeBtn.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

/**
 * The constructor is private, so instances come only from bind, and every field has passed the
 * null checks there.
 */
public final class AuthDialogIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GenericDialogCloseBtnBinding closeBtn;

  @NonNull
  public final View content;

  @NonNull
  public final LinearLayout getStartedBtn;

  @NonNull
  public final TextView getStartedBtnText;

  @NonNull
  public final TextView helpBtn;

  @NonNull
  public final View leftBg;

  @NonNull
  public final ImageView rightBg;

  @NonNull
  public final SimpleDraweeView sidebarImg;

  @NonNull
  public final TextView titleText;

  private AuthDialogIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull GenericDialogCloseBtnBinding closeBtn, @NonNull View content,
      @NonNull LinearLayout getStartedBtn, @NonNull TextView getStartedBtnText,
      @NonNull TextView helpBtn, @NonNull View leftBg, @NonNull ImageView rightBg,
      @NonNull SimpleDraweeView sidebarImg, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.content = content;
    this.getStartedBtn = getStartedBtn;
    this.getStartedBtnText = getStartedBtnText;
    this.helpBtn = helpBtn;
    this.leftBg = leftBg;
    this.rightBg = rightBg;
    this.sidebarImg = sidebarImg;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthDialogIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is built with no parent and is not
    // attached, so its layout params come from whatever container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthDialogIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because the inflater uses parent only to create layout
    // params and the explicit addView does the attaching. attachToParent true with a null parent
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.auth_dialog_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthDialogIntroBinding bind(@NonNull View rootView) {
    int id;
    // The order of these checks decides which id the error names. For example, if both closeBtn
    // and titleText are absent, the break happens at closeBtn and the message names closeBtn.
    missingId: {
      id = R.id.closeBtn;
      View closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }
      // The close button is bound as soon as it is found, before the remaining lookups. That
      // nested bind call therefore runs even when a later check breaks out and throws.
      GenericDialogCloseBtnBinding binding_closeBtn = GenericDialogCloseBtnBinding.bind(closeBtn);

      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.getStartedBtn;
      LinearLayout getStartedBtn = rootView.findViewById(id);
      if (getStartedBtn == null) {
        break missingId;
      }

      id = R.id.getStartedBtnText;
      TextView getStartedBtnText = rootView.findViewById(id);
      if (getStartedBtnText == null) {
        break missingId;
      }

      id = R.id.helpBtn;
      TextView helpBtn = rootView.findViewById(id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.leftBg;
      View leftBg = rootView.findViewById(id);
      if (leftBg == null) {
        break missingId;
      }

      id = R.id.rightBg;
      ImageView rightBg = rootView.findViewById(id);
      if (rightBg == null) {
        break missingId;
      }

      id = R.id.sidebarImg;
      SimpleDraweeView sidebarImg = rootView.findViewById(id);
      if (sidebarImg == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new AuthDialogIntroBinding((ConstraintLayout) rootView, binding_closeBtn, content,
          getStartedBtn, getStartedBtnText, helpBtn, leftBg, rightBg, sidebarImg, titleText);
    }
    // getResourceName turns the numeric id into a readable name for the message, for example
    // "com.valdano.cnvideoapp:id/titleText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
