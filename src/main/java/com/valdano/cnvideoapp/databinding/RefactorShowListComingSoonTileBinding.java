/*
 * Binds a coming-soon tile layout that is inflated straight into a caller-supplied parent, giving
 * typed access to five child views: a RemindMeButton, a title TextView, a ShowBackgroundMask, a
 * SimpleDraweeView and a FrameLayout. inflate adds the layout's views to the parent and then hands
 * the parent itself to bind, so the parent becomes the binding root. bind resolves every child by
 * ID and either returns a fully populated binding or throws, so no field is left null.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.playlist.widget.RemindMeButton;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

import java.util.Objects;

public final class RefactorShowListComingSoonTileBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was passed to bind; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RemindMeButton comingSoonRemindMeBtn;

  @NonNull
  public final TextView comingSoonTitle;

  @NonNull
  public final ShowBackgroundMask container;

  @NonNull
  public final SimpleDraweeView img;

  @NonNull
  public final FrameLayout leftContainer;

  private RefactorShowListComingSoonTileBinding(@NonNull View rootView,
      @NonNull RemindMeButton comingSoonRemindMeBtn, @NonNull TextView comingSoonTitle,
      @NonNull ShowBackgroundMask container, @NonNull SimpleDraweeView img,
      @NonNull FrameLayout leftContainer) {
    this.rootView = rootView;
    this.comingSoonRemindMeBtn = comingSoonRemindMeBtn;
    this.comingSoonTitle = comingSoonTitle;
    this.container = container;
    this.img = img;
    this.leftContainer = leftContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListComingSoonTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, this two-argument inflate attaches the layout's views to it, and
    // its return value is not needed since lookups start from parent.
    inflater.inflate(R.layout.refactor_show_list_coming_soon_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListComingSoonTileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it holding the ID that failed;
      // for example, if the button and title are found but R.id.container is not, the exception
      // names the container resource.
      id = R.id.comingSoonRemindMeBtn;
      RemindMeButton comingSoonRemindMeBtn = rootView.findViewById(id);
      if (comingSoonRemindMeBtn == null) {
        break missingId;
      }

      id = R.id.comingSoonTitle;
      TextView comingSoonTitle = rootView.findViewById(id);
      if (comingSoonTitle == null) {
        break missingId;
      }

      id = R.id.container;
      ShowBackgroundMask container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img;
      SimpleDraweeView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.leftContainer;
      FrameLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      return new RefactorShowListComingSoonTileBinding(rootView, comingSoonRemindMeBtn,
          comingSoonTitle, container, img, leftContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
