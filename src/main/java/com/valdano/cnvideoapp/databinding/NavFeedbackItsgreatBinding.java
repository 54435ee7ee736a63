/*
 * View binding for nav_feedback_itsgreat: a ConstraintLayout root with a back-button layout, a
 * header, two LinearLayout buttons with their text views, an image and a text view. bind finds the
 * back button first and wraps it in a GenericDialogBackBtnBinding, then looks up the remaining
 * seven views in a fixed order. The binding is built only if all are present. Otherwise the first
 * missing one, in that order, is named in a NullPointerException.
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

import com.valdano.cnvideoapp.R;

public final class NavFeedbackItsgreatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the back button's own layout rather than a single view.
   */
  @NonNull
  public final GenericDialogBackBtnBinding backbtn;

  @NonNull
  public final TextView header;

  /**
   * Each button is a LinearLayout kept apart from the TextView holding its label, so the container
   * and its label can be reached separately.
   */
  @NonNull
  public final LinearLayout noThanksBtn;

  @NonNull
  public final TextView noThanksBtnText;

  @NonNull
  public final LinearLayout rateUsBtn;

  @NonNull
  public final TextView rateUsBtnText;

  @NonNull
  public final ImageView squiggle;

  @NonNull
  public final TextView yayText;

  private NavFeedbackItsgreatBinding(@NonNull ConstraintLayout rootView,
      @NonNull GenericDialogBackBtnBinding backbtn, @NonNull TextView header,
      @NonNull LinearLayout noThanksBtn, @NonNull TextView noThanksBtnText,
      @NonNull LinearLayout rateUsBtn, @NonNull TextView rateUsBtnText,
      @NonNull ImageView squiggle, @NonNull TextView yayText) {
    this.rootView = rootView;
    this.backbtn = backbtn;
    this.header = header;
    this.noThanksBtn = noThanksBtn;
    this.noThanksBtnText = noThanksBtnText;
    this.rateUsBtn = rateUsBtn;
    this.rateUsBtnText = rateUsBtnText;
    this.squiggle = squiggle;
    this.yayText = yayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavFeedbackItsgreatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavFeedbackItsgreatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; addView then runs only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_feedback_itsgreat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavFeedbackItsgreatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before every lookup, so if backbtn and header exist but noThanksBtn does
      // not, the message names noThanksBtn and no later view is looked up.
      id = R.id.backbtn;
      View backbtn = rootView.findViewById(R.id.backbtn);
      if (backbtn == null) {
        break missingId;
      }
      // The nested back-button binding is built before header is checked, so it is created even
      // when a later view here turns out to be missing.
      GenericDialogBackBtnBinding binding_backbtn = GenericDialogBackBtnBinding.bind(backbtn);

      id = R.id.header;
      TextView header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      id = R.id.noThanksBtn;
      LinearLayout noThanksBtn = rootView.findViewById(R.id.noThanksBtn);
      if (noThanksBtn == null) {
        break missingId;
      }

      id = R.id.noThanksBtnText;
      TextView noThanksBtnText = rootView.findViewById(R.id.noThanksBtnText);
      if (noThanksBtnText == null) {
        break missingId;
      }

      id = R.id.rateUsBtn;
      LinearLayout rateUsBtn = rootView.findViewById(R.id.rateUsBtn);
      if (rateUsBtn == null) {
        break missingId;
      }

      id = R.id.rateUsBtnText;
      TextView rateUsBtnText = rootView.findViewById(R.id.rateUsBtnText);
      if (rateUsBtnText == null) {
        break missingId;
      }

      id = R.id.squiggle;
      ImageView squiggle = rootView.findViewById(R.id.squiggle);
      if (squiggle == null) {
        break missingId;
      }

      id = R.id.yayText;
      TextView yayText = rootView.findViewById(R.id.yayText);
      if (yayText == null) {
        break missingId;
      }

      return new NavFeedbackItsgreatBinding((ConstraintLayout) rootView, binding_backbtn, header,
          noThanksBtn, noThanksBtnText, rateUsBtn, rateUsBtnText, squiggle, yayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
