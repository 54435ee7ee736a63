/*
 * Inflates the remix_nfy_button layout straight into a caller's ViewGroup and holds typed
 * references to three FrameLayouts and one ImageView found inside it. The parent passed to inflate
 * becomes the binding's root, so getRoot() returns that parent rather than a new view. bind looks
 * up the four ids in order and throws a NullPointerException with the first missing id's name.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class RemixNfyButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout remixNfyButton;

  @NonNull
  public final FrameLayout remixNfyButton2;

  @NonNull
  public final ImageView remixNfyButtonImage;

  @NonNull
  public final FrameLayout remixNfyButtonMask;

  private RemixNfyButtonBinding(@NonNull View rootView, @NonNull FrameLayout remixNfyButton,
      @NonNull FrameLayout remixNfyButton2, @NonNull ImageView remixNfyButtonImage,
      @NonNull FrameLayout remixNfyButtonMask) {
    this.rootView = rootView;
    this.remixNfyButton = remixNfyButton;
    this.remixNfyButton2 = remixNfyButton2;
    this.remixNfyButtonImage = remixNfyButtonImage;
    this.remixNfyButtonMask = remixNfyButtonMask;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixNfyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails fast with a message that names the parameter, before any inflation work
    // is done.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate adds the inflated views to it directly,
    // and its return value is not needed.
    inflater.inflate(R.layout.remix_nfy_button, parent);
    // bind runs on the whole parent, so each lookup covers all of parent's descendants, including
    // views that were there before this inflation.
    return bind(parent);
  }

  @NonNull
  public static RemixNfyButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups stop at the first null; for example, with remixNfyButton and remixNfyButton2 present
    // and remixNfyButtonImage absent, the error names remixNfyButtonImage and remixNfyButtonMask
    // is never checked.
    missingId: {
      id = R.id.remixNfyButton;
      FrameLayout remixNfyButton = rootView.findViewById(id);
      if (remixNfyButton == null) {
        break missingId;
      }

      id = R.id.remixNfyButton2;
      FrameLayout remixNfyButton2 = rootView.findViewById(id);
      if (remixNfyButton2 == null) {
        break missingId;
      }

      id = R.id.remixNfyButtonImage;
      ImageView remixNfyButtonImage = rootView.findViewById(id);
      if (remixNfyButtonImage == null) {
        break missingId;
      }

      id = R.id.remixNfyButtonMask;
      FrameLayout remixNfyButtonMask = rootView.findViewById(id);
      if (remixNfyButtonMask == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so no cast can fail when the holder is built.
      return new RemixNfyButtonBinding(rootView, remixNfyButton, remixNfyButton2,
          remixNfyButtonImage, remixNfyButtonMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
