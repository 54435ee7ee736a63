/*
 * Binds the auth_dialog_provider_list layout: a provider RecyclerView, a content ConstraintLayout,
 * three numbered step rows, help and all-providers buttons, and a Guideline. Either inflate
 * overload creates the view tree and calls bind. bind performs fifteen lookups in a fixed order
 * and wraps the close button in its own binding. It returns an instance only when every lookup
 * succeeds, otherwise it throws, naming the first missing id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * Instances exist only through bind, because the constructor is private, so no field can hold
 * null.
 */
public final class AuthDialogProviderListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final GenericDialogCloseBtnBinding closeBtn;

  /**
   * Unlike the other bindings here, content is held as a ConstraintLayout rather than a plain
   * View, so bind fails with ClassCastException if that id sits on another view type.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Button helpBtn;

  @NonNull
  public final TextView pickYourProviderTxt;

  @NonNull
  public final RecyclerView providerList;

  @NonNull
  public final ImageView step1Icon;

  @NonNull
  public final TextView step1SubTxt;

  @NonNull
  public final TextView step1Txt;

  @NonNull
  public final ImageView step2Icon;

  @NonNull
  public final TextView step2SubTxt;

  @NonNull
  public final TextView step2Txt;

  @NonNull
  public final TextView step3SubTxt;

  @NonNull
  public final TextView step3Txt;

  /**
   * This layout has no search field and no no-provider button; its bottom button is
   * toAllProvidersBtn.
   */
  @NonNull
  public final Button toAllProvidersBtn;

  private AuthDialogProviderListBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline bottomGuide, @NonNull GenericDialogCloseBtnBinding closeBtn,
      @NonNull ConstraintLayout content, @NonNull Button helpBtn,
      @NonNull TextView pickYourProviderTxt, @NonNull RecyclerView providerList,
      @NonNull ImageView step1Icon, @NonNull TextView step1SubTxt, @NonNull TextView step1Txt,
      @NonNull ImageView step2Icon, @NonNull TextView step2SubTxt, @NonNull TextView step2Txt,
      @NonNull TextView step3SubTxt, @NonNull TextView step3Txt, @NonNull Button toAllProvidersBtn) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.closeBtn = closeBtn;
    this.content = content;
    this.helpBtn = helpBtn;
    this.pickYourProviderTxt = pickYourProviderTxt;
    this.providerList = providerList;
    this.step1Icon = step1Icon;
    this.step1SubTxt = step1SubTxt;
    this.step1Txt = step1Txt;
    this.step2Icon = step2Icon;
    this.step2SubTxt = step2SubTxt;
    this.step2Txt = step2Txt;
    this.step3SubTxt = step3SubTxt;
    this.step3Txt = step3Txt;
    this.toAllProvidersBtn = toAllProvidersBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthDialogProviderListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no layout params from a container and is not attached; the
    // caller adds getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthDialogProviderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView, not by the inflater. A true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.auth_dialog_provider_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthDialogProviderListBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first null. For example, if providerList is absent, id still holds
    // R.id.providerList when control leaves the block, and the later lookups are skipped.
    missingId: {
      id = R.id.bottomGuide;
      Guideline bottomGuide = rootView.findViewById(id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      View closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }
      // The wrapper is built as soon as the close-button view is found, ahead of the remaining
      // checks.
      GenericDialogCloseBtnBinding binding_closeBtn = GenericDialogCloseBtnBinding.bind(closeBtn);

      id = R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.helpBtn;
      Button helpBtn = rootView.findViewById(id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.pickYourProviderTxt;
      TextView pickYourProviderTxt = rootView.findViewById(id);
      if (pickYourProviderTxt == null) {
        break missingId;
      }

      id = R.id.providerList;
      // Generic inference casts the result to RecyclerView at this assignment. A wrong view type
      // under this id throws ClassCastException rather than reaching the missing-id message.
      RecyclerView providerList = rootView.findViewById(id);
      if (providerList == null) {
        break missingId;
      }

      id = R.id.step1Icon;
      ImageView step1Icon = rootView.findViewById(id);
      if (step1Icon == null) {
        break missingId;
      }

      id = R.id.step1SubTxt;
      TextView step1SubTxt = rootView.findViewById(id);
      if (step1SubTxt == null) {
        break missingId;
      }

      id = R.id.step1Txt;
      TextView step1Txt = rootView.findViewById(id);
      if (step1Txt == null) {
        break missingId;
      }

      id = R.id.step2Icon;
      ImageView step2Icon = rootView.findViewById(id);
      if (step2Icon == null) {
        break missingId;
      }

      id = R.id.step2SubTxt;
      TextView step2SubTxt = rootView.findViewById(id);
      if (step2SubTxt == null) {
        break missingId;
      }

      id = R.id.step2Txt;
      TextView step2Txt = rootView.findViewById(id);
      if (step2Txt == null) {
        break missingId;
      }

      id = R.id.step3SubTxt;
      TextView step3SubTxt = rootView.findViewById(id);
      if (step3SubTxt == null) {
        break missingId;
      }

      id = R.id.step3Txt;
      TextView step3Txt = rootView.findViewById(id);
      if (step3Txt == null) {
        break missingId;
      }

      id = R.id.toAllProvidersBtn;
      Button toAllProvidersBtn = rootView.findViewById(id);
      if (toAllProvidersBtn == null) {
        break missingId;
      }

      // All fifteen lookups have succeeded here. The cast requires the layout root to be a
      // FrameLayout.
      return new AuthDialogProviderListBinding((FrameLayout) rootView, bottomGuide, binding_closeBtn,
          content, helpBtn, pickYourProviderTxt, providerList, step1Icon, step1SubTxt, step1Txt,
          step2Icon, step2SubTxt, step2Txt, step3SubTxt, step3Txt, toAllProvidersBtn);
    }
    // getResourceName gives a readable name such as "com.valdano.cnvideoapp:id/providerList" for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
