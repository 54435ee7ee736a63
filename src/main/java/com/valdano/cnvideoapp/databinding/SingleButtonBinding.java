/*
 * Binds the single_button layout's one required Button. inflate adds the layout's views straight
 * into a required parent and binds against that parent, which becomes the root. bind either finds
 * the view with id button and builds the binding, or throws naming that id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;

public final class SingleButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  private SingleButtonBinding(@NonNull View rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no detached variant, so the layout's views always go into parent and parent must be
    // non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate call attaches the views to parent and returns parent, so
    // bind searches parent for the button.
    inflater.inflate(R.layout.single_button, parent);
    return bind(parent);
  }

  @NonNull
  public static SingleButtonBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.button;
      // If a view with this id exists but is not a Button, the cast throws ClassCastException
      // instead of the missing-id error.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new SingleButtonBinding(rootView, button);
    }
    // Only one lookup exists, so a failure always names the button id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
