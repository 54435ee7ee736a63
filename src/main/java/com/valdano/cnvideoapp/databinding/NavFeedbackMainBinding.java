/*
 * Binds the nav_feedback_main layout to typed fields. The layout has a ConstraintLayout root with
 * two drawee images, two text views and two buttons, so callers don't have to look each one up.
 * Both inflate overloads inflate the layout and pass the root to bind. bind finds each child by id
 * in a fixed order and builds the instance only when all six are present. If any child is absent,
 * bind throws and names the first missing id; a root that is not a ConstraintLayout fails at the
 * cast instead.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class NavFeedbackMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView happyImg;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button itsGreatWorkBtn;

  @NonNull
  public final Button needsWorkBtn;

  @NonNull
  public final TextView orText;

  @NonNull
  public final SimpleDraweeView sadImg;

  private NavFeedbackMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView happyImg, @NonNull TextView header, @NonNull Button itsGreatWorkBtn,
      @NonNull Button needsWorkBtn, @NonNull TextView orText, @NonNull SimpleDraweeView sadImg) {
    this.rootView = rootView;
    this.happyImg = happyImg;
    this.header = header;
    this.itsGreatWorkBtn = itsGreatWorkBtn;
    this.needsWorkBtn = needsWorkBtn;
    this.orText = orText;
    this.sadImg = sadImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavFeedbackMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavFeedbackMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root and not the
    // parent, which is what bind needs. Passing parent still lets the inflater build matching
    // layout params. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.nav_feedback_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavFeedbackMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id that failed.
    // Only the path where every view is found returns from inside the block.
    missingId: {
      id = R.id.happyImg;
      SimpleDraweeView happyImg = rootView.findViewById(id);
      if (happyImg == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.itsGreatWorkBtn;
      Button itsGreatWorkBtn = rootView.findViewById(id);
      if (itsGreatWorkBtn == null) {
        break missingId;
      }

      id = R.id.needsWorkBtn;
      Button needsWorkBtn = rootView.findViewById(id);
      if (needsWorkBtn == null) {
        break missingId;
      }

      id = R.id.orText;
      TextView orText = rootView.findViewById(id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.sadImg;
      SimpleDraweeView sadImg = rootView.findViewById(id);
      if (sadImg == null) {
        break missingId;
      }

      // The root is cast, not checked, so the layout's top element must be a ConstraintLayout.
      return new NavFeedbackMainBinding((ConstraintLayout) rootView, happyImg, header,
          itsGreatWorkBtn, needsWorkBtn, orText, sadImg);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    // Because each lookup stores its id first, the message names the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
