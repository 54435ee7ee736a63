/*
 * Holds typed references to three RecommendedItem views and a caption under one root. inflate adds
 * the layout's views into a given parent and binds that parent. bind finds the four views in order
 * and throws, naming the first one that is missing.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.allshows.items.RecommendedItem;

public final class RecommendedItemsBinding implements ViewBinding {
  @NonNull
  public final TextView caption;

  @NonNull
  public final RecommendedItem firstItem;

  @NonNull
  public final RecommendedItem secondItem;

  @NonNull
  public final RecommendedItem thirdItem;

  private RecommendedItemsBinding(@NonNull View rootView, @NonNull TextView caption,
      @NonNull RecommendedItem firstItem, @NonNull RecommendedItem secondItem,
      @NonNull RecommendedItem thirdItem) {
    this.rootView = rootView;
    this.caption = caption;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  private final View rootView;

  @NonNull
  public static RecommendedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check runs before inflating because the views are attached to parent, and bind then
    // searches parent itself.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131558672, parent);
    return RecommendedItemsBinding.bind(parent);
  }

  @NonNull
  public static RecommendedItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_item;
      // The view found for this id is cast to RecommendedItem on assignment. A view of another
      // type with this id fails with a ClassCastException rather than the missing-id error.
      RecommendedItem firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.second_item;
      RecommendedItem secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.third_item;
      RecommendedItem thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      // The caption is looked up last, so if it and an item are both missing, the item's id is the
      // one reported.
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new RecommendedItemsBinding(rootView, caption, firstItem, secondItem,
          thirdItem);
    }
    // Example: with third_item absent, id holds R.id.third_item, and the exception message ends
    // with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
