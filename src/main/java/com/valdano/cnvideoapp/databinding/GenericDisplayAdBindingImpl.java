/*
 * Concrete display-ad binding that maps the layout's six views into slots and applies one font to
 * two text views. The constructor builds the slot array with mapBindings, assigns the fields,
 * clears the tags used to find the views, then marks itself dirty and asks for a rebind.
 * executeBindings later reads and clears the dirty flag under the object's lock and, when bit 0 is
 * set, sets the font on the horizontal ad tag and the unnamed text view. No variables or
 * observable fields feed the binding, so only invalidateAll makes it dirty.
 */
package com.valdano.cnvideoapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.base.BindingUtilsKt;

public class GenericDisplayAdBindingImpl extends GenericDisplayAdBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by ID go to slots 3, 4 and 5; slots 0 to 2 (the root, horizontalAdTag and
        // mboundView2) are found through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loader, 3);
        sViewsWithIds.put(R.id.adContainer, 4);
        sViewsWithIds.put(R.id.verticalAdTag, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public GenericDisplayAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count, one entry per mapped view, indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GenericDisplayAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[4]
            , (TextView) bindings[1]
            , (ImageView) bindings[3]
            , (FrameLayout) bindings[5]
            );
        // These tags located the views during mapBindings; setting them to null leaves the views
        // with no tag once mapping is done.
        this.horizontalAdTag.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks the initial state dirty so the first binding pass applies the fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag used; assigning it (not OR-ing) is enough because no other
            // bits exist.
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it now.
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
            // The flags are copied and cleared together under the lock, so a concurrent
            // invalidateAll either lands before the copy or stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction the flags are 0x1, so the first pass sets both fonts and leaves 0;
        // later passes skip this unless invalidateAll runs again.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingUtilsKt.setFontRes(this.horizontalAdTag, "avenir_demi");
            BindingUtilsKt.setFontRes(this.mboundView2, "avenir_demi");
        }
    }
    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll replaces it with 0x1 before
     * any binding runs.
     */
    private  long mDirtyFlags = -1L;
}
