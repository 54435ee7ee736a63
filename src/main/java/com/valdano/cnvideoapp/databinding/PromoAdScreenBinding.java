/*
 * Wraps the promo_ad_screen layout, whose root is a ShowBackgroundMask that also serves as one of
 * the bound views. bind casts the root once for the mask field and once for the root field, so
 * rootView and backgroundMask are the same object. It then looks up promo_ad_view as the only
 * child it needs. Both inflate overloads end in this bind, which throws naming promo_ad_view if
 * that view is absent.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.PromoAdScreenView;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

public final class PromoAdScreenBinding implements ViewBinding {
  @NonNull
  private final ShowBackgroundMask rootView;

  /**
   * Same instance as rootView, set from the same root view in bind.
   */
  @NonNull
  public final ShowBackgroundMask backgroundMask;

  @NonNull
  public final PromoAdScreenView promoAdView;

  private PromoAdScreenBinding(@NonNull ShowBackgroundMask rootView,
      @NonNull ShowBackgroundMask backgroundMask, @NonNull PromoAdScreenView promoAdView) {
    this.rootView = rootView;
    this.backgroundMask = backgroundMask;
    this.promoAdView = promoAdView;
  }

  @Override
  @NonNull
  public ShowBackgroundMask getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoAdScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoAdScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the mask root itself. With attach true the inflater
    // would return parent, and the cast in bind would be applied to the parent instead.
    View root = inflater.inflate(R.layout.promo_ad_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoAdScreenBinding bind(@NonNull View rootView) {
    // The root itself is the mask; only the promo view is looked up and reported by id if missing.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type fails with
      // ClassCastException before the missing-view check runs.
      ShowBackgroundMask backgroundMask = (ShowBackgroundMask) rootView;

      id = R.id.promo_ad_view;
      PromoAdScreenView promoAdView = ViewBindings.findChildViewById(rootView, id);
      if (promoAdView == null) {
        break missingId;
      }

      return new PromoAdScreenBinding((ShowBackgroundMask) rootView, backgroundMask, promoAdView);
    }
    // id can only be promo_ad_view here, since that is the sole lookup able to break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
