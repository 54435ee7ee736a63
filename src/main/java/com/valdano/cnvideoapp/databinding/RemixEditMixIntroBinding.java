/*
 * Binds the edit-mix intro screen: two Guidelines, a FragmentContainerView, a CharacterGrid, three
 * TextViews, an NfyButton, a plain View and a SimpleVideoPlayer, ten views in all. inflate places
 * the layout's views straight into a caller-supplied parent and binds that parent, so the parent
 * is the root. bind looks up the ten views in a fixed order and returns a binding only when all
 * are present. Otherwise it throws a NullPointerException naming the first ID that was not found.
 * The binding only holds references and does not configure any of the views.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer;
import com.valdano.cnvideoapp.remix.NfyButton;
import com.valdano.cnvideoapp.remix.editmix.CharacterGrid;

public final class RemixEditMixIntroBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guide2;

  @NonNull
  public final FragmentContainerView onBoardingFragment;

  @NonNull
  public final CharacterGrid remixEditIntoCharacterlist;

  @NonNull
  public final TextView remixEditIntoEditCancel;

  @NonNull
  public final TextView remixEditIntoIntroSaveChanges;

  @NonNull
  public final TextView remixEditIntoTopTitle;

  @NonNull
  public final NfyButton remixEditIntroNfyButton;

  /**
   * Typed as a plain View, so callers need a cast to use any subclass methods on it.
   */
  @NonNull
  public final View remixEditIntrobackground;

  @NonNull
  public final SimpleVideoPlayer videoView;

  private RemixEditMixIntroBinding(@NonNull View rootView, @NonNull Guideline guide1,
      @NonNull Guideline guide2, @NonNull FragmentContainerView onBoardingFragment,
      @NonNull CharacterGrid remixEditIntoCharacterlist, @NonNull TextView remixEditIntoEditCancel,
      @NonNull TextView remixEditIntoIntroSaveChanges, @NonNull TextView remixEditIntoTopTitle,
      @NonNull NfyButton remixEditIntroNfyButton, @NonNull View remixEditIntrobackground,
      @NonNull SimpleVideoPlayer videoView) {
    this.rootView = rootView;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.onBoardingFragment = onBoardingFragment;
    this.remixEditIntoCharacterlist = remixEditIntoCharacterlist;
    this.remixEditIntoEditCancel = remixEditIntoEditCancel;
    this.remixEditIntoIntroSaveChanges = remixEditIntoIntroSaveChanges;
    this.remixEditIntoTopTitle = remixEditIntoTopTitle;
    this.remixEditIntroNfyButton = remixEditIntroNfyButton;
    this.remixEditIntrobackground = remixEditIntrobackground;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixEditMixIntroBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected because inflation attaches the views to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // After this call the layout's views are children of parent. bind therefore searches parent
    // and its descendants, and getRoot returns parent.
    inflater.inflate(R.layout.remix_edit_mix_intro, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixEditMixIntroBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup, so when any check breaks out of the block it names
    // the missing view for the message below.
    int id;
    // Checks run guide1, guide2, onBoardingFragment, the character list, the cancel text, the
    // save-changes text, the title text, the NfyButton, the background and the video view. The
    // first null ends the search; for example, a layout lacking both guide2 and videoView reports
    // only guide2.
    missingId: {
      id = R.id.guide1;
      Guideline guide1 = rootView.findViewById(id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      Guideline guide2 = rootView.findViewById(id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.onBoardingFragment;
      FragmentContainerView onBoardingFragment = rootView.findViewById(id);
      if (onBoardingFragment == null) {
        break missingId;
      }

      id = R.id.remixEditIntoCharacterlist;
      CharacterGrid remixEditIntoCharacterlist = rootView.findViewById(id);
      if (remixEditIntoCharacterlist == null) {
        break missingId;
      }

      id = R.id.remixEditIntoEditCancel;
      TextView remixEditIntoEditCancel = rootView.findViewById(id);
      if (remixEditIntoEditCancel == null) {
        break missingId;
      }

      id = R.id.remixEditIntoIntroSaveChanges;
      TextView remixEditIntoIntroSaveChanges = rootView.findViewById(id);
      if (remixEditIntoIntroSaveChanges == null) {
        break missingId;
      }

      id = R.id.remixEditIntoTopTitle;
      TextView remixEditIntoTopTitle = rootView.findViewById(id);
      if (remixEditIntoTopTitle == null) {
        break missingId;
      }

      id = R.id.remixEditIntroNfyButton;
      NfyButton remixEditIntroNfyButton = rootView.findViewById(id);
      if (remixEditIntroNfyButton == null) {
        break missingId;
      }

      // Unlike the other lookups, this one assigns to View, so a view of any type with this ID
      // satisfies it.
      id = R.id.remixEditIntrobackground;
      View remixEditIntrobackground = rootView.findViewById(id);
      if (remixEditIntrobackground == null) {
        break missingId;
      }

      // This is the last check. Once it passes, all ten references are non-null and the
      // constructor is reached.
      id = R.id.videoView;
      SimpleVideoPlayer videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new RemixEditMixIntroBinding(rootView, guide1, guide2, onBoardingFragment,
          remixEditIntoCharacterlist, remixEditIntoEditCancel, remixEditIntoIntroSaveChanges,
          remixEditIntoTopTitle, remixEditIntroNfyButton, remixEditIntrobackground, videoView);
    }
    // getResourceName converts the ID recorded above into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
