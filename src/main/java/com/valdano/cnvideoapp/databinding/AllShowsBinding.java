/*
 * Binds the all_shows layout's five required child views to typed public fields. inflate adds the
 * layout's views directly into a parent the caller supplies. bind then searches that parent for
 * each id in a fixed order and either builds the binding or throws, naming the first id it could
 * not find. Because bind receives the parent, the parent becomes the binding's root, so getRoot
 * returns the same container that was passed to inflate.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.allshows.AllShowsMenu;
import com.valdano.cnvideoapp.allshows.AllShowsTopBar;

public final class AllShowsBinding implements ViewBinding {
  /**
   * When the binding comes from inflate, this is the caller's parent container, not a view created
   * by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AllShowsMenu menu;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final AllShowsTopBar topBar;

  private AllShowsBinding(@NonNull View rootView, @NonNull ConstraintLayout listContainer,
      @NonNull RecyclerView recyclerView, @NonNull AllShowsMenu menu,
      @NonNull SimpleDraweeView posterImage, @NonNull AllShowsTopBar topBar) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.menu = menu;
    this.posterImage = posterImage;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because there is no detached variant: the two-argument
   * LayoutInflater.inflate attaches the layout's views to it at once.
   */
  @NonNull
  public static AllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this call adds the inflated views to parent and returns parent itself,
    // so the result is not kept and bind searches parent instead.
    inflater.inflate(R.layout.all_shows, parent);
    return bind(parent);
  }

  @NonNull
  public static AllShowsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.list_container;
      ConstraintLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The recyclerView field is bound to the view with id all_shows_list.
      id = R.id.all_shows_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.menu;
      AllShowsMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.all_shows_poster;
      SimpleDraweeView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.top_bar;
      AllShowsTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new AllShowsBinding(rootView, listContainer, recyclerView, menu, posterImage, topBar);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // list_container is found but all_shows_list is not, the message names all_shows_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
