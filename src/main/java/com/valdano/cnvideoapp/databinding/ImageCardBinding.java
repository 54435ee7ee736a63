/*
 * Binds an image card layout whose root is a ConstraintLayout to its seven child views: three
 * SimpleDraweeViews, an ImageView, two TextViews and a LinearLayout. Both inflate overloads go
 * through inflate(inflater, parent, attach), which inflates detached, adds the view to the parent
 * when asked, and passes the result to bind. bind finds each child by id in a fixed order and
 * stops at the first missing one. The binding is then never built, and the exception names the
 * missing view.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView bkgdImage;

  @NonNull
  public final SimpleDraweeView firstImage;

  @NonNull
  public final LinearLayout footerBar;

  @NonNull
  public final TextView imageTitle;

  @NonNull
  public final SimpleDraweeView playIcon;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final TextView plusSign;

  /**
   * Only bind calls this, so every field is non-null once the binding exists.
   */
  private ImageCardBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView bkgdImage,
      @NonNull SimpleDraweeView firstImage, @NonNull LinearLayout footerBar,
      @NonNull TextView imageTitle, @NonNull SimpleDraweeView playIcon,
      @NonNull ImageView plusIcon, @NonNull TextView plusSign) {
    this.rootView = rootView;
    this.bkgdImage = bkgdImage;
    this.firstImage = firstImage;
    this.footerBar = footerBar;
    this.imageTitle = imageTitle;
    this.playIcon = playIcon;
    this.plusIcon = plusIcon;
    this.plusSign = plusSign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached card with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching happens only through the addView below when
    // attachToParent is true.
    View root = inflater.inflate(2131558679, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Each lookup writes id before searching, so when a search returns null and breaks out, id
    // still names the failing view. If everything up to plusIcon is found but plusSign is missing,
    // id is 2131363121 and that resource's name goes into the message.
    missingId: {
      id = 2131361974;
      SimpleDraweeView bkgdImage = ViewBindings.findChildViewById(rootView, id);
      if (bkgdImage == null) {
        break missingId;
      }

      id = 2131362445;
      SimpleDraweeView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      // The two ids here also serve as the footer ids in HeaderCardBinding and
      // InterstitialTilesBinding.
      id = 2131362602;
      LinearLayout footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = 2131362603;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = 2131363106;
      SimpleDraweeView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131363107;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = 2131363121;
      TextView plusSign = ViewBindings.findChildViewById(rootView, id);
      if (plusSign == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the root must also be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new ImageCardBinding((ConstraintLayout) rootView, bkgdImage, firstImage, footerBar,
          imageTitle, playIcon, plusIcon, plusSign);
    }
    // Reached only through a break. The numeric id is converted to its resource name to make the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
