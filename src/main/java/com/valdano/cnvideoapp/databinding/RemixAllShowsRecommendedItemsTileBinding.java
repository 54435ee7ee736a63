/*
 * Holds typed references to the recommended-items tile: three RecommendedItem views and one
 * TextView. inflate adds the layout's views straight into a caller-supplied parent and then calls
 * bind on that parent, so the parent itself becomes the root. bind looks each view up by ID and
 * either builds the binding with all four views or throws, naming the first ID it could not find.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.allshows.items.RecommendedItem;

public final class RemixAllShowsRecommendedItemsTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecommendedItem allShowsrecommendedItem1;

  @NonNull
  public final RecommendedItem allShowsrecommendedItem2;

  @NonNull
  public final RecommendedItem allShowsrecommendedItem3;

  @NonNull
  public final TextView recommendedText;

  private RemixAllShowsRecommendedItemsTileBinding(@NonNull View rootView,
      @NonNull RecommendedItem allShowsrecommendedItem1,
      @NonNull RecommendedItem allShowsrecommendedItem2,
      @NonNull RecommendedItem allShowsrecommendedItem3, @NonNull TextView recommendedText) {
    this.rootView = rootView;
    this.allShowsrecommendedItem1 = allShowsrecommendedItem1;
    this.allShowsrecommendedItem2 = allShowsrecommendedItem2;
    this.allShowsrecommendedItem3 = allShowsrecommendedItem3;
    this.recommendedText = recommendedText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RemixAllShowsRecommendedItemsTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a NullPointerException whose message is "parent", before any
    // inflation, because the layout is inflated directly into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. That is why bind runs on
    // parent next, and why getRoot later returns parent rather than a new child view.
    inflater.inflate(R.layout.remix_all_shows_recommended_items_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static RemixAllShowsRecommendedItemsTileBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block and set before each lookup, so when a break leaves
    // the block it still holds the ID that was not found. Lookups run item 1, item 2, item 3, then
    // the text; if item 2 and the text are both absent, only item 2 is reported.
    int id;
    missingId: {
      id = R.id.allShowsrecommendedItem1;
      RecommendedItem allShowsrecommendedItem1 = rootView.findViewById(id);
      if (allShowsrecommendedItem1 == null) {
        break missingId;
      }

      id = R.id.allShowsrecommendedItem2;
      RecommendedItem allShowsrecommendedItem2 = rootView.findViewById(id);
      if (allShowsrecommendedItem2 == null) {
        break missingId;
      }

      id = R.id.allShowsrecommendedItem3;
      RecommendedItem allShowsrecommendedItem3 = rootView.findViewById(id);
      if (allShowsrecommendedItem3 == null) {
        break missingId;
      }

      id = R.id.recommendedText;
      TextView recommendedText = rootView.findViewById(id);
      if (recommendedText == null) {
        break missingId;
      }

      return new RemixAllShowsRecommendedItemsTileBinding(rootView, allShowsrecommendedItem1,
          allShowsrecommendedItem2, allShowsrecommendedItem3, recommendedText);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception message names
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
