/*
 * Holds typed references to the sponsorship page: three FrameLayouts (close button, ad area, top
 * header) and the advertisement TextView. inflate puts the layout's views straight into the given
 * parent and binds against that parent, so getRoot returns the parent. bind finds each view by ID
 * and throws a NullPointerException naming the first one that is missing.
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

public final class RemixAllShowsSponsorshipPageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final FrameLayout sponsorshipAd;

  @NonNull
  public final TextView sponsorshipAdvertisementText;

  @NonNull
  public final FrameLayout topHeader;

  private RemixAllShowsSponsorshipPageBinding(@NonNull View rootView,
      @NonNull FrameLayout closeBtn, @NonNull FrameLayout sponsorshipAd,
      @NonNull TextView sponsorshipAdvertisementText, @NonNull FrameLayout topHeader) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.sponsorshipAd = sponsorshipAd;
    this.sponsorshipAdvertisementText = sponsorshipAdvertisementText;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixAllShowsSponsorshipPageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since there is nowhere to attach the inflated views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root makes the inflater add the views to it. That is why bind is then
    // called on parent and not on a returned child.
    inflater.inflate(R.layout.remix_all_shows_sponsorship_page, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixAllShowsSponsorshipPageBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id naming the absent view.
    // Checks run closeBtn, sponsorshipAd, sponsorshipAdvertisementText, then topHeader, and the
    // first failure is the one reported.
    missingId: {
      id = R.id.closeBtn;
      FrameLayout closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.sponsorshipAd;
      FrameLayout sponsorshipAd = rootView.findViewById(id);
      if (sponsorshipAd == null) {
        break missingId;
      }

      id = R.id.sponsorshipAdvertisementText;
      TextView sponsorshipAdvertisementText = rootView.findViewById(id);
      if (sponsorshipAdvertisementText == null) {
        break missingId;
      }

      id = R.id.topHeader;
      FrameLayout topHeader = rootView.findViewById(id);
      if (topHeader == null) {
        break missingId;
      }

      return new RemixAllShowsSponsorshipPageBinding(rootView, closeBtn, sponsorshipAd,
          sponsorshipAdvertisementText, topHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
