/*
 * Binds the test_layout layout, whose FrameLayout root holds a single ShowVideoList child. Inflate
 * builds the view tree and passes it to bind, which looks up that child by ID and either returns
 * the binding or throws naming the missing ID.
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
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList;

public final class TestLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShowVideoList showVideoList;

  private TestLayoutBinding(@NonNull FrameLayout rootView, @NonNull ShowVideoList showVideoList) {
    this.rootView = rootView;
    this.showVideoList = showVideoList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout parameters come from the parent, then attaches only on
    // request. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the label is left only when showVideoList is absent, so id is always
    // R.id.showVideoList on the error path.
    missingId: {
      id = R.id.showVideoList;
      ShowVideoList showVideoList = (ShowVideoList) rootView.findViewById(id);
      if (showVideoList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, and the found child a ShowVideoList, or the casts throw
      // ClassCastException.
      return new TestLayoutBinding((FrameLayout) rootView, showVideoList);
    }
    // Resolves the ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
