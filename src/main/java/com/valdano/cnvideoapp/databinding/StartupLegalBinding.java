/*
 * Binds the startup_legal layout, giving typed access to the nine child views under its
 * FrameLayout root: an accept button and its text, four text views, two more text views, and two
 * guidelines. The inflate overloads inflate the layout and delegate to bind. Bind resolves every
 * child by ID in one pass and either returns a fully populated binding or throws naming the first
 * missing view, so no field is ever left null.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * Instances exist only through bind, which guarantees that each public field references a view
 * inside the same root.
 */
public final class StartupLegalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout acceptBtn;

  @NonNull
  public final AppCompatTextView acceptText;

  /**
   * Guidelines are views too, so they are found by ID like the others, and a layout lacking either
   * one fails binding.
   */
  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView mainChangedText;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termsOfuse;

  @NonNull
  public final Guideline topGuide;

  private StartupLegalBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout acceptBtn,
      @NonNull AppCompatTextView acceptText, @NonNull Guideline bottomGuide,
      @NonNull TextView header, @NonNull TextView mainChangedText, @NonNull TextView mainText,
      @NonNull TextView privacyPolicy, @NonNull TextView termsOfuse, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.acceptText = acceptText;
    this.bottomGuide = bottomGuide;
    this.header = header;
    this.mainChangedText = mainChangedText;
    this.mainText = mainText;
    this.privacyPolicy = privacyPolicy;
    this.termsOfuse = termsOfuse;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartupLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the parent's layout parameters while
    // still returning the inflated root. With attachToParent true and a null parent, the addView
    // call throws.
    View root = inflater.inflate(R.layout.startup_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupLegalBinding bind(@NonNull View rootView) {
    int id;
    // The block is left by break as soon as a lookup returns null, with id still holding that
    // lookup's ID. The order is acceptBtn, acceptText, bottomGuide, header, mainChangedText,
    // mainText, privacyPolicy, termsOfuse, topGuide, so if both header and topGuide are missing,
    // header is reported.
    missingId: {
      id = R.id.acceptBtn;
      FrameLayout acceptBtn = (FrameLayout) rootView.findViewById(id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.acceptText;
      AppCompatTextView acceptText = (AppCompatTextView) rootView.findViewById(id);
      if (acceptText == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = (Guideline) rootView.findViewById(id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mainChangedText;
      TextView mainChangedText = (TextView) rootView.findViewById(id);
      if (mainChangedText == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = (TextView) rootView.findViewById(id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = (TextView) rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.termsOfuse;
      TextView termsOfuse = (TextView) rootView.findViewById(id);
      if (termsOfuse == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = (Guideline) rootView.findViewById(id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root must be a FrameLayout or this cast
      // throws ClassCastException.
      return new StartupLegalBinding((FrameLayout) rootView, acceptBtn, acceptText, bottomGuide,
          header, mainChangedText, mainText, privacyPolicy, termsOfuse, topGuide);
    }
    // getResourceName yields the full package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
