/*
 * Binds the media-controller layout after its views have been added to a caller's parent. The
 * binding holds references to the closed-caption and play buttons, a custom seek bar, three
 * separator views and the elapsed and duration text views. inflate attaches the layout to parent
 * and then calls bind on parent, which looks up each view by ID in order and throws at the first
 * one missing. getRoot returns that parent, not a view the layout created.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.generic.seekbar.CustomSeekBar;

public final class GenericMediaControllerBinding implements ViewBinding {
  /**
   * Holds the parent from inflate, or the view given to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton ccButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final CustomSeekBar seekbar;

  /**
   * The separators are typed as plain View, so only generic View operations are available on them
   * without a cast.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final TextView timeDurationText;

  @NonNull
  public final TextView timeElapsedText;

  /**
   * Reached only from bind, after all eight lookups succeeded.
   */
  private GenericMediaControllerBinding(@NonNull View rootView, @NonNull ImageButton ccButton,
      @NonNull ImageButton playButton, @NonNull CustomSeekBar seekbar, @NonNull View separator1,
      @NonNull View separator2, @NonNull View separator3, @NonNull TextView timeDurationText,
      @NonNull TextView timeElapsedText) {
    this.rootView = rootView;
    this.ccButton = ccButton;
    this.playButton = playButton;
    this.seekbar = seekbar;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.timeDurationText = timeDurationText;
    this.timeElapsedText = timeElapsedText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent cannot be null because the layout's views are added straight into it and bind then
   * searches it.
   */
  @NonNull
  public static GenericMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so they are findable from parent
    // afterwards.
    inflater.inflate(R.layout.generic_media_controller, parent);
    return bind(parent);
  }

  @NonNull
  public static GenericMediaControllerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves this labelled block it identifies
    // the first view that was not found.
    missingId: {
      id = R.id.cc_button;
      ImageButton ccButton = rootView.findViewById(id);
      if (ccButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // Typed as CustomSeekBar, so a view with this ID of another class throws a
      // ClassCastException at this assignment.
      CustomSeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = rootView.findViewById(id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.time_duration_text;
      TextView timeDurationText = rootView.findViewById(id);
      if (timeDurationText == null) {
        break missingId;
      }

      id = R.id.time_elapsed_text;
      TextView timeElapsedText = rootView.findViewById(id);
      if (timeElapsedText == null) {
        break missingId;
      }

      return new GenericMediaControllerBinding(rootView, ccButton, playButton, seekbar, separator1,
          separator2, separator3, timeDurationText, timeElapsedText);
    }
    // If time_duration_text were absent, the lookups for cc_button through separator3 would
    // succeed and the message would name time_duration_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
