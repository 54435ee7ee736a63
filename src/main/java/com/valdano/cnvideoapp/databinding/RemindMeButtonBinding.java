/*
 * Binds the remind_me_button layout, whose root must be a ConstraintLayout, to typed fields for
 * its on and off states, their texts and an image. Unlike the other bindings, inflate here creates
 * a standalone view tree and adds it to a parent only on request. bind then searches from that new
 * root. The root is used twice, as rootView and as content. Five children are looked up by ID, and
 * the first one absent aborts with an exception naming it.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * Class for presenting remind_me_button.xml as View Binding obj and allowing
 * subsequent inflation of the layout file and access to the children views by View.findViewById() convenience methods.
 *
 * @see ViewBinding
 */
public final class RemindMeButtonBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts its argument to that type, so getRoot can return
   * it without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind takes the root itself for this field instead of
   * looking it up by ID.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout remindMeBtnOff;

  @NonNull
  public final TextView remindMeBtnOffText;

  @NonNull
  public final ConstraintLayout remindMeBtnOn;

  @NonNull
  public final TextView remindMeBtnOnText;

  @NonNull
  public final ImageView remindeMeBtnBell;

  private RemindMeButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ConstraintLayout remindMeBtnOff,
      @NonNull TextView remindMeBtnOffText, @NonNull ConstraintLayout remindMeBtnOn,
      @NonNull TextView remindMeBtnOnText, @NonNull ImageView remindeMeBtnBell) {
    this.rootView = rootView;
    this.content = content;
    this.remindMeBtnOff = remindMeBtnOff;
    this.remindMeBtnOffText = remindMeBtnOffText;
    this.remindMeBtnOn = remindMeBtnOn;
    this.remindMeBtnOnText = remindMeBtnOnText;
    this.remindeMeBtnBell = remindeMeBtnBell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindMeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemindMeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params here; attaching happens
    // on the next line when the caller asks for it.
    View root = inflater.inflate(R.layout.remind_me_button, parent, false);
    if (attachToParent) {
      // Adds the new root as the last child of parent.
      parent.addView(root);
    }
    // Binds the newly inflated root, not parent, so lookups only see this layout's views.
    return RemindMeButtonBinding.bind(root);
  }

  @NonNull
  public static RemindMeButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // An unchecked cast: if the root is not a ConstraintLayout, this throws ClassCastException
      // before any ID lookup runs.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // Each lookup sets id first, so a break leaves it naming the view that was not found.
      id = R.id.remindMeBtnOff;
      ConstraintLayout remindMeBtnOff = rootView.findViewById(id);
      if (remindMeBtnOff == null) {
        break missingId;
      }

      id = R.id.remindMeBtnOffText;
      TextView remindMeBtnOffText = rootView.findViewById(id);
      if (remindMeBtnOffText == null) {
        break missingId;
      }

      id = R.id.remindMeBtnOn;
      ConstraintLayout remindMeBtnOn = rootView.findViewById(id);
      if (remindMeBtnOn == null) {
        break missingId;
      }

      id = R.id.remindMeBtnOnText;
      TextView remindMeBtnOnText = rootView.findViewById(id);
      if (remindMeBtnOnText == null) {
        break missingId;
      }

      id = R.id.remindeMeBtnBell;
      ImageView remindeMeBtnBell = rootView.findViewById(id);
      if (remindeMeBtnBell == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as content, so both fields refer to one view.
      return new RemindMeButtonBinding((ConstraintLayout) rootView, content, remindMeBtnOff,
          remindMeBtnOffText, remindMeBtnOn, remindMeBtnOnText, remindeMeBtnBell);
    }
    // For example, a root lacking remindMeBtnOnText reaches here with id equal to
    // R.id.remindMeBtnOnText, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
