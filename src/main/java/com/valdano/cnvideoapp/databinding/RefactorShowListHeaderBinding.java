/*
 * Binds a header layout with two TextViews, title and total, inflated into a caller-supplied
 * parent that then serves as the binding root. bind looks up title first and total second, so when
 * both are missing only title is reported.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RefactorShowListHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  private RefactorShowListHeaderBinding(@NonNull View rootView, @NonNull TextView title,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.title = title;
    this.total = total;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout's content is added to parent here; bind then searches all of parent's
    // descendants, which include any views the parent held before this call.
    inflater.inflate(R.layout.refactor_show_list_header, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after title resolved, so a failure here reports the total resource name.
      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      return new RefactorShowListHeaderBinding(rootView, title, total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
