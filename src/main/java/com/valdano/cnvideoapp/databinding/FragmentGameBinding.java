/*
 * Gives typed access to the fragment_game layout: a ConstraintLayout root holding an exit
 * ImageButton and a WebView. inflate creates the views detached, optionally appends the root to
 * the parent, and passes it to bind. bind looks up exit_button, then web_view, and throws naming
 * the first one it cannot find. Otherwise it wraps the root and both views.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class FragmentGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton exitButton;

  @NonNull
  public final WebView webView;

  private FragmentGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton exitButton,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the returned root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false keeps the returned view as the layout root while
    // taking layout params from parent.
    View root = inflater.inflate(R.layout.fragment_game, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The ids use underscores while the fields are camelCase. A missing exit_button is reported
      // before web_view is looked up at all.
      id = R.id.exit_button;
      ImageButton exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a ConstraintLayout; another class throws
      // ClassCastException even after both lookups succeed.
      return new FragmentGameBinding((ConstraintLayout) rootView, exitButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
