/*
 * Connects a data-binding layout whose root is a ConstraintLayout to the fields of
 * GenericMediaControllerBinding and applies its one fixed binding, a font on the two time text
 * views. The public constructor has mapBindings fill a ten-slot view array, and the private one
 * hands those slots to the superclass and marks the binding dirty. Later executeBindings reads and
 * clears mDirtyFlags under the object lock and acts only if bit 0 is set; no field is observed.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;

public class GenericMediaControllerBindingImpl extends GenericMediaControllerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Values are slot numbers in the array mapBindings fills; slots 0 to 2 have no entry here,
        // so the root and the two time texts are located without these ids.
        sViewsWithIds.put(R.id.play_button, 3);
        sViewsWithIds.put(R.id.separator1, 4);
        sViewsWithIds.put(R.id.seekbar, 5);
        sViewsWithIds.put(R.id.separator2, 6);
        sViewsWithIds.put(R.id.cc_button, 7);
        sViewsWithIds.put(R.id.separator3, 8);
        sViewsWithIds.put(R.id.full_screen_button, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GenericMediaControllerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root, the two time texts and the seven views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GenericMediaControllerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick slots in the superclass's parameter order, not slot order; for example
        // slot 7 goes first and slot 1 last.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[3]
            , (com.valdano.cnvideoapp.generic.seekbar.CustomSeekBar) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on these three views are cleared once mapping is done, and then the root is tagged
        // with this binding.
        this.mboundView0.setTag(null);
        this.timeDurationText.setTag(null);
        this.timeElapsedText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this class tests, so setting it alone makes the next
                // executeBindings pass apply the fonts.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means an invalidateAll arriving during
            // the pass sets bit 0 again and is handled by a later pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Both text views get the same font resource name, and only on passes where bit 0 was
            // set, such as the first one after construction.
            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.timeDurationText, "tt_norms");
            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.timeElapsedText, "tt_norms");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
