/*
 * Binds the web-view dialog layout, whose root is a FrameLayout, and exposes the close button,
 * header, loader, top guideline and web view. The content field holds the root itself, not a
 * separate child. Both inflate overloads end in bind, which checks each required ID in turn and
 * throws naming the first one that is missing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class GenericWebViewDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The close control is a FrameLayout, not a Button, so click handling is set on this container.
   */
  @NonNull
  public final FrameLayout closeBtn;

  /**
   * Refers to the same object as rootView; getRoot() and content can be used interchangeably.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView loader;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final WebView webViewContent;

  private GenericWebViewDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout closeBtn,
      @NonNull FrameLayout content, @NonNull TextView header, @NonNull ImageView loader,
      @NonNull Guideline topGuide, @NonNull WebView webViewContent) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.content = content;
    this.header = header;
    this.loader = loader;
    this.topGuide = topGuide;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericWebViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericWebViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that root is the layout's own FrameLayout; adding it to
    // parent happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.generic_web_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericWebViewDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // closeBtn is checked first, so if it is absent the content cast below is never reached.
      id = R.id.closeBtn;
      FrameLayout closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      // The root view itself serves as the content container.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // loader and webViewContent are required like the others; a layout without either one fails
      // bind.
      id = R.id.loader;
      ImageView loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = rootView.findViewById(id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.webViewContent;
      WebView webViewContent = rootView.findViewById(id);
      if (webViewContent == null) {
        break missingId;
      }

      // The same rootView is passed both as the root and as content, with each cast to
      // FrameLayout.
      return new GenericWebViewDialogBinding((FrameLayout) rootView, closeBtn, content, header,
          loader, topGuide, webViewContent);
    }
    // If header were absent, id would still hold R.id.header, and its resource name would appear
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
