/*
 * Binds a login-more tile layout exposing two FrameLayouts, border and container, and a TextView,
 * text. inflate attaches the layout to the supplied parent and binds from that parent, so the
 * parent is both the search root for lookups and the value getRoot returns. bind returns only once
 * all three views are found.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RefactorShowListLoginMoreTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout border;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView text;

  /**
   * Only bind calls this constructor, after each lookup has been checked for null.
   */
  private RefactorShowListLoginMoreTileBinding(@NonNull View rootView,
      @NonNull FrameLayout border, @NonNull FrameLayout container, @NonNull TextView text) {
    this.rootView = rootView;
    this.border = border;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListLoginMoreTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.refactor_show_list_login_more_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListLoginMoreTileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.border;
      FrameLayout border = rootView.findViewById(id);
      if (border == null) {
        break missingId;
      }

      // Checks run border, container, text; for example, a layout with border but no container
      // stops here and reports the container ID even if text is also absent.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new RefactorShowListLoginMoreTileBinding(rootView, border, container, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
