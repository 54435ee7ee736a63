/*
 * Holds typed references to a label layout's three children: a text view placed between two frame
 * containers. Callers can then reach those views without repeated id lookups. inflate merges the
 * layout into a caller-supplied parent, which becomes the root. bind then resolves each child by
 * id and fails at once, naming the first id it cannot find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardLabelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final FrameLayout rightContainer;

  private CardLabelBinding(@NonNull View rootView, @NonNull FrameLayout leftContainer,
      @NonNull TextView labelView, @NonNull FrameLayout rightContainer) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.labelView = labelView;
    this.rightContainer = rightContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLabelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but a null parent is still rejected explicitly, because
    // the layout is inflated straight into it and there would be nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the layout's views under parent and
    // returns parent. That is why the next line binds parent rather than a new view.
    inflater.inflate(2131558662, parent);
    return CardLabelBinding.bind(parent);
  }

  @NonNull
  public static CardLabelBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. A break out of this block therefore leaves id
    // holding the id that was not found. Reaching the return means all three children were
    // present.
    missingId: {
      id = 2131362044;
      FrameLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = 2131362143;
      FrameLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = 2131362997;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new CardLabelBinding(rootView, leftContainer, labelView, rightContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
