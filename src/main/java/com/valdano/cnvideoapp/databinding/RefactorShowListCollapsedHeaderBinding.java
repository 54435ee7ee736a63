/*
 * Collects the views of the collapsed show-list header: a character image with background and mask
 * frames, a container, two indicator images and a title. inflate adds the layout into a parent and
 * binds to it. bind looks up the seven ids in order and builds the instance only if all are
 * present; otherwise it throws with the resource name of the first missing id.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

public final class RefactorShowListCollapsedHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView characterImg;

  @NonNull
  public final FrameLayout characterImgBg;

  @NonNull
  public final FrameLayout characterImgMask;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final ImageView indicatorWhite;

  @NonNull
  public final TextView title;

  private RefactorShowListCollapsedHeaderBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView characterImg, @NonNull FrameLayout characterImgBg,
      @NonNull FrameLayout characterImgMask, @NonNull FrameLayout container,
      @NonNull ImageView indicator, @NonNull ImageView indicatorWhite, @NonNull TextView title) {
    this.rootView = rootView;
    this.characterImg = characterImg;
    this.characterImgBg = characterImgBg;
    this.characterImgMask = characterImgMask;
    this.container = container;
    this.indicator = indicator;
    this.indicatorWhite = indicatorWhite;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListCollapsedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at run time, so a null parent is rejected here before the inflater
    // runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.refactor_show_list_collapsed_header, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListCollapsedHeaderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its resource id in id.
    int id;
    missingId: {
      // First lookup, so a header whose characterImg is missing fails here no matter what else is
      // absent.
      id = R.id.characterImg;
      SimpleDraweeView characterImg = rootView.findViewById(id);
      if (characterImg == null) {
        break missingId;
      }

      id = R.id.characterImgBg;
      FrameLayout characterImgBg = rootView.findViewById(id);
      if (characterImgBg == null) {
        break missingId;
      }

      id = R.id.characterImgMask;
      FrameLayout characterImgMask = rootView.findViewById(id);
      if (characterImgMask == null) {
        break missingId;
      }

      // R.id.container is shared with the tile bindings, so only the root this search starts from
      // decides which view answers.
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.indicatorWhite;
      ImageView indicatorWhite = rootView.findViewById(id);
      if (indicatorWhite == null) {
        break missingId;
      }

      // title is the last lookup, so reaching the constructor below means all seven ids resolved.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RefactorShowListCollapsedHeaderBinding(rootView, characterImg, characterImgBg,
          characterImgMask, container, indicator, indicatorWhite, title);
    }
    // id still holds the id that failed, for example R.id.indicator when only the indicator is
    // absent, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
