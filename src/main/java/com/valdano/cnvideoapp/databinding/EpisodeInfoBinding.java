/*
 * Holds typed references to the views of one layout whose root is a ConstraintLayout. inflate
 * creates the view tree and hands it to bind, which looks up each required child by id in a fixed
 * order. It builds the binding only when every child is found, and otherwise throws
 * NullPointerException naming the first id it could not find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class EpisodeInfoBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView infoText;

  private EpisodeInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull AppCompatTextView titleText, @NonNull FrameLayout leftContainer,
      @NonNull AppCompatTextView subtitleText, @NonNull FrameLayout rightContainer,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView infoText) {
    this.rootView = rootView;
    this.content = content;
    this.titleText = titleText;
    this.leftContainer = leftContainer;
    this.subtitleText = subtitleText;
    this.rightContainer = rightContainer;
    this.timeText = timeText;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only supplies layout params and the add
    // happens separately. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(2131558475, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, so
    // the code after the block can name it.
    missingId: {
      // The root itself serves as content, so it is cast rather than looked up, since
      // findChildViewById searches only below rootView. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout content = (ConstraintLayout) rootView;
      id = 2131362202;
      AppCompatTextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362632;
      FrameLayout leftContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = 2131362634;
      AppCompatTextView subtitleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362635;
      FrameLayout rightContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = 2131362847;
      AppCompatTextView timeText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131363031;
      AppCompatTextView infoText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      return new EpisodeInfoBinding((ConstraintLayout) rootView, content, titleText, leftContainer,
          subtitleText, rightContainer, timeText, infoText);
    }
    // Example: if titleText is found but leftContainer is not, id holds leftContainer's id and the
    // message gives that resource's name. Views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
