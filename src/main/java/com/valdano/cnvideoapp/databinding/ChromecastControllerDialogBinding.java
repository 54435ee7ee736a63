/*
 * Gives typed access to the thirteen child views of the chromecast_controller_dialog layout, whose
 * root must be a FrameLayout; they include image views, frame layouts, text views and a seek bar.
 * inflate creates the view tree, attaches it to a parent only on request, and passes the root to
 * bind. bind resolves each view by id in a fixed order and, once all are present, passes them to
 * the private constructor in that same order. The first absent id stops the lookup and is reported
 * in a NullPointerException.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class ChromecastControllerDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chromecastIcon;

  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final FrameLayout disconnectBtn;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ImageView replayBtn;

  @NonNull
  public final TextView saveChangesBtnText;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleHeader;

  @NonNull
  public final AppCompatSeekBar volumeControl;

  @NonNull
  public final ImageView volumeDown;

  @NonNull
  public final ImageView volumeUp;

  /**
   * All thirteen references are final and set once here, so a binding never has a gap; changing
   * the layout's views means changing this signature, the fields and bind together.
   */
  private ChromecastControllerDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView chromecastIcon, @NonNull FrameLayout closeBtn,
      @NonNull FrameLayout disconnectBtn, @NonNull TextView header, @NonNull ImageView playBtn,
      @NonNull ImageView replayBtn, @NonNull TextView saveChangesBtnText,
      @NonNull TextView subTitle, @NonNull ImageView thumbnail, @NonNull TextView titleHeader,
      @NonNull AppCompatSeekBar volumeControl, @NonNull ImageView volumeDown,
      @NonNull ImageView volumeUp) {
    this.rootView = rootView;
    this.chromecastIcon = chromecastIcon;
    this.closeBtn = closeBtn;
    this.disconnectBtn = disconnectBtn;
    this.header = header;
    this.playBtn = playBtn;
    this.replayBtn = replayBtn;
    this.saveChangesBtnText = saveChangesBtnText;
    this.subTitle = subTitle;
    this.thumbnail = thumbnail;
    this.titleHeader = titleHeader;
    this.volumeControl = volumeControl;
    this.volumeDown = volumeDown;
    this.volumeUp = volumeUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChromecastControllerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place getRoot in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChromecastControllerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the parent supply layout params for the root
    // without adding it, and keeps the return value the layout root that bind needs.
    View root = inflater.inflate(R.layout.chromecast_controller_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChromecastControllerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup first stores its id in id, so a break reports exactly the view that failed;
      // with chromecastIcon present but closeBtn missing, the message names closeBtn.
      id = R.id.chromecastIcon;
      ImageView chromecastIcon = rootView.findViewById(id);
      if (chromecastIcon == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      FrameLayout closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.disconnectBtn;
      FrameLayout disconnectBtn = rootView.findViewById(id);
      if (disconnectBtn == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = rootView.findViewById(id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.replayBtn;
      ImageView replayBtn = rootView.findViewById(id);
      if (replayBtn == null) {
        break missingId;
      }

      id = R.id.saveChangesBtnText;
      TextView saveChangesBtnText = rootView.findViewById(id);
      if (saveChangesBtnText == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.titleHeader;
      TextView titleHeader = rootView.findViewById(id);
      if (titleHeader == null) {
        break missingId;
      }

      id = R.id.volumeControl;
      // findViewById takes its type from this assignment, so a view with this id of another type
      // throws ClassCastException here instead of returning null.
      AppCompatSeekBar volumeControl = rootView.findViewById(id);
      if (volumeControl == null) {
        break missingId;
      }

      id = R.id.volumeDown;
      ImageView volumeDown = rootView.findViewById(id);
      if (volumeDown == null) {
        break missingId;
      }

      id = R.id.volumeUp;
      ImageView volumeUp = rootView.findViewById(id);
      if (volumeUp == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; six parameters are ImageView,
      // so two swapped views of that type would still compile.
      return new ChromecastControllerDialogBinding((FrameLayout) rootView, chromecastIcon, closeBtn,
          disconnectBtn, header, playBtn, replayBtn, saveChangesBtnText, subTitle, thumbnail,
          titleHeader, volumeControl, volumeDown, volumeUp);
    }
    // getResourceName gives the package:type/entry form of the id, so for a missing thumbnail the
    // message ends with :id/thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
