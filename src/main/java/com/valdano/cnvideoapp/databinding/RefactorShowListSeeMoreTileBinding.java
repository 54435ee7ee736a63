/*
 * Binds a see-more tile layout with one required Button, seeMore, inflated into a caller-supplied
 * parent that then acts as the binding root. bind returns a binding only when the Button is found
 * under the given view and otherwise throws with the missing ID's resource name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RefactorShowListSeeMoreTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button seeMore;

  private RefactorShowListSeeMoreTileBinding(@NonNull View rootView, @NonNull Button seeMore) {
    this.rootView = rootView;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListSeeMoreTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The content is attached to parent here, so bind can search the parent rather than a
    // separately returned view.
    inflater.inflate(R.layout.refactor_show_list_see_more_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListSeeMoreTileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.seeMore;
      Button seeMore = rootView.findViewById(id);
      if (seeMore == null) {
        break missingId;
      }

      return new RefactorShowListSeeMoreTileBinding(rootView, seeMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
