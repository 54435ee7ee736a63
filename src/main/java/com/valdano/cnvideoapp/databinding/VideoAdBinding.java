/*
 * Wraps a layout whose ConstraintLayout root contains a DisplayAd, its LinearLayout container, a
 * label and a SimpleVideoPlayer. inflate builds the tree without attaching it, optionally adds it
 * to parent, and then calls bind. bind resolves the four children by id and reuses the root as
 * content, throwing NullPointerException with the resource name of the first child it cannot find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer;
import com.valdano.cnvideoapp.generic.dfp.DisplayAd;

public final class VideoAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DisplayAd ad;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView label;

  @NonNull
  public final SimpleVideoPlayer player;

  private VideoAdBinding(@NonNull ConstraintLayout rootView, @NonNull DisplayAd ad,
      @NonNull LinearLayout adContainer, @NonNull ConstraintLayout content, @NonNull TextView label,
      @NonNull SimpleVideoPlayer player) {
    this.rootView = rootView;
    this.ad = ad;
    this.adContainer = adContainer;
    this.content = content;
    this.label = label;
    this.player = player;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching is done by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(2131558718, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361868;
      DisplayAd ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = 2131361869;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it can never be missing. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, before label or player are
      // checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = 2131362394;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131363091;
      SimpleVideoPlayer player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      return new VideoAdBinding((ConstraintLayout) rootView, ad, adContainer, content, label,
          player);
    }
    // Example: if ad and adContainer resolve but label does not, id still holds label's id and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
