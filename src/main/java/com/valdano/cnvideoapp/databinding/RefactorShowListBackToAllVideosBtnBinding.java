/*
 * Binds the back-to-all-videos button layout, a LinearLayout with a TextView label, so callers can
 * reach both without their own findViewById calls. inflate puts the layout's views into the
 * supplied parent and binds to that parent. bind checks the two ids in order and throws, naming
 * the first one it cannot find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

public final class RefactorShowListBackToAllVideosBtnBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout backToAllVideosBtn;

  @NonNull
  public final TextView backToAllVideosBtnTxt;

  private RefactorShowListBackToAllVideosBtnBinding(@NonNull View rootView,
      @NonNull LinearLayout backToAllVideosBtn, @NonNull TextView backToAllVideosBtnTxt) {
    this.rootView = rootView;
    this.backToAllVideosBtn = backToAllVideosBtn;
    this.backToAllVideosBtnTxt = backToAllVideosBtnTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefactorShowListBackToAllVideosBtnBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The guard is needed because @NonNull is only an annotation; a null parent throws here,
    // before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.refactor_show_list_back_to_all_videos_btn, parent);
    return bind(parent);
  }

  @NonNull
  public static RefactorShowListBackToAllVideosBtnBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its resource id in id.
    int id;
    missingId: {
      id = R.id.backToAllVideosBtn;
      LinearLayout backToAllVideosBtn = rootView.findViewById(id);
      if (backToAllVideosBtn == null) {
        break missingId;
      }

      id = R.id.backToAllVideosBtnTxt;
      // Reached only after backToAllVideosBtn was found, so a layout lacking both views reports
      // backToAllVideosBtn.
      TextView backToAllVideosBtnTxt = rootView.findViewById(id);
      if (backToAllVideosBtnTxt == null) {
        break missingId;
      }

      return new RefactorShowListBackToAllVideosBtnBinding(rootView, backToAllVideosBtn,
          backToAllVideosBtnTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
