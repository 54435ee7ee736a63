/*
 * Fills the show detail views from a Show model using bit flags that record what must be redrawn.
 * The constructor maps the layout's views into a twelve-slot array, clears their tags and calls
 * invalidateAll, which marks a full rebind. setShow and invalidateAll only set flags and request a
 * rebind. executeBindings later copies and clears the flags under the object's lock and applies
 * the thumbnail URL, short name and lock-icon visibility. It applies fonts only on a full rebind.
 * All access to mDirtyFlags happens inside synchronized(this).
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.Show;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.base.ViewUtils;

public class ShowDetailBindingImpl extends ShowDetailBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids get array slots five to eleven. Slots zero to four are filled by mapBindings
        // from the layout's binding tags, which the constructor clears afterwards with
        // setTag(null).
        sViewsWithIds.put(R.id.contentContainer, 5);
        sViewsWithIds.put(R.id.shadowView, 6);
        sViewsWithIds.put(R.id.infoContainer, 7);
        sViewsWithIds.put(R.id.playIcon, 8);
        sViewsWithIds.put(R.id.likeIcon, 9);
        sViewsWithIds.put(R.id.dimOverlay, 10);
        sViewsWithIds.put(R.id.characterImage, 11);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ShowDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 is the array size, covering slots zero to eleven.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ShowDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[11]
            , (View) bindings[10]
            , (FrameLayout) bindings[5]
            , (View) bindings[6]
            , (SimpleDraweeView) bindings[2]
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[8]
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[9]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnailImage.setTag(null);
        this.titleText.setTag(null);
        this.lockIcon.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Setting the full-rebind flag here makes the first executeBindings also apply the fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, so a pending 0x1 is replaced by 0x2. The show block
                // still runs because 0x2 & 0x3 is non-zero.
                mDirtyFlags = 0x2L;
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
        // Only variable id 5 is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (5 == variableId) {
            setShow((Show) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShow(@Nullable Show Show) {
        // mShow is written outside the lock, and only the dirty bit is set under it.
        this.mShow = Show;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags together means a setShow that arrives during binding
            // sets a new bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showPropsIsLiked = false;
        java.lang.String showCharacterImgUrl = null;
        com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> threadDrawableBackground = null;
        Show.ShowProps showShowProps = null;
        int lockIconVISIBLEViewGONE = 0;
        Show show = mShow;
        java.lang.String showShortName = null;

        // The mask 0x3 matches either a show change or a full rebind.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null show, the URL and short name stay null and liked stays false, so the
                // lock icon ends up GONE.
                if (show != null) {
                    // read showCharacterImgUrl = show.getCharacterImgUrl()
                    showCharacterImgUrl = show.getCharacterImgUrl();
                    // read show.getShowProps()
                    showShowProps = show.getShowProps();
                    // read showShortName = show.getShortName()
                    showShortName = show.getShortName();
                }


                if (showShowProps != null) {
                    // read showPropsIsLiked = showProps.isLiked()
                    showPropsIsLiked = showShowProps.isLiked();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // These bits mark the liked branch in the local copy only. mDirtyFlags is not
                // touched.
                if(showPropsIsLiked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read showPropsIsLiked ? View.VISIBLE : View.GONE
                lockIconVISIBLEViewGONE = ((showPropsIsLiked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The thumbnail loads the character image URL with a null listener and a size taken
            // from a dimension resource.
            ViewUtils.setImageUrl(this.thumbnailImage, showCharacterImgUrl, threadDrawableBackground, this.thumbnailImage.getResources().getDimensionPixelSize(2131166338), 0, false, 0.0F);
            TextViewBindingAdapter.setText(this.titleText, showShortName);
            // The lock icon is VISIBLE only when showProps.isLiked() returns true, and GONE
            // otherwise.
            this.lockIcon.setVisibility(lockIconVISIBLEViewGONE);
        }
        // Fonts depend only on 0x2. For example, a later setShow sets 0x1, 0x1 & 0x2 is 0, and so
        // the fonts are not reapplied.
        if ((dirtyFlags & 0x2L) != 0) {

                ViewUtils.setFontRes(this.titleText, "avenir_med");
                ViewUtils.setFontRes(this.subtitleText, "avenir_demi");
        }
    }
    // 0x1: show changed, 0x2: full rebind, 0x4 / 0x8: show not liked / liked
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
