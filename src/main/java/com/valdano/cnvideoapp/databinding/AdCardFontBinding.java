/*
 * Concrete binding for ad_card with a ConstraintLayout root. The constructor fills a four-slot
 * view array, clears binding tags, registers itself on the root and marks itself dirty. The first
 * executeBindings pass then hands the label to ViewUtils.setFontRes, and later passes do nothing
 * unless invalidateAll sets the flag again.
 */
package com.valdano.cnvideoapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;

public class AdCardFontBinding extends AdCardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Views found by plain id land in fixed slots: ad_frame goes to slot 2 and ad_display to slot
    // 3, with slot 0 the root and slot 1 the label.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ad_frame, 2);
    sViewsWithIds.put(R.id.ad_display, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public AdCardFontBinding(@NonNull DataBindingComponent bg, @NonNull View root) {
    this(bg, root, mapBindings(bg, root, 4, sIncludes, sViewsWithIds));
  }
  private AdCardFontBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order is not the constructor order: slot 3 becomes displayAd, slot 2 adContainer
    // and slot 1 adLabel.
    super(bindingComponent, root, 0
        , (com.valdano.cnvideoapp.generic.dfp.DisplayAd) bindings[3]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.adLabel.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Takes a snapshot and resets the flag under the lock, then applies it outside the lock,
        // so an invalidateAll that races with this pass sets the flag for the next pass instead of
        // being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Example: a flag of 0x1 after construction runs the font call once, and a second pass sees 0
    // and skips it.
    if ((dirtyFlags & 0x1L) != 0) {
        com.valdano.cnvideoapp.base.ViewUtils.setFontRes(this.adLabel, "avenir_med");
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): com.valdano.cnvideoapp.base.ViewUtils.setFontRes(this.adLabel, "avenir_med")
    flag mapping end*/
}
