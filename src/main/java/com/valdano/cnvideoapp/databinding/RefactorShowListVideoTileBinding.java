/*
 * Holds typed references to the views of the refactor_show_list_video_tile layout, so callers work
 * with fields instead of searching by ID. inflate attaches the layout's views to a given parent
 * and binds that parent. The parent then serves as the root that getRoot returns. bind resolves
 * thirteen children in declaration order and stops at the first one that is absent. When that
 * happens it throws with that view's resource name, so a binding exists only when every listed
 * view was found.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;

import java.util.Objects;

/**
 * Class for presenting refactor_show_list_video_tile.xml as View Binding obj and allowing
 * subsequent inflation of the layout file and access to the children views by View.findViewById() convenience methods.
 *
 * @see ViewBinding
 */
public final class RefactorShowListVideoTileBinding implements ViewBinding {
  /**
   * When built through inflate, this is the parent supplied by the caller, since the views are
   * attached to it and it is the view that gets bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final FrameLayout bannerTextIcon;

  /**
   * Declared as plain View, like clickHighlighter, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View borderView;

  @NonNull
  public final View clickHighlighter;

  @NonNull
  public final TextView comingUpNext;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final FrameLayout maskContainer;

  @NonNull
  public final ImageView playBtn;

  /**
   * Typed as ProgressBar, so callers can set progress values on it directly.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView seasonText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView unAuthCheck;

  private RefactorShowListVideoTileBinding(@NonNull View rootView, @NonNull TextView bannerText,
      @NonNull FrameLayout bannerTextIcon, @NonNull View borderView,
      @NonNull View clickHighlighter, @NonNull TextView comingUpNext,
      @NonNull FrameLayout container, @NonNull SimpleDraweeView img,
      @NonNull FrameLayout maskContainer, @NonNull ImageView playBtn,
      @NonNull ProgressBar progressBar, @NonNull TextView seasonText, @NonNull TextView titleText,
      @NonNull ImageView unAuthCheck) {
    this.rootView = rootView;
    this.bannerText = bannerText;
    this.bannerTextIcon = bannerTextIcon;
    this.borderView = borderView;
    this.clickHighlighter = clickHighlighter;
    this.comingUpNext = comingUpNext;
    this.container = container;
    this.img = img;
    this.maskContainer = maskContainer;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
    this.seasonText = seasonText;
    this.titleText = titleText;
    this.unAuthCheck = unAuthCheck;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Gives ViewBinding users the view that was bound; after inflate this is the caller's parent.
    return rootView;
  }

  @NonNull
  public static RefactorShowListVideoTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the argument name in the message, since the attach and
    // the bind that follow both depend on it.
    Objects.requireNonNull(parent, "parent");
    // LayoutInflater.inflate with a non-null root and no third argument attaches the new views to
    // parent and returns parent, so the result is ignored.
    inflater.inflate(R.layout.refactor_show_list_video_tile, parent);
    // Binds parent rather than an inflated child, so the lookups cover everything under parent.
    return RefactorShowListVideoTileBinding.bind(parent);
  }

  @NonNull
  public static RefactorShowListVideoTileBinding bind(@NonNull View rootView) {
    // Set to each ID just before its lookup, so after a break it identifies the view that was not
    // found.
    int id;
    // A break from any lookup jumps past the return to the shared error path after this block.
    missingId: {
      id = R.id.bannerText;
      TextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.bannerTextIcon;
      FrameLayout bannerTextIcon = rootView.findViewById(id);
      if (bannerTextIcon == null) {
        break missingId;
      }

      id = R.id.borderView;
      // findViewById returns the first view in rootView's tree with the ID, or null if there is
      // none.
      View borderView = rootView.findViewById(id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.clickHighlighter;
      View clickHighlighter = rootView.findViewById(id);
      if (clickHighlighter == null) {
        break missingId;
      }

      id = R.id.comingUpNext;
      TextView comingUpNext = rootView.findViewById(id);
      if (comingUpNext == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img;
      SimpleDraweeView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.maskContainer;
      FrameLayout maskContainer = rootView.findViewById(id);
      if (maskContainer == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = rootView.findViewById(id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seasonText;
      TextView seasonText = rootView.findViewById(id);
      if (seasonText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unAuthCheck;
      ImageView unAuthCheck = rootView.findViewById(id);
      if (unAuthCheck == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded; the arguments follow the constructor's
      // parameter order.
      return new RefactorShowListVideoTileBinding(rootView, bannerText, bannerTextIcon, borderView, clickHighlighter, comingUpNext, container, img, maskContainer, playBtn, progressBar, seasonText, titleText, unAuthCheck);
    }
    // For example, if progressBar is absent, id equals R.id.progressBar, and getResourceName gives
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a layout lacking a required view fails as soon as it is
    // bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
