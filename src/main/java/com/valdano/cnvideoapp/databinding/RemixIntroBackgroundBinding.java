/*
 * Gives typed access to three plain views of the remix_intro_background layout, which is inflated
 * directly into a required parent. There is no attach flag: the layout is always added to parent,
 * and parent itself becomes the binding's root. bind finds the three views by id under whatever
 * view it is given and fails with a NullPointerException naming the first missing id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

import java.util.Objects;

public final class RemixIntroBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View introBackgroundBlue;

  @NonNull
  public final View introBackgroundPink;

  @NonNull
  public final View introBackgroundYellow;

  private RemixIntroBackgroundBinding(@NonNull View rootView, @NonNull View introBackgroundBlue,
      @NonNull View introBackgroundPink, @NonNull View introBackgroundYellow) {
    this.rootView = rootView;
    this.introBackgroundBlue = introBackgroundBlue;
    this.introBackgroundPink = introBackgroundPink;
    this.introBackgroundYellow = introBackgroundYellow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixIntroBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is parent, before the inflater is
    // used.
    Objects.requireNonNull(parent, "parent");
    // With a parent and no attach flag the inflater adds the layout's views to parent; its return
    // value is ignored and parent is bound instead.
    inflater.inflate(R.layout.remix_intro_background, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixIntroBackgroundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.introBackgroundBlue;
      View introBackgroundBlue = rootView.findViewById(id);
      if (introBackgroundBlue == null) {
        break missingId;
      }

      id = R.id.introBackgroundPink;
      View introBackgroundPink = rootView.findViewById(id);
      if (introBackgroundPink == null) {
        break missingId;
      }

      id = R.id.introBackgroundYellow;
      View introBackgroundYellow = rootView.findViewById(id);
      if (introBackgroundYellow == null) {
        break missingId;
      }

      // rootView is stored as given with no cast, so any View type can serve as the root.
      return new RemixIntroBackgroundBinding(rootView, introBackgroundBlue, introBackgroundPink,
          introBackgroundYellow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
