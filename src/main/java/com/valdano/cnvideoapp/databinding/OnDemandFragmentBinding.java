/*
 * Binds the on_demand_fragment layout, whose root is itself a ShowBackgroundMask, to typed fields
 * for that root and the PromoAdScreenView inside it. Both inflate overloads end in bind, which
 * does the one lookup and builds the instance. getRoot then hands back that same root for the
 * caller to attach or display.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.PromoAdScreenView;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class OnDemandFragmentBinding implements ViewBinding {
  @NonNull
  private final ShowBackgroundMask rootView;

  @NonNull
  public final ShowBackgroundMask onDemandContainer;

  @NonNull
  public final PromoAdScreenView promoScreen;

  private OnDemandFragmentBinding(@NonNull ShowBackgroundMask rootView,
      @NonNull ShowBackgroundMask onDemandContainer, @NonNull PromoAdScreenView promoScreen) {
    this.rootView = rootView;
    this.onDemandContainer = onDemandContainer;
    this.promoScreen = promoScreen;
  }

  @Override
  @NonNull
  public ShowBackgroundMask getRoot() {
    return rootView;
  }

  @NonNull
  public static OnDemandFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* params get no parent to resolve against, and
    // the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnDemandFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root below only when asked, so attachToParent true
    // requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.on_demand_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnDemandFragmentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its resource id in id.
    int id;
    missingId: {
      // The root must be a ShowBackgroundMask, or this cast throws ClassCastException before
      // promoScreen is ever looked up.
      ShowBackgroundMask onDemandContainer = (ShowBackgroundMask) rootView;

      id = R.id.promoScreen;
      PromoAdScreenView promoScreen = rootView.findViewById(id);
      if (promoScreen == null) {
        break missingId;
      }

      return new OnDemandFragmentBinding((ShowBackgroundMask) rootView, onDemandContainer,
          promoScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
