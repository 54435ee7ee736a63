/*
 * Provides view binding, without data variables, for the nav_setting_webview layout: a root
 * ConstraintLayout, an included back-button layout, a loader image and a WebView. Both inflate
 * overloads end in bind, which looks up each required view by id in a fixed order. The first one
 * it cannot find aborts the lookup, and bind throws a NullPointerException naming that view's
 * resource id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class NavSettingWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GenericDialogBackBtnBinding backBtn;

  @NonNull
  public final ImageView loader;

  @NonNull
  public final WebView webViewContent;

  private NavSettingWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GenericDialogBackBtnBinding backBtn, @NonNull ImageView loader,
      @NonNull WebView webViewContent) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.loader = loader;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavSettingWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavSettingWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view to the parent afterwards, so attachToParent =
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.nav_setting_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind validates the inflated tree before any field is set.
    return bind(root);
  }

  @NonNull
  public static NavSettingWebviewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out of the labelled block leaves it
    // pointing at the view that was not found.
    missingId: {
      id = R.id.backBtn;
      View backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }
      // The included layout gets its own binding built from its root view.
      GenericDialogBackBtnBinding binding_backBtn = GenericDialogBackBtnBinding.bind(backBtn);

      id = R.id.loader;
      ImageView loader = (ImageView) rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.webViewContent;
      WebView webViewContent = (WebView) rootView.findViewById(id);
      if (webViewContent == null) {
        break missingId;
      }

      // Casting assumes the root of the layout is a ConstraintLayout.
      return new NavSettingWebviewBinding((ConstraintLayout) rootView, binding_backBtn, loader,
          webViewContent);
    }
    // Converts the numeric id into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
