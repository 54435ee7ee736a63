/*
 * Keeps the collapsed show layout in step with a Show. The constructor finds its views through
 * mapBindings, hands them to the parent binding and marks everything dirty with invalidateAll.
 * setShow raises a dirty bit and requests a rebind. executeBindings later takes a copy of those
 * bits and clears them, then paints three background views with the show's colour. Only after a
 * full invalidate does it also apply fonts to three text views. mDirtyFlags is the state every
 * method here shares, and it is read and written under the instance lock.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.Show;
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel;

public class ShowMainCollapedBindingImpl extends ShowMainCollapedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot, 7 to 17, in the bindings array; slots 0 to 6 are not
        // listed here and hold the root and the six views whose tags are reset in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vertcialGuide, 7);
        sViewsWithIds.put(R.id.vertcialGuide2, 8);
        sViewsWithIds.put(R.id.videoView, 9);
        sViewsWithIds.put(R.id.list, 10);
        sViewsWithIds.put(R.id.groupImgContainerMask, 11);
        sViewsWithIds.put(R.id.titleInfoMask, 12);
        sViewsWithIds.put(R.id.groupImg, 13);
        sViewsWithIds.put(R.id.showImg, 14);
        sViewsWithIds.put(R.id.nowPlayingContainer, 15);
        sViewsWithIds.put(R.id.nowPlayingContainerWrapIcon, 16);
        sViewsWithIds.put(R.id.bottomLine, 17);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ShowMainCollapedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 18 is the size of the bindings array, one slot for each index 0 through 17 read in
        // the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ShowMainCollapedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[17]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[13]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[14]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            );
        this.groupImgContainerBg.setTag(null);
        this.listBg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nowPlayingText.setTag(null);
        this.seasonText.setTag(null);
        this.titleInfoBg.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets only bit 0x4, so the first executeBindings both paints the backgrounds and applies
        // the fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // An unknown id returns false, so the caller learns the variable has no slot here; id 1 is
        // cast to ShowsViewModel and id 5 to Show, so a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (1 == variableId) {
            setController((ShowsViewModel) variable);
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
    public void setController(@Nullable ShowsViewModel Controller) {
        // Only stores the view model: no dirty bit is raised, no rebind is requested, and
        // executeBindings never reads it.
        this.mController = Controller;
    }

    @Override
    public void setShow(@Nullable Show Show) {
        this.mShow = Show;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next pass repaints the backgrounds but
            // skips the fonts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 local fields to the parent, so there is never a field change to
        // report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setShow arriving during this pass
        // sets a fresh bit and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0 when show is null, and convertColorToDrawable turns 0 into a fully transparent
        // colour drawable.
        int showBgColor = 0;
        com.valdano.cnvideoapp.domain.entities.Show show = mShow;

        if ((dirtyFlags & 0x6L) != 0) {



                if (show != null) {
                    // read show.bgColor
                    showBgColor = show.getBgColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.groupImgContainerBg, androidx.databinding.adapters.Converters.convertColorToDrawable(showBgColor));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.listBg, androidx.databinding.adapters.Converters.convertColorToDrawable(showBgColor));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.titleInfoBg, androidx.databinding.adapters.Converters.convertColorToDrawable(showBgColor));
        }
        // Example: after the constructor the flags are 0x4, so 0x4 & 0x6 is nonzero and the fonts
        // run as well; a later setShow leaves only 0x2, which passes the earlier test but not this
        // one.
        if ((dirtyFlags & 0x4L) != 0) {

            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.nowPlayingText, "tt_norms");
            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.seasonText, "tt_norms");
            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.titleText, "avenir_med");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controller
        flag 1 (0x2L): show
        flag 2 (0x4L): null
    flag mapping end*/
}
