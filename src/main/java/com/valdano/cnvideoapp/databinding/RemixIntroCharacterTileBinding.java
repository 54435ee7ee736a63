/*
 * Adds the remix_intro_character_tile layout's views directly into a caller's ViewGroup and keeps
 * typed references to a background view, a character image and two guidelines. Unlike a standalone
 * binding, the parent itself becomes the root, so getRoot() returns the container that was passed
 * in. bind resolves the four ids under that root, or throws a NullPointerException naming the
 * first missing one.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class RemixIntroCharacterTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View background;

  @NonNull
  public final SimpleDraweeView characterImg;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final Guideline topGuide2;

  private RemixIntroCharacterTileBinding(@NonNull View rootView, @NonNull View background,
      @NonNull SimpleDraweeView characterImg, @NonNull Guideline topGuide,
      @NonNull Guideline topGuide2) {
    this.rootView = rootView;
    this.background = background;
    this.characterImg = characterImg;
    this.topGuide = topGuide;
    this.topGuide2 = topGuide2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixIntroCharacterTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly so that a null parent fails with a message naming the parameter instead
    // of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent when parent is not null,
    // which the check above ensures, so no addView call is needed.
    inflater.inflate(R.layout.remix_intro_character_tile, parent);
    // Binding the parent makes the lookups search every view under it, not only the ones just
    // inflated, so an earlier child with a matching id could be the one returned.
    return bind(parent);
  }

  @NonNull
  public static RemixIntroCharacterTileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // If background and characterImg are found but topGuide is missing, id holds R.id.topGuide at
    // the break, and topGuide2 is never searched.
    missingId: {
      id = R.id.background;
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.characterImg;
      SimpleDraweeView characterImg = rootView.findViewById(id);
      if (characterImg == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = rootView.findViewById(id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.topGuide2;
      Guideline topGuide2 = rootView.findViewById(id);
      if (topGuide2 == null) {
        break missingId;
      }

      // The root is passed on as a plain View without a cast, so any View works as the root here.
      return new RemixIntroCharacterTileBinding(rootView, background, characterImg, topGuide,
          topGuide2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
