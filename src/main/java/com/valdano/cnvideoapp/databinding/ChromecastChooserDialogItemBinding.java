/*
 * Gives typed access to the two text views of the chromecast_chooser_dialog_item layout, whose
 * root must be a LinearLayout. inflate builds the view tree and passes its root to bind. bind
 * finds both views by id and returns the binding, or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class ChromecastChooserDialogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView routeDescriptionText;

  @NonNull
  public final TextView routeNameText;

  private ChromecastChooserDialogItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView routeDescriptionText, @NonNull TextView routeNameText) {
    this.rootView = rootView;
    this.routeDescriptionText = routeDescriptionText;
    this.routeNameText = routeNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChromecastChooserDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChromecastChooserDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item's own root, not the parent;
    // attaching, when asked for, is done through addView instead.
    View root = inflater.inflate(R.layout.chromecast_chooser_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChromecastChooserDialogItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // routeDescriptionText is checked first, so when both views are absent the message names it.
      id = R.id.routeDescriptionText;
      TextView routeDescriptionText = rootView.findViewById(id);
      if (routeDescriptionText == null) {
        break missingId;
      }

      id = R.id.routeNameText;
      TextView routeNameText = rootView.findViewById(id);
      if (routeNameText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ChromecastChooserDialogItemBinding((LinearLayout) rootView, routeDescriptionText,
          routeNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
