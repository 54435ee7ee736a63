/*
 * Holds typed references to every required view of the auth_dialog_provider_complete_list layout:
 * a provider RecyclerView, a search EditText, three numbered step rows, several buttons and a
 * Guideline. The inflate overloads build the view tree and hand it to bind. bind performs sixteen
 * lookups in a fixed order and wraps the close button in its own binding. It then returns a fully
 * populated instance or throws, naming the first missing id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * All fields are final and set once in the private constructor, so anyone holding a binding sees
 * the same view objects for its whole life.
 */
public final class AuthDialogProviderCompleteListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The Guideline is checked like any other view, so a layout without it makes bind throw even
   * though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final GenericDialogCloseBtnBinding closeBtn;

  @NonNull
  public final Button helpBtn;

  @NonNull
  public final Button noProviderBtn;

  @NonNull
  public final TextView pickYourProviderTxt;

  @NonNull
  public final RecyclerView providerList;

  @NonNull
  public final EditText searchTxt;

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

  /**
   * Step 3 has text and subtext fields but, unlike steps 1 and 2, no icon field.
   */
  @NonNull
  public final TextView step3SubTxt;

  @NonNull
  public final TextView step3Txt;

  @NonNull
  public final Button toPrimaryBtn;

  private AuthDialogProviderCompleteListBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline bottomGuide, @NonNull GenericDialogCloseBtnBinding closeBtn,
      @NonNull Button helpBtn, @NonNull Button noProviderBtn, @NonNull TextView pickYourProviderTxt,
      @NonNull RecyclerView providerList, @NonNull EditText searchTxt,
      @NonNull ImageView step1Icon, @NonNull TextView step1SubTxt, @NonNull TextView step1Txt,
      @NonNull ImageView step2Icon, @NonNull TextView step2SubTxt, @NonNull TextView step2Txt,
      @NonNull TextView step3SubTxt, @NonNull TextView step3Txt, @NonNull Button toPrimaryBtn) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.closeBtn = closeBtn;
    this.helpBtn = helpBtn;
    this.noProviderBtn = noProviderBtn;
    this.pickYourProviderTxt = pickYourProviderTxt;
    this.providerList = providerList;
    this.searchTxt = searchTxt;
    this.step1Icon = step1Icon;
    this.step1SubTxt = step1SubTxt;
    this.step1Txt = step1Txt;
    this.step2Icon = step2Icon;
    this.step2SubTxt = step2SubTxt;
    this.step2Txt = step2Txt;
    this.step3SubTxt = step3SubTxt;
    this.step3Txt = step3Txt;
    this.toPrimaryBtn = toPrimaryBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthDialogProviderCompleteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view detached, with no parent for layout params; the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthDialogProviderCompleteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the addView below, which runs
    // just when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.auth_dialog_provider_complete_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthDialogProviderCompleteListBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return with id still set to the failed lookup. For example, a
    // layout lacking searchTxt passes the first six checks, breaks at the seventh, and the message
    // names searchTxt.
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
      // The close-button view is wrapped right after its null check. The binding keeps the
      // wrapper, not the raw view, so callers go through closeBtn to reach its children.
      GenericDialogCloseBtnBinding binding_closeBtn = GenericDialogCloseBtnBinding.bind(closeBtn);

      id = R.id.helpBtn;
      Button helpBtn = rootView.findViewById(id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.noProviderBtn;
      Button noProviderBtn = rootView.findViewById(id);
      if (noProviderBtn == null) {
        break missingId;
      }

      id = R.id.pickYourProviderTxt;
      TextView pickYourProviderTxt = rootView.findViewById(id);
      if (pickYourProviderTxt == null) {
        break missingId;
      }

      id = R.id.providerList;
      // findViewById infers the declared type here. If a view with this id exists but has another
      // class, the assignment throws ClassCastException instead of taking the missing-id path.
      RecyclerView providerList = rootView.findViewById(id);
      if (providerList == null) {
        break missingId;
      }

      id = R.id.searchTxt;
      EditText searchTxt = rootView.findViewById(id);
      if (searchTxt == null) {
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

      // Reached only after all sixteen lookups succeed. The cast requires the layout root to be a
      // FrameLayout, otherwise it throws ClassCastException.
      return new AuthDialogProviderCompleteListBinding((FrameLayout) rootView, bottomGuide,
          binding_closeBtn, helpBtn, noProviderBtn, pickYourProviderTxt, providerList, searchTxt,
          step1Icon, step1SubTxt, step1Txt, step2Icon, step2SubTxt, step2Txt, step3SubTxt, step3Txt,
          toPrimaryBtn);
    }
    // The message carries the full resource name, for example "Missing required view with ID:
    // com.valdano.cnvideoapp:id/searchTxt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
