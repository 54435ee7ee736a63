/*
 * Holds typed references to the playback controls of one layout: two buttons, a custom seek bar,
 * three spacer views and two time labels. inflate adds the layout's views into a given parent and
 * binds that parent. bind looks up all eight views, each of them required, and throws, naming the
 * first missing one in lookup order.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.generic.seekbar.CustomSeekBar;

public final class VideoControlsBinding implements ViewBinding {
  @NonNull
  public final TextView durationTime;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final View centerSpacer;

  @NonNull
  public final View leftSpacer;

  @NonNull
  public final CustomSeekBar progressBar;

  @NonNull
  public final View rightSpacer;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton playButton;

  private VideoControlsBinding(@NonNull View rootView, @NonNull TextView durationTime,
      @NonNull TextView elapsedTime, @NonNull View centerSpacer, @NonNull View leftSpacer,
      @NonNull CustomSeekBar progressBar, @NonNull View rightSpacer, @NonNull ImageButton nextButton,
      @NonNull ImageButton playButton) {
    this.rootView = rootView;
    this.durationTime = durationTime;
    this.elapsedTime = elapsedTime;
    this.centerSpacer = centerSpacer;
    this.leftSpacer = leftSpacer;
    this.progressBar = progressBar;
    this.rightSpacer = rightSpacer;
    this.nextButton = nextButton;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  private final View rootView;

  @NonNull
  public static VideoControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because inflate(int, ViewGroup) attaches the new views to it, and
    // the binding is then made on parent rather than on a returned root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558518, parent);
    return VideoControlsBinding.bind(parent);
  }

  @NonNull
  public static VideoControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The buttons are checked first and the time labels last, so if next_button and elapsed_time
      // are both absent, the error names next_button.
      id = R.id.next_button;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The found view is cast to CustomSeekBar on assignment. A view of another class with this
      // id raises a ClassCastException, not the missing-id error.
      CustomSeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.center_spacer;
      View centerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (centerSpacer == null) {
        break missingId;
      }

      id = R.id.left_spacer;
      View leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
        break missingId;
      }

      id = R.id.right_spacer;
      View rightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (rightSpacer == null) {
        break missingId;
      }

      // The time labels are looked up after the spacers even though they come first in the
      // constructor; the argument order below does not follow the lookup order.
      id = R.id.duration_time;
      TextView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.elapsed_time;
      TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      // The arguments must follow the constructor order, with durationTime before elapsedTime and
      // nextButton before playButton. Both pairs share a type, so a swap would still compile.
      return new VideoControlsBinding(rootView, durationTime, elapsedTime, centerSpacer,
          leftSpacer, progressBar, rightSpacer, nextButton, playButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
