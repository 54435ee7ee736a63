/*
 * Binds the video controls layout by looking up its seven required views once and holding them in
 * final fields. inflate adds the layout to a given parent and binds against that parent, while
 * bind works on any view tree. bind fails at once with the resource name of the first id it cannot
 * find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.controls.CustomSeekBar;

import java.util.Objects;

public final class ShowVideoControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView remixVideoControlsClosedCaptioning;

  @NonNull
  public final ConstraintLayout remixVideoControlsContainer;

  @NonNull
  public final TextView remixVideoControlsDurationText;

  @NonNull
  public final ImageView remixVideoControlsPlayIcon;

  @NonNull
  public final TextView remixVideoControlsPositionText;

  @NonNull
  public final TextView remixVideoControlsProgressIndicator;

  /**
   * Typed as the app's CustomSeekBar, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final CustomSeekBar remixVideoControlsScrubber;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ShowVideoControlsBinding(@NonNull View rootView,
      @NonNull ImageView remixVideoControlsClosedCaptioning,
      @NonNull ConstraintLayout remixVideoControlsContainer,
      @NonNull TextView remixVideoControlsDurationText,
      @NonNull ImageView remixVideoControlsPlayIcon,
      @NonNull TextView remixVideoControlsPositionText,
      @NonNull TextView remixVideoControlsProgressIndicator,
      @NonNull CustomSeekBar remixVideoControlsScrubber) {
    this.rootView = rootView;
    this.remixVideoControlsClosedCaptioning = remixVideoControlsClosedCaptioning;
    this.remixVideoControlsContainer = remixVideoControlsContainer;
    this.remixVideoControlsDurationText = remixVideoControlsDurationText;
    this.remixVideoControlsPlayIcon = remixVideoControlsPlayIcon;
    this.remixVideoControlsPositionText = remixVideoControlsPositionText;
    this.remixVideoControlsProgressIndicator = remixVideoControlsProgressIndicator;
    this.remixVideoControlsScrubber = remixVideoControlsScrubber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowVideoControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with message parent before inflating, because parent is both where the layout is
    // attached and the tree bind searches.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this two-argument inflate attaches the new views to parent, so they
    // are already in its tree when bind searches it.
    inflater.inflate(R.layout.show_video_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static ShowVideoControlsBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing id is reported below.
    int id;
    // Any break leaves the block with id holding the resource id just found missing; when several
    // views are absent, the order of the lookups decides which one is reported.
    missingId: {
      id = R.id.remixVideoControlsClosedCaptioning;
      ImageView remixVideoControlsClosedCaptioning = rootView.findViewById(id);
      if (remixVideoControlsClosedCaptioning == null) {
        break missingId;
      }

      id = R.id.remixVideoControlsContainer;
      ConstraintLayout remixVideoControlsContainer = rootView.findViewById(id);
      if (remixVideoControlsContainer == null) {
        break missingId;
      }

      id = R.id.remixVideoControlsDurationText;
      TextView remixVideoControlsDurationText = rootView.findViewById(id);
      if (remixVideoControlsDurationText == null) {
        break missingId;
      }

      id = R.id.remixVideoControlsPlayIcon;
      ImageView remixVideoControlsPlayIcon = rootView.findViewById(id);
      if (remixVideoControlsPlayIcon == null) {
        break missingId;
      }

      id = R.id.remixVideoControlsPositionText;
      TextView remixVideoControlsPositionText = rootView.findViewById(id);
      if (remixVideoControlsPositionText == null) {
        break missingId;
      }

      id = R.id.remixVideoControlsProgressIndicator;
      TextView remixVideoControlsProgressIndicator = rootView.findViewById(id);
      if (remixVideoControlsProgressIndicator == null) {
        break missingId;
      }

      id = R.id.remixVideoControlsScrubber;
      // findViewById is generic, so the assignment casts its result; a view of another class under
      // this id throws ClassCastException instead of reaching the null check.
      CustomSeekBar remixVideoControlsScrubber = rootView.findViewById(id);
      if (remixVideoControlsScrubber == null) {
        break missingId;
      }

      return new ShowVideoControlsBinding(rootView, remixVideoControlsClosedCaptioning,
          remixVideoControlsContainer, remixVideoControlsDurationText, remixVideoControlsPlayIcon,
          remixVideoControlsPositionText, remixVideoControlsProgressIndicator,
          remixVideoControlsScrubber);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
