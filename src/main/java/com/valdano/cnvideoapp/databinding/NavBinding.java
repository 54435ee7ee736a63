/*
 * View binding for the nav layout: a ConstraintLayout root with one required AllShowsPager child,
 * id allShowsPager. inflate inflates without attaching, adds the root to the parent only when
 * asked, and hands it to bind. bind either returns the binding or throws a NullPointerException
 * naming the missing view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.allshows.AllShowsPager;

public final class NavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AllShowsPager allShowsPager;

  private NavBinding(@NonNull ConstraintLayout rootView, @NonNull AllShowsPager allShowsPager) {
    this.rootView = rootView;
    this.allShowsPager = allShowsPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so the pager may sit at any depth
      // in the layout.
      AllShowsPager allShowsPager = rootView.findViewById(R.id.allShowsPager);
      if (allShowsPager == null) {
        id = R.id.allShowsPager;
        break missingId;
      }
      return new NavBinding((ConstraintLayout) rootView, allShowsPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
