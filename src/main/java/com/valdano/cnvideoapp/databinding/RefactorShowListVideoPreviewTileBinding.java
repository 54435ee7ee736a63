/*
 * Holds typed references to the views of the refactor_show_list_video_preview_tile layout, so
 * callers reach each child through a field instead of repeated ID lookups. inflate puts the
 * layout's views straight into a caller-supplied parent and then passes that parent to bind, so
 * the parent itself becomes the root. bind looks up twelve children by ID in a fixed order. It
 * either builds the binding from all of them or throws, naming the first one it could not find.
 * Every field is final and set once in the private constructor, so a binding never changes after
 * bind returns.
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

import java.util.Objects;

/**
 * Class for presenting refactor_show_list_video_preview_tile.xml as View Binding obj and allowing
 * subsequent inflation of the layout file and access to the children views by View.findViewById() convenience methods.
 *
 * @see ViewBinding
 */
public final class RefactorShowListVideoPreviewTileBinding implements ViewBinding {
  /**
   * The view passed to bind; when the instance comes from inflate, this is the caller's parent
   * rather than a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final FrameLayout bannerTextIcon;

  @NonNull
  public final TextView comingUpNext;

  @NonNull
  public final FrameLayout container;

  /**
   * Typed as Fresco's SimpleDraweeView rather than ImageView, so callers can hand it an image URI
   * directly.
   */
  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final FrameLayout maskContainer;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final TextView seasonText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout watchPreviewBtn;

  @NonNull
  public final TextView watchPreviewBtnText;

  @NonNull
  public final ImageView watchPreviewKey;

  /**
   * Private so that bind, after checking that every view is non-null, is the only way to build an
   * instance.
   */
  private RefactorShowListVideoPreviewTileBinding(@NonNull View rootView,
      @NonNull TextView bannerText, @NonNull FrameLayout bannerTextIcon,
      @NonNull TextView comingUpNext, @NonNull FrameLayout container,
      @NonNull SimpleDraweeView img, @NonNull FrameLayout maskContainer,
      @NonNull ImageView playBtn, @NonNull TextView seasonText, @NonNull TextView titleText,
      @NonNull FrameLayout watchPreviewBtn, @NonNull TextView watchPreviewBtnText,
      @NonNull ImageView watchPreviewKey) {
    this.rootView = rootView;
    this.bannerText = bannerText;
    this.bannerTextIcon = bannerTextIcon;
    this.comingUpNext = comingUpNext;
    this.container = container;
    this.img = img;
    this.maskContainer = maskContainer;
    this.playBtn = playBtn;
    this.seasonText = seasonText;
    this.titleText = titleText;
    this.watchPreviewBtn = watchPreviewBtn;
    this.watchPreviewBtnText = watchPreviewBtnText;
    this.watchPreviewKey = watchPreviewKey;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same view that was given to bind, which is the parent when inflate was used.
    return rootView;
  }

  @NonNull
  public static RefactorShowListVideoPreviewTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a message naming parent, because the two-argument inflate below attaches
    // to this parent and bind then searches it.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, LayoutInflater's two-argument inflate attaches the inflated views to
    // parent and returns parent, so the return value is not kept.
    inflater.inflate(R.layout.refactor_show_list_video_preview_tile, parent);
    // Binds against parent, so lookups search everything under parent and not only the views just
    // inflated.
    return RefactorShowListVideoPreviewTileBinding.bind(parent);
  }

  @NonNull
  public static RefactorShowListVideoPreviewTileBinding bind(@NonNull View rootView) {
    // Each lookup sets this before calling findViewById, so after a break it still holds the ID of
    // the view that was missing.
    int id;
    // Any break leaves this labeled block, skips the constructor call and falls through to the
    // exception below, so one error path serves all twelve lookups.
    missingId: {
      id = R.id.bannerText;
      // findViewById searches rootView and all its descendants and returns null when no view has
      // this ID.
      TextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.bannerTextIcon;
      FrameLayout bannerTextIcon = rootView.findViewById(id);
      if (bannerTextIcon == null) {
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

      id = R.id.watchPreviewBtn;
      FrameLayout watchPreviewBtn = rootView.findViewById(id);
      if (watchPreviewBtn == null) {
        break missingId;
      }

      id = R.id.watchPreviewBtnText;
      TextView watchPreviewBtnText = rootView.findViewById(id);
      if (watchPreviewBtnText == null) {
        break missingId;
      }

      id = R.id.watchPreviewKey;
      ImageView watchPreviewKey = rootView.findViewById(id);
      if (watchPreviewKey == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view, which is why every constructor
      // parameter can be @NonNull.
      return new RefactorShowListVideoPreviewTileBinding(rootView, bannerText, bannerTextIcon, comingUpNext, container, img, maskContainer, playBtn, seasonText, titleText, watchPreviewBtn, watchPreviewBtnText, watchPreviewKey);
    }
    // Turns the numeric ID into its resource name for the message. For example, if img is absent,
    // id still equals R.id.img here, so the message ends with the name of that ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a missing required view fails at bind time rather than at
    // a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
