/*
 * Binds a PosterRecommended to the nav_item_recommended layout. The image URLs of the first three
 * entries of its recommendedList go into three SimpleDraweeViews, and the title gets a fixed font.
 * Setters and invalidateAll only mark bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears those bits under the lock, walks the data with null checks at every step, and
 * applies the images when bit 0x1 (recommended changed) or 0x2 (full rebind) is set. The font is
 * applied only on 0x2. The rec1–rec3 frames are found by id and have no binding expressions.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.PosterRecommended;

public class NavItemRecommendedBindingImpl extends NavItemRecommendedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views without expressions to their slots (5–7), so mapBindings can place
        // them in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rec1, 5);
        sViewsWithIds.put(R.id.rec2, 6);
        sViewsWithIds.put(R.id.rec3, 7);
    }

    /**
     * Bit 0x1 means the recommended value changed and 0x2 means invalidateAll. The initial -1 sets
     * every bit until the constructor replaces it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView2;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView3;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView4;

    public NavItemRecommendedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root, 1 the title, 2–4 the three image views, and 5–7 the rec
        // frames.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NavItemRecommendedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order (rec1, rec2, rec3, title),
        // not slot order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.facebook.drawee.view.SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, but that bit alone passes both the 0x3 image mask and the 0x2
                // font mask in executeBindings.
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
        // Variable id 4 is recommended. Other ids return false.
        if (4 == variableId) {
            setRecommended((PosterRecommended) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecommended(@Nullable PosterRecommended Recommended) {
        this.mRecommended = Recommended;
        synchronized(this) {
            // ORs so that a pending full rebind survives a later setter call.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Cleared under the lock, so bits set during binding trigger a fresh pass instead of
            // being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mRecommendedRecommendedListItemOne = null;
        java.lang.String mRecommendedRecommendedListItemTwo = null;
        java.lang.String mRecommendedRecommendedListItemZero = null;
        java.util.List<com.valdano.cnvideoapp.domain.entities.PosterRecommended.Recommended> mRecommendedRecommendedList = null;
        com.valdano.cnvideoapp.domain.entities.PosterRecommended.Recommended mRecommendedRecommendedListItem1 = null;
        com.valdano.cnvideoapp.domain.entities.PosterRecommended.Recommended mRecommendedRecommendedListItem2 = null;
        com.valdano.cnvideoapp.domain.entities.PosterRecommended mRecommended = this.mRecommended;
        com.valdano.cnvideoapp.domain.entities.PosterRecommended.Recommended mRecommendedRecommendedListItem0 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null value the list stays null, and so do all three URLs, which leaves
                // every image bound with a null URL.
                if (mRecommended != null) {
                    // read Recommended.recommendedList
                    mRecommendedRecommendedList = mRecommended.getRecommendedList();
                }


                // getFromList is the data-binding helper that yields null for an index outside the
                // list. A list of two entries therefore fills items 0 and 1 and leaves item 2
                // null.
                if (mRecommendedRecommendedList != null) {
                    // read Recommended.recommendedList.get(1)
                    mRecommendedRecommendedListItem1 = getFromList(mRecommendedRecommendedList, 1);
                    // read Recommended.recommendedList.get(2)
                    mRecommendedRecommendedListItem2 = getFromList(mRecommendedRecommendedList, 2);
                    // read Recommended.recommendedList.get(0)
                    mRecommendedRecommendedListItem0 = getFromList(mRecommendedRecommendedList, 0);
                }


                // Each entry is checked on its own, so a null entry at one index blanks only its
                // own image.
                if (mRecommendedRecommendedListItem1 != null) {
                    // read Recommended.recommendedList.get(1).imgUrl
                    mRecommendedRecommendedListItemOne = mRecommendedRecommendedListItem1.getImgUrl();
                }

                if (mRecommendedRecommendedListItem2 != null) {
                    // read Recommended.recommendedList.get(2).imgUrl
                    mRecommendedRecommendedListItemTwo = mRecommendedRecommendedListItem2.getImgUrl();
                }

                if (mRecommendedRecommendedListItem0 != null) {
                    // read Recommended.recommendedList.get(0).imgUrl
                    mRecommendedRecommendedListItemZero = mRecommendedRecommendedListItem0.getImgUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Item 0 goes to the first image view, item 1 to the second and item 2 to the third.
            // Each is sized to the nav_item_recommended_width dimension in pixels.
            com.valdano.cnvideoapp.base.BindingUtilsKt.setImageUrl(this.mboundView2, mRecommendedRecommendedListItemZero, (com.facebook.drawee.controller.BaseControllerListener)null, this.mboundView2.getResources().getDimensionPixelSize(R.dimen.nav_item_recommended_width), 0, false, 0.0f);
            com.valdano.cnvideoapp.base.BindingUtilsKt.setImageUrl(this.mboundView3, mRecommendedRecommendedListItemOne, (com.facebook.drawee.controller.BaseControllerListener)null, this.mboundView3.getResources().getDimensionPixelSize(R.dimen.nav_item_recommended_width), 0, false, 0.0f);
            com.valdano.cnvideoapp.base.BindingUtilsKt.setImageUrl(this.mboundView4, mRecommendedRecommendedListItemTwo, (com.facebook.drawee.controller.BaseControllerListener)null, this.mboundView4.getResources().getDimensionPixelSize(R.dimen.nav_item_recommended_width), 0, false, 0.0f);
        }
        // The font does not depend on the variable, so it is reapplied only on a full rebind. A
        // setRecommended-only pass (flags 0x1) fails this test because 0x1 & 0x2 = 0.
        if ((dirtyFlags & 0x2L) != 0) {

            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.title, "avenir_demi");
        }
    }
}
