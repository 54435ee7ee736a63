/*
 * Holds typed references to the ten views of the promo_ad_screen_view layout: a logo image, a
 * circular progress bar and its text, large and small ad frames, left and right mask layouts, two
 * more text views and a Loader. inflate adds the layout into a required parent and binds against
 * that parent, so getRoot is the parent. bind looks up each view by id in a fixed order and either
 * returns one instance with every field set or throws, so no field of a built binding is null.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.video.ui.Loader;

public final class PromoAdScreenViewBinding implements ViewBinding {
  /**
   * The view passed to bind; through inflate this is the caller's parent, not a view that belongs
   * to this layout alone.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView bingeStuntLogo;

  @NonNull
  public final ProgressBar circularProgressbar;

  @NonNull
  public final AppCompatTextView circularProgressbarText;

  @NonNull
  public final FrameLayout loadingEpisodeAdViewLarge;

  @NonNull
  public final FrameLayout loadingEpisodeAdViewSmall;

  @NonNull
  public final ConstraintLayout loadingEpisodeMaskLeftView;

  @NonNull
  public final ConstraintLayout loadingEpisodeMaskRightView;

  @NonNull
  public final AppCompatTextView loadingEpisodeSponsoredByText;

  @NonNull
  public final AppCompatTextView loadingEpisodeText;

  @NonNull
  public final Loader promoAdLoader;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private PromoAdScreenViewBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView bingeStuntLogo, @NonNull ProgressBar circularProgressbar,
      @NonNull AppCompatTextView circularProgressbarText,
      @NonNull FrameLayout loadingEpisodeAdViewLarge,
      @NonNull FrameLayout loadingEpisodeAdViewSmall,
      @NonNull ConstraintLayout loadingEpisodeMaskLeftView,
      @NonNull ConstraintLayout loadingEpisodeMaskRightView,
      @NonNull AppCompatTextView loadingEpisodeSponsoredByText,
      @NonNull AppCompatTextView loadingEpisodeText, @NonNull Loader promoAdLoader) {
    this.rootView = rootView;
    this.bingeStuntLogo = bingeStuntLogo;
    this.circularProgressbar = circularProgressbar;
    this.circularProgressbarText = circularProgressbarText;
    this.loadingEpisodeAdViewLarge = loadingEpisodeAdViewLarge;
    this.loadingEpisodeAdViewSmall = loadingEpisodeAdViewSmall;
    this.loadingEpisodeMaskLeftView = loadingEpisodeMaskLeftView;
    this.loadingEpisodeMaskRightView = loadingEpisodeMaskRightView;
    this.loadingEpisodeSponsoredByText = loadingEpisodeSponsoredByText;
    this.loadingEpisodeText = loadingEpisodeText;
    this.promoAdLoader = promoAdLoader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoAdScreenViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here, before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the new views to parent; the return value is ignored because it is parent itself.
    inflater.inflate(R.layout.promo_ad_screen_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PromoAdScreenViewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its resource id in id.
    int id;
    missingId: {
      // Lookups run in field order, and the first one that finds nothing decides the reported id:
      // if both circularProgressbar and loadingEpisodeText are missing, the message names
      // circularProgressbar and the later lookups never run.
      id = R.id.bingeStuntLogo;
      // The generic findViewById takes SimpleDraweeView from the variable's type, so a view with
      // this id of another type throws ClassCastException here instead of reaching the null test.
      SimpleDraweeView bingeStuntLogo = rootView.findViewById(id);
      if (bingeStuntLogo == null) {
        break missingId;
      }

      id = R.id.circularProgressbar;
      ProgressBar circularProgressbar = rootView.findViewById(id);
      if (circularProgressbar == null) {
        break missingId;
      }

      id = R.id.circularProgressbarText;
      AppCompatTextView circularProgressbarText = rootView.findViewById(id);
      if (circularProgressbarText == null) {
        break missingId;
      }

      id = R.id.loadingEpisodeAdViewLarge;
      FrameLayout loadingEpisodeAdViewLarge = rootView.findViewById(id);
      if (loadingEpisodeAdViewLarge == null) {
        break missingId;
      }

      id = R.id.loadingEpisodeAdViewSmall;
      FrameLayout loadingEpisodeAdViewSmall = rootView.findViewById(id);
      if (loadingEpisodeAdViewSmall == null) {
        break missingId;
      }

      id = R.id.loadingEpisodeMaskLeftView;
      ConstraintLayout loadingEpisodeMaskLeftView = rootView.findViewById(id);
      if (loadingEpisodeMaskLeftView == null) {
        break missingId;
      }

      id = R.id.loadingEpisodeMaskRightView;
      ConstraintLayout loadingEpisodeMaskRightView = rootView.findViewById(id);
      if (loadingEpisodeMaskRightView == null) {
        break missingId;
      }

      id = R.id.loadingEpisodeSponsoredByText;
      AppCompatTextView loadingEpisodeSponsoredByText = rootView.findViewById(id);
      if (loadingEpisodeSponsoredByText == null) {
        break missingId;
      }

      id = R.id.loadingEpisodeText;
      AppCompatTextView loadingEpisodeText = rootView.findViewById(id);
      if (loadingEpisodeText == null) {
        break missingId;
      }

      id = R.id.promoAdLoader;
      // The layout must declare a Loader, or a subclass of it, under promoAdLoader for this
      // assignment to succeed.
      Loader promoAdLoader = rootView.findViewById(id);
      if (promoAdLoader == null) {
        break missingId;
      }

      return new PromoAdScreenViewBinding(rootView, bingeStuntLogo, circularProgressbar,
          circularProgressbarText, loadingEpisodeAdViewLarge, loadingEpisodeAdViewSmall,
          loadingEpisodeMaskLeftView, loadingEpisodeMaskRightView, loadingEpisodeSponsoredByText,
          loadingEpisodeText, promoAdLoader);
    }
    // Turns the numeric id into its full resource name, of the form package:type/entry, so the
    // exception names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
