/*
 * Binds a header layout whose children are inflated straight into a caller-supplied parent, so the
 * parent itself becomes the binding's root. inflate adds the children to the parent and calls bind
 * on it, and bind finds the background mask, image and title by ID or throws naming the first one
 * missing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask;

import java.util.Objects;

public final class BingeShowHeaderItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShowBackgroundMask backgroundView;

  @NonNull
  public final SimpleDraweeView bingeShowImage;

  @NonNull
  public final AppCompatTextView title;

  private BingeShowHeaderItemBinding(@NonNull View rootView,
      @NonNull ShowBackgroundMask backgroundView, @NonNull SimpleDraweeView bingeShowImage,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bingeShowImage = bingeShowImage;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified parent.
   *
   * @param parent Parent into which the new view hierarchy is injected.
   * @return A new instance of the binding for the inflated layout.
   */
  @NonNull
  public static BingeShowHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout must be attached to a parent, so a null parent fails here with the message
    // "parent" instead of deeper in inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated children to parent.
    inflater.inflate(R.layout.binge_show_header_item, parent);
    // Binding the parent means every lookup searches all of its children, not only the ones just
    // added.
    return bind(parent);
  }

  @NonNull
  public static BingeShowHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.backgroundView;
      ShowBackgroundMask backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bingeShowImage;
      SimpleDraweeView bingeShowImage = rootView.findViewById(id);
      if (bingeShowImage == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView is stored without a cast, since any View can serve as the root here.
      return new BingeShowHeaderItemBinding(rootView, backgroundView, bingeShowImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
