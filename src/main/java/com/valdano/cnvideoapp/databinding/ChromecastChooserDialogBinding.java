/*
 * Gives typed access to the views of the chromecast_chooser_dialog layout, whose root must be a
 * FrameLayout. Either inflate overload inflates that layout, adds it to a parent only on request,
 * and passes the root to bind. bind looks up five child views by id in a fixed order and builds
 * the binding whose fields the caller then uses; the first missing id ends the lookup with a
 * NullPointerException naming that resource.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class ChromecastChooserDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView chooserList;

  @NonNull
  public final ImageView chromecastIcon;

  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView header;

  /**
   * Private, so bind is the only way to get an instance, and every instance it returns holds five
   * non-null child views.
   */
  private ChromecastChooserDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ListView chooserList, @NonNull ImageView chromecastIcon,
      @NonNull FrameLayout closeBtn, @NonNull TextView emptyView, @NonNull TextView header) {
    this.rootView = rootView;
    this.chooserList = chooserList;
    this.chromecastIcon = chromecastIcon;
    this.closeBtn = closeBtn;
    this.emptyView = emptyView;
    this.header = header;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChromecastChooserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no parent to be applied against and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChromecastChooserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because that makes the call return the
    // layout's own root rather than the parent; addView then attaches it, and bind still receives
    // the FrameLayout.
    View root = inflater.inflate(R.layout.chromecast_chooser_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChromecastChooserDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which name the error reports: if chooserList and header are both
      // absent, the message names chooserList.
      id = R.id.chooserList;
      ListView chooserList = rootView.findViewById(id);
      if (chooserList == null) {
        break missingId;
      }

      id = R.id.chromecastIcon;
      ImageView chromecastIcon = rootView.findViewById(id);
      if (chromecastIcon == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      FrameLayout closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ChromecastChooserDialogBinding((FrameLayout) rootView, chooserList,
          chromecastIcon, closeBtn, emptyView, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
