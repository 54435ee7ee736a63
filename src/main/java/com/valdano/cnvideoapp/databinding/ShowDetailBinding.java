/*
 * Holds typed references to a show detail layout: two guidelines, a fragment container, a
 * CharacterGrid, three TextViews, a watch NfyButton, a divider and a SimpleVideoPlayer. bind
 * resolves all ten children by id in a fixed order and stops at the first one that is absent.
 * inflate places the layout's views directly into the given parent and binds against that parent.
 * Callers can then reach each view through a final field without repeated findViewById calls.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer;
import com.valdano.cnvideoapp.remix.NfyButton;
import com.valdano.cnvideoapp.remix.editmix.CharacterGrid;

public final class ShowDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final CharacterGrid characterGrid;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final NfyButton watchButton;

  @NonNull
  public final View divider;

  @NonNull
  public final SimpleVideoPlayer videoPlayer;

  /**
   * Private so that instances only come from bind, which guarantees each argument was found under
   * rootView.
   */
  private ShowDetailBinding(@NonNull View rootView, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineEnd, @NonNull FragmentContainerView fragmentContainer,
      @NonNull CharacterGrid characterGrid, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView descriptionText,
      @NonNull NfyButton watchButton, @NonNull View divider,
      @NonNull SimpleVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.fragmentContainer = fragmentContainer;
    this.characterGrid = characterGrid;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.watchButton = watchButton;
    this.divider = divider;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of the labeled block with id holding the id that failed. Example: if
    // title_text is absent, the lookups for the guidelines, fragment container and grid succeed,
    // the block exits at title_text, and the exception names R.id.title_text.
    missingId: {
      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.character_grid;
      CharacterGrid characterGrid = ViewBindings.findChildViewById(rootView, id);
      if (characterGrid == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.watch_button;
      NfyButton watchButton = ViewBindings.findChildViewById(rootView, id);
      if (watchButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      SimpleVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new ShowDetailBinding(rootView, guidelineStart, guidelineEnd, fragmentContainer,
          characterGrid, titleText, subtitleText, descriptionText, watchButton, divider,
          videoPlayer);
    }
    // getResourceName turns the failing int id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. That is why bind searches
    // parent, and the result of inflate is not used.
    inflater.inflate(2131558676, parent);
    return ShowDetailBinding.bind(parent);
  }
}
