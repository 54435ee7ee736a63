/*
 * Holds direct references to the six named child views of a card layout with a ConstraintLayout
 * root. inflate always inflates without attaching, adds the root to the parent itself when asked,
 * and then calls bind. bind looks up each child by id in a fixed order. It either builds the
 * immutable binding or, at the first view it cannot find, throws a NullPointerException naming
 * that view's resource.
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

import com.facebook.drawee.view.SimpleDraweeView;

public final class HeaderCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final SimpleDraweeView heroImage;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout footerBar;

  @NonNull
  public final TextView footerLabel;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private HeaderCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateText,
      @NonNull SimpleDraweeView heroImage, @NonNull TextView headerText,
      @NonNull TextView subtitleText, @NonNull LinearLayout footerBar,
      @NonNull TextView footerLabel) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.heroImage = heroImage;
    this.headerText = headerText;
    this.subtitleText = subtitleText;
    this.footerBar = footerBar;
    this.footerLabel = footerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view: there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so that the inflater can build layout params from it. Attaching
    // is left to the explicit addView call below.
    View root = inflater.inflate(2131558680, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block, with id still holding the id that failed. A
    // complete run returns from inside the block. For example, if dateText and heroImage are found
    // but headerText is not, id is 2131362390 and the message names that resource.
    missingId: {
      id = 2131362388;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362389;
      SimpleDraweeView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = 2131362390;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131362391;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362602;
      LinearLayout footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = 2131362603;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new HeaderCardBinding((ConstraintLayout) rootView, dateText, heroImage, headerText,
          subtitleText, footerBar, footerLabel);
    }
    // getResourceName turns the numeric id into its resource name for the message, and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
