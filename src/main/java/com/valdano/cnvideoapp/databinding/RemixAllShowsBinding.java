/*
 * Binds the remix_all_shows layout: a ConstraintLayout container, a RecyclerView, an image view,
 * and two view classes from the app's allshows package. inflate attaches the layout's views to a
 * caller-supplied parent and binds that parent, which becomes the root. bind looks up all five
 * children by ID and builds the binding only when each is present. Otherwise it throws with the
 * resource name of the first one missing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.allshows.AllShowsMenu;
import com.valdano.cnvideoapp.allshows.AllShowsTopBar;

import java.util.Objects;

/**
 * Class for presenting remix_all_shows.xml as View Binding obj and allowing
 * subsequent inflation of the layout file and access to the children views by View.findViewById() convenience methods.
 *
 * @see ViewBinding
 */
public final class RemixAllShowsBinding implements ViewBinding {
  /**
   * Holds the view given to bind, which after inflate is the parent passed in by the caller.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout allShowsContainer;

  @NonNull
  public final RecyclerView allShowsList;

  /**
   * The field types match the types of the view objects bind finds; assigning a view of another
   * class to one of these fields would throw ClassCastException at lookup.
   */
  @NonNull
  public final AllShowsMenu allShowsMenu;

  @NonNull
  public final SimpleDraweeView allShowsPosterBackgroundImage;

  @NonNull
  public final AllShowsTopBar allShowsTopBar;

  /**
   * Private; bind calls it only after all five lookups returned non-null views.
   */
  private RemixAllShowsBinding(@NonNull View rootView,
      @NonNull ConstraintLayout allShowsContainer, @NonNull RecyclerView allShowsList,
      @NonNull AllShowsMenu allShowsMenu, @NonNull SimpleDraweeView allShowsPosterBackgroundImage,
      @NonNull AllShowsTopBar allShowsTopBar) {
    this.rootView = rootView;
    this.allShowsContainer = allShowsContainer;
    this.allShowsList = allShowsList;
    this.allShowsMenu = allShowsMenu;
    this.allShowsPosterBackgroundImage = allShowsPosterBackgroundImage;
    this.allShowsTopBar = allShowsTopBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the bound view, so callers that used inflate get back their own parent.
    return rootView;
  }

  @NonNull
  public static RemixAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because the inflate below attaches to parent and the bind after it searches
    // parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to a non-null root and returns that root, so there is
    // nothing to keep from the call.
    inflater.inflate(R.layout.remix_all_shows, parent);
    return RemixAllShowsBinding.bind(parent);
  }

  @NonNull
  public static RemixAllShowsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so the error path below knows which ID failed.
    int id;
    // Any break exits this block and skips the return, sending control to the exception after it.
    missingId: {
      id = R.id.allShowsContainer;
      ConstraintLayout allShowsContainer = rootView.findViewById(id);
      if (allShowsContainer == null) {
        break missingId;
      }

      id = R.id.allShowsList;
      RecyclerView allShowsList = rootView.findViewById(id);
      if (allShowsList == null) {
        break missingId;
      }

      id = R.id.allShowsMenu;
      AllShowsMenu allShowsMenu = rootView.findViewById(id);
      if (allShowsMenu == null) {
        break missingId;
      }

      id = R.id.allShowsPosterBackgroundImage;
      SimpleDraweeView allShowsPosterBackgroundImage = rootView.findViewById(id);
      if (allShowsPosterBackgroundImage == null) {
        break missingId;
      }

      id = R.id.allShowsTopBar;
      AllShowsTopBar allShowsTopBar = rootView.findViewById(id);
      if (allShowsTopBar == null) {
        break missingId;
      }

      // Only reached when every one of the five lookups succeeded.
      return new RemixAllShowsBinding(rootView, allShowsContainer, allShowsList, allShowsMenu, allShowsPosterBackgroundImage, allShowsTopBar);
    }
    // For example, if allShowsTopBar is absent, id is R.id.allShowsTopBar, and its resource name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
