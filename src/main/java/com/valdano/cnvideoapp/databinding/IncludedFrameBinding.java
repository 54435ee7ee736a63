/*
 * Binds the included_frame layout: a FrameLayout root holding a header view, exposed as a nested
 * FrameRootBinding, and a content FrameLayout. bind wraps the header in its own binding first and
 * then checks the content frame, throwing on whichever id is missing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class IncludedFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameRootBinding header;

  @NonNull
  public final FrameLayout contentFrame;

  private IncludedFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameRootBinding header,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.header = header;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.included_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedFrameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.frame_header;
      // The header is found under frame_header and typed only as View, since it is passed straight
      // to the nested bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      FrameRootBinding binding_header = FrameRootBinding.bind(header);

      // Reads included_content_frame, a different id from the content_frame and
      // screen_content_frame used by other bindings, so same-named contentFrame fields do not
      // share an id.
      id = R.id.included_content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here.
      return new IncludedFrameBinding((FrameLayout) rootView, binding_header, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
