/*
 * Binds a layout holding a title and a subtitle text view. The layout is merged into a
 * caller-supplied parent, which becomes the binding's root. bind resolves the subtitle first, then
 * the title. It returns the binding only when both exist and otherwise throws with the missing
 * one's resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleSubtitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private TitleSubtitleBinding(@NonNull View rootView, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected explicitly because the layout is inflated into parent and parent is what gets
    // bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the views under parent and returns parent. Calling it again on the same parent adds
    // a second title and subtitle pair.
    inflater.inflate(2131558659, parent);
    return TitleSubtitleBinding.bind(parent);
  }

  @NonNull
  public static TitleSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // The subtitle is checked before the title. If both are absent, only the subtitle's id is
    // reported.
    missingId: {
      id = 2131363025;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363054;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Both constructor parameters are TextView, so their order must match the signature or the
      // two fields would swap silently.
      return new TitleSubtitleBinding(rootView, subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
