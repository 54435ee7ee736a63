/*
 * Gives typed access to the six child views of the remix_interstitial_joke layout, rooted in a
 * ConstraintLayout. The inflate methods create the tree and pass it to bind, which resolves every
 * required id in a fixed order. If any id is absent, bind throws a NullPointerException naming
 * that id; otherwise it returns a holder whose fields stay fixed for its lifetime.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class RemixInterstitialJokeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView jokeAnswerBtn;

  @NonNull
  public final SimpleDraweeView jokeAnswerImage;

  @NonNull
  public final TextView jokeAnswerTxt;

  @NonNull
  public final TextView jokeQuestionTxt;

  @NonNull
  public final LinearLayout nextVideoBtn;

  @NonNull
  public final TextView nextVideoBtnText;

  private RemixInterstitialJokeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView jokeAnswerBtn, @NonNull SimpleDraweeView jokeAnswerImage,
      @NonNull TextView jokeAnswerTxt, @NonNull TextView jokeQuestionTxt,
      @NonNull LinearLayout nextVideoBtn, @NonNull TextView nextVideoBtnText) {
    this.rootView = rootView;
    this.jokeAnswerBtn = jokeAnswerBtn;
    this.jokeAnswerImage = jokeAnswerImage;
    this.jokeAnswerTxt = jokeAnswerTxt;
    this.jokeQuestionTxt = jokeQuestionTxt;
    this.nextVideoBtn = nextVideoBtn;
    this.nextVideoBtnText = nextVideoBtnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixInterstitialJokeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attach, so the result has to
    // be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemixInterstitialJokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards keeps the parent's layout
    // params on the root; a null parent with attachToParent true throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.remix_interstitial_joke, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemixInterstitialJokeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup overwrites id before it runs, so a break always leaves the id of the failing
    // view; for example, if jokeAnswerBtn and jokeAnswerImage are found but jokeAnswerTxt is not,
    // the message names jokeAnswerTxt and the last three ids go unchecked.
    missingId: {
      id = R.id.jokeAnswerBtn;
      TextView jokeAnswerBtn = rootView.findViewById(id);
      if (jokeAnswerBtn == null) {
        break missingId;
      }

      id = R.id.jokeAnswerImage;
      SimpleDraweeView jokeAnswerImage = rootView.findViewById(id);
      if (jokeAnswerImage == null) {
        break missingId;
      }

      id = R.id.jokeAnswerTxt;
      TextView jokeAnswerTxt = rootView.findViewById(id);
      if (jokeAnswerTxt == null) {
        break missingId;
      }

      id = R.id.jokeQuestionTxt;
      TextView jokeQuestionTxt = rootView.findViewById(id);
      if (jokeQuestionTxt == null) {
        break missingId;
      }

      id = R.id.nextVideoBtn;
      LinearLayout nextVideoBtn = rootView.findViewById(id);
      if (nextVideoBtn == null) {
        break missingId;
      }

      id = R.id.nextVideoBtnText;
      TextView nextVideoBtnText = rootView.findViewById(id);
      if (nextVideoBtnText == null) {
        break missingId;
      }

      // The root cast happens last, so a non-ConstraintLayout root that has all six children still
      // fails here with a ClassCastException.
      return new RemixInterstitialJokeBinding((ConstraintLayout) rootView, jokeAnswerBtn,
          jokeAnswerImage, jokeAnswerTxt, jokeQuestionTxt, nextVideoBtn, nextVideoBtnText);
    }
    // Resolves the stored id to its resource name so the error identifies the missing view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
