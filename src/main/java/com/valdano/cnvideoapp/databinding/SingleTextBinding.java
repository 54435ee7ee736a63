/*
 * Binds a layout made of one required text view. The layout is inflated directly into a given
 * parent, which then serves as the root. bind looks up the text view by id and throws a
 * NullPointerException naming that id if it is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textView;

  private SingleTextBinding(@NonNull View rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforced at runtime because the layout is merged into parent and parent is then searched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views under parent and returns parent, so the lookup below searches
    // parent's subtree.
    inflater.inflate(2131558661, parent);
    return SingleTextBinding.bind(parent);
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    int id;
    // With a single child, the only failure path is this one lookup, and id then names it.
    missingId: {
      id = 2131362442;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new SingleTextBinding(rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
