/*
 * View binding for nav_feedback_dialog: a FrameLayout root holding a close-button layout and a
 * content FrameLayout. bind finds the close button's root view and wraps it in its own
 * GenericDialogCloseBtnBinding, then finds content. If either view is missing, bind throws a
 * NullPointerException carrying that view's resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class NavFeedbackDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GenericDialogCloseBtnBinding closeBtn;

  @NonNull
  public final FrameLayout content;

  private NavFeedbackDialogBinding(@NonNull FrameLayout rootView,
      @NonNull GenericDialogCloseBtnBinding closeBtn, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_feedback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavFeedbackDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeBtn;
      // Fetched as a plain View because the close button is a layout of its own; its typed
      // children come from the nested binding below, which is built before content is checked.
      View closeBtn = rootView.findViewById(R.id.closeBtn);
      if (closeBtn == null) {
        break missingId;
      }
      GenericDialogCloseBtnBinding binding_closeBtn = GenericDialogCloseBtnBinding.bind(closeBtn);

      FrameLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        // Here id is set only on failure, unlike closeBtn above; either way it holds the missing
        // view's id at the break.
        id = R.id.content;
        break missingId;
      }

      return new NavFeedbackDialogBinding((FrameLayout) rootView, binding_closeBtn, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
