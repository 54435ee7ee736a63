/*
 * Holds typed references to the views of a dialog layout rooted in a FrameLayout: a web view, help
 * and to-primary buttons, three steps of texts (the first two with icons), a guideline and a
 * nested close-button layout. inflate builds the hierarchy from
 * R.layout.auth_dialog_provider_web_view and hands the root to bind. bind looks each view up in a
 * fixed order and stops at the first one absent. The close button is found as a plain View and
 * wrapped in its own GenericDialogCloseBtnBinding, so a failure inside that nested bind also
 * surfaces from here.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class AuthDialogProviderWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline bottomGuide;

  /**
   * A binding of an included layout rather than a single view; the views inside it are reached
   * through its own fields.
   */
  @NonNull
  public final GenericDialogCloseBtnBinding closeBtn;

  @NonNull
  public final Button helpBtn;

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

  @NonNull
  public final Button toPrimaryBtn;

  @NonNull
  public final WebView webView;

  private AuthDialogProviderWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline bottomGuide, @NonNull GenericDialogCloseBtnBinding closeBtn,
      @NonNull Button helpBtn, @NonNull ImageView step1Icon, @NonNull TextView step1SubTxt,
      @NonNull TextView step1Txt, @NonNull ImageView step2Icon, @NonNull TextView step2SubTxt,
      @NonNull TextView step2Txt, @NonNull TextView step3SubTxt, @NonNull TextView step3Txt,
      @NonNull Button toPrimaryBtn, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.closeBtn = closeBtn;
    this.helpBtn = helpBtn;
    this.step1Icon = step1Icon;
    this.step1SubTxt = step1SubTxt;
    this.step1Txt = step1Txt;
    this.step2Icon = step2Icon;
    this.step2SubTxt = step2SubTxt;
    this.step2Txt = step2Txt;
    this.step3SubTxt = step3SubTxt;
    this.step3Txt = step3Txt;
    this.toPrimaryBtn = toPrimaryBtn;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthDialogProviderWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthDialogProviderWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(R.layout.auth_dialog_provider_web_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthDialogProviderWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several views are missing: the first absent
      // one in this sequence is named.
      id = R.id.bottomGuide;
      Guideline bottomGuide = rootView.findViewById(id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      // Fetched as a plain View because only the nested binding needs its concrete type.
      View closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }
      // The nested layout is bound before the remaining lookups; if that bind throws, the outer
      // lookups never run.
      GenericDialogCloseBtnBinding binding_closeBtn = GenericDialogCloseBtnBinding.bind(closeBtn);

      id = R.id.helpBtn;
      Button helpBtn = rootView.findViewById(id);
      if (helpBtn == null) {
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

      id = R.id.toPrimaryBtn;
      Button toPrimaryBtn = rootView.findViewById(id);
      if (toPrimaryBtn == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; a different root type fails with ClassCastException
      // even after every view was found.
      return new AuthDialogProviderWebViewBinding((FrameLayout) rootView, bottomGuide,
          binding_closeBtn, helpBtn, step1Icon, step1SubTxt, step1Txt, step2Icon, step2SubTxt,
          step2Txt, step3SubTxt, step3Txt, toPrimaryBtn, webView);
    }
    // getResourceName turns the numeric ID left in id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
