/*
 * Concrete binding for nav_item_ad with no variables; its only work is setting the advertisement
 * label's font. mapBindings gathers the layout's views into a four-slot array: slot 0 is the root,
 * slot 1 the label, and slots 2 and 3 the container and ad. Dirty state lives in mDirtyFlags,
 * guarded by the instance lock. invalidateAll sets bit 0, and executeBindings reads and clears it
 * before applying the font.
 */
package com.valdano.cnvideoapp.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.base.BindingUtilsKt;
import com.valdano.cnvideoapp.generic.dfp.DisplayAd;

public class NavItemAdBindingImpl extends NavItemAdBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots for views found by id. The label is not listed; it arrives
        // in slot 1 through the tag that the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adContainer, 2);
        sViewsWithIds.put(R.id.ad, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public NavItemAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of slots in the bindings array, matching the highest index used below
        // plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private NavItemAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DisplayAd) bindings[3]
            , (FrameLayout) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the tags used during mapping on the views that carried them.
        this.advertisementTag.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later bind on the same view returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 0, the single flag this binding defines. requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 1;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step. A flag set after this read survives
            // for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs only when bit 0 was set. Only invalidateAll sets it, so the font is applied
            // once per invalidation, not on every pass.
            BindingUtilsKt.setFontRes(this.advertisementTag, "avenir_med");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
