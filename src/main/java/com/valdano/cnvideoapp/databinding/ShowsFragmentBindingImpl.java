/*
 * Implements the screen binding. It maps the layout's views into an array, hands them to the base
 * constructor, and keeps a bit mask of what changed so that executeBindings only touches the
 * affected views. Only the show variable drives view updates: it supplies the featured message
 * text and the background color of backgroundLayout, while the first full pass also sets the
 * message font. setShow marks its bit and requests a rebind; the other three setters only store
 * their value.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.Show;
import app.model.Video;

@SuppressWarnings({"unchecked","deprecation"})
public class ShowsFragmentBindingImpl extends ShowsFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; for example, the view with id
    // 2131361925 goes to slot 17, which the constructor casts to TopAllShowsTab.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(2131363047, 3);
    sViewsWithIds.put(2131363049, 4);
    sViewsWithIds.put(2131362049, 5);
    sViewsWithIds.put(2131362052, 6);
    sViewsWithIds.put(2131363094, 7);
    sViewsWithIds.put(2131362316, 8);
    sViewsWithIds.put(2131363027, 9);
    sViewsWithIds.put(2131362887, 10);
    sViewsWithIds.put(2131362159, 11);
    sViewsWithIds.put(2131362050, 12);
    sViewsWithIds.put(2131363095, 13);
    sViewsWithIds.put(2131363096, 14);
    sViewsWithIds.put(2131362437, 15);
    sViewsWithIds.put(2131362315, 16);
    sViewsWithIds.put(2131361925, 17);
    sViewsWithIds.put(2131362362, 18);
    sViewsWithIds.put(2131362344, 19);
    sViewsWithIds.put(2131362345, 20);
    sViewsWithIds.put(2131362346, 21);
    sViewsWithIds.put(2131362343, 22);
    sViewsWithIds.put(2131363046, 23);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ShowsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 24 is the array size. The ids above fill slots 3 to 23, and slots 0 to 2 hold the root and
    // the two views written in executeBindings.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private ShowsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab) bindings[17]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[12]
        , (android.view.View) bindings[6]
        , (com.valdano.cnvideoapp.shows.refactor.view.CurrentVideoView) bindings[11]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[16]
        , (com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask) bindings[8]
        , (android.widget.FrameLayout) bindings[22]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
        , (android.widget.FrameLayout) bindings[1]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[15]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[10]
        , (com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask) bindings[9]
        , (android.widget.FrameLayout) bindings[23]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (com.valdano.cnvideoapp.shows.refactor.ShowVideoList) bindings[7]
        , (com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView) bindings[13]
        , (android.widget.FrameLayout) bindings[14]
        );
    // The tags on the two bound views and the root are cleared once mapping is done; setRootTag
    // then attaches this binding to the root view.
    this.featuredMessage.setTag(null);
    this.backgroundLayout.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // invalidateAll overwrites the all-ones initial value of mDirtyFlags with 0x10, so the first
    // pass runs both the font branch and the show branches.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable ids 2, 6, 1 and 5 route to the typed setters. Any other id returns false without
    // storing anything, and a value of the wrong type fails at the cast.
    if (2 == variableId) {
      setNextPlaylistVideo((Video) variable);
    }
    else if (6 == variableId) {
      setVideo((Video) variable);
    }
    else if (1 == variableId) {
      setController((com.valdano.cnvideoapp.shows.refactor.ShowsFragment) variable);
    }
    else if (5 == variableId) {
      setShow((Show) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setController(@Nullable com.valdano.cnvideoapp.shows.refactor.ShowsFragment Controller) {
    // The value is only stored: no dirty bit is set and no rebind is requested, so views are not
    // refreshed by this call alone.
    this.mController = Controller;
  }
  @Override
  public void setNextPlaylistVideo(@Nullable Video NextPlaylistVideo) {
    this.mNextPlaylistVideo = NextPlaylistVideo;
  }
  @Override
  public void setShow(@Nullable Show Show) {
    this.mShow = Show;
    // Flag 0x8 records the show change under the same lock that executeBindings uses.
    // notifyPropertyChanged(5) uses the id that setVariable maps to setShow.
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setVideo(@Nullable Video Video) {
    this.mVideo = Video;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and cleared in one locked step, so a change arriving during the pass sets
    // fresh bits for a later pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String showFeaturedMessage = null;
    Show show = mShow;
    int showBgColor = 0;

    // 0x18 combines the show bit and the invalidate-all bit. If show is null, the message stays
    // null and the color stays 0, so the background becomes a ColorDrawable of color 0.
    if ((dirtyFlags & 0x18L) != 0) {



                if (show != null) {
                    // read show.featuredMessage
                    showFeaturedMessage = show.getFeaturedMessage();
                    // read show.bgColor
                    showBgColor = show.getBgColor();
                }
    }
    if ((dirtyFlags & 0x10L) != 0) {

        // This branch runs only on the invalidate-all bit: after setShow the flags are 0x8, and
        // 0x8 & 0x10 is 0, so the font is not reapplied.
        com.valdano.cnvideoapp.base.ViewUtils.setFontRes(this.featuredMessage, "avenir_demi");
    }
    if ((dirtyFlags & 0x18L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.featuredMessage, showFeaturedMessage);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.backgroundLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(showBgColor));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 3 (0x8L): show
      flag 4 (0x10L): invalidate all
    flag mapping end*/
}
