/*
 * Binds the all_shows_screen layout to sixteen typed child fields, six of them guidelines. The
 * layout is inflated straight into a caller-supplied parent instead of into a root of its own.
 * inflate and bind share one path: the layout's views are added under parent, then bind looks up
 * each id under parent and builds the binding only if all sixteen resolve. The parent itself
 * becomes the root, which is why the root is typed as a plain View.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.remix.InterceptView;
import com.valdano.cnvideoapp.remix.controls.NFYCharacterGrouping;
import com.valdano.cnvideoapp.remix.controls.NFYPopupModel;
import com.valdano.cnvideoapp.remix.controls.OverlayControls;
import com.valdano.cnvideoapp.remix.controls.tab.BottomAllShowsTab;
import com.valdano.cnvideoapp.remix.shows.ShowHeader;

public final class AllShowsScreenBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate or the view passed to bind, not a view created from the
   * layout, so getRoot hands back the caller's own container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final Guideline insetGuideline;

  @NonNull
  public final NFYCharacterGrouping characterGrouping;

  @NonNull
  public final NFYPopupModel popupModel;

  @NonNull
  public final BottomAllShowsTab bottomTab;

  @NonNull
  public final View overlayBackground;

  @NonNull
  public final OverlayControls overlayControls;

  @NonNull
  public final InterceptView interceptView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ShowHeader showHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout loadingFrame;

  private AllShowsScreenBinding(@NonNull View rootView, @NonNull Guideline topGuideline,
      @NonNull Guideline bottomGuideline, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull Guideline centerGuideline,
      @NonNull Guideline insetGuideline, @NonNull NFYCharacterGrouping characterGrouping,
      @NonNull NFYPopupModel popupModel, @NonNull BottomAllShowsTab bottomTab,
      @NonNull View overlayBackground, @NonNull OverlayControls overlayControls,
      @NonNull InterceptView interceptView, @NonNull FrameLayout contentFrame,
      @NonNull ShowHeader showHeader, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout loadingFrame) {
    this.rootView = rootView;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.centerGuideline = centerGuideline;
    this.insetGuideline = insetGuideline;
    this.characterGrouping = characterGrouping;
    this.popupModel = popupModel;
    this.bottomTab = bottomTab;
    this.overlayBackground = overlayBackground;
    this.overlayControls = overlayControls;
    this.interceptView = interceptView;
    this.contentFrame = contentFrame;
    this.showHeader = showHeader;
    this.recyclerView = recyclerView;
    this.loadingFrame = loadingFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this two-argument overload exists, with no attach flag, because the layout's views always
   * go directly under parent.
   */
  @NonNull
  public static AllShowsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime. This explicit check turns a null parent
    // into a NullPointerException with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because bind works from parent.
    inflater.inflate(R.layout.all_shows_screen, parent);
    return bind(parent);
  }

  @NonNull
  public static AllShowsScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is assigned before its lookup, so when a lookup returns null the break leaves id
    // holding exactly that id, and the code after the block names it. Lookups run in field order:
    // if both bottom_guideline and loading_frame are missing, only bottom_guideline is reported.
    missingId: {
      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.inset_guideline;
      Guideline insetGuideline = ViewBindings.findChildViewById(rootView, id);
      if (insetGuideline == null) {
        break missingId;
      }

      id = R.id.character_grouping;
      NFYCharacterGrouping characterGrouping = ViewBindings.findChildViewById(rootView, id);
      if (characterGrouping == null) {
        break missingId;
      }

      id = R.id.popup_model;
      NFYPopupModel popupModel = ViewBindings.findChildViewById(rootView, id);
      if (popupModel == null) {
        break missingId;
      }

      id = R.id.bottom_tab;
      BottomAllShowsTab bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.overlay_background;
      View overlayBackground = ViewBindings.findChildViewById(rootView, id);
      if (overlayBackground == null) {
        break missingId;
      }

      id = R.id.overlay_controls;
      OverlayControls overlayControls = ViewBindings.findChildViewById(rootView, id);
      if (overlayControls == null) {
        break missingId;
      }

      id = R.id.intercept_view;
      InterceptView interceptView = ViewBindings.findChildViewById(rootView, id);
      if (interceptView == null) {
        break missingId;
      }

      // The contentFrame field reads the screen_content_frame id, and recyclerView below reads
      // overlay_playlist. Field names do not match ids one to one, so renaming an id means editing
      // its lookup here.
      id = R.id.screen_content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.show_header;
      ShowHeader showHeader = ViewBindings.findChildViewById(rootView, id);
      if (showHeader == null) {
        break missingId;
      }

      id = R.id.overlay_playlist;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading_frame;
      FrameLayout loadingFrame = ViewBindings.findChildViewById(rootView, id);
      if (loadingFrame == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. No cast is applied, so any View passed to
      // bind can serve as the root.
      return new AllShowsScreenBinding(rootView, topGuideline, bottomGuideline, startGuideline,
          endGuideline, centerGuideline, insetGuideline, characterGrouping, popupModel, bottomTab,
          overlayBackground, overlayControls, interceptView, contentFrame, showHeader, recyclerView,
          loadingFrame);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in text such
    // as id/top_guideline, so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
