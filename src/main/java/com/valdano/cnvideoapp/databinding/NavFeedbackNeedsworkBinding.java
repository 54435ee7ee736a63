/*
 * Binds the nav_feedback_needswork layout: a ConstraintLayout root with an included back-button
 * layout, two text views, two buttons and an image. Both inflate overloads inflate the layout and
 * always finish in bind. bind checks each id in order and throws, naming the first one that is
 * missing. The back button is wrapped in its own GenericDialogBackBtnBinding, so callers reach its
 * children through backBtn rather than through a plain View.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class NavFeedbackNeedsworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GenericDialogBackBtnBinding backBtn;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button reportAnIssueBtn;

  @NonNull
  public final Button searchFAQBtn;

  @NonNull
  public final ImageView squiggle;

  @NonNull
  public final TextView yayText;

  private NavFeedbackNeedsworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull GenericDialogBackBtnBinding backBtn, @NonNull TextView header,
      @NonNull Button reportAnIssueBtn, @NonNull Button searchFAQBtn, @NonNull ImageView squiggle,
      @NonNull TextView yayText) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.header = header;
    this.reportAnIssueBtn = reportAnIssueBtn;
    this.searchFAQBtn = searchFAQBtn;
    this.squiggle = squiggle;
    this.yayText = yayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavFeedbackNeedsworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavFeedbackNeedsworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; the view is added afterwards, so bind always
    // receives the layout root. A null parent with attachToParent true makes addView fail.
    View root = inflater.inflate(R.layout.nav_feedback_needswork, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavFeedbackNeedsworkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.backBtn;
      // The included layout's root is fetched as a plain View. A missing include is therefore
      // reported under this layout's backBtn id before any nested lookup runs.
      View backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the included layout. It can throw its own
      // error before header and the views after it are checked.
      GenericDialogBackBtnBinding binding_backBtn = GenericDialogBackBtnBinding.bind(backBtn);

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.reportAnIssueBtn;
      Button reportAnIssueBtn = rootView.findViewById(id);
      if (reportAnIssueBtn == null) {
        break missingId;
      }

      id = R.id.searchFAQBtn;
      Button searchFAQBtn = rootView.findViewById(id);
      if (searchFAQBtn == null) {
        break missingId;
      }

      id = R.id.squiggle;
      ImageView squiggle = rootView.findViewById(id);
      if (squiggle == null) {
        break missingId;
      }

      id = R.id.yayText;
      TextView yayText = rootView.findViewById(id);
      if (yayText == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top element must be a ConstraintLayout.
      return new NavFeedbackNeedsworkBinding((ConstraintLayout) rootView, binding_backBtn, header,
          reportAnIssueBtn, searchFAQBtn, squiggle, yayText);
    }
    // Turns the last stored id into its resource name, so the exception names the first view or
    // include not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
