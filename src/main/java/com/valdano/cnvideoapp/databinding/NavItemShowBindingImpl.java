/*
 * Binds a Show to one navigation tile. The character image URL goes to showCharacterImg, the short
 * name to showName, and the thumbs-up icon is shown only when the show's props mark it liked.
 * Fixed fonts are set on showName and titleShow. Setters and invalidateAll mark bits in
 * mDirtyFlags: 0x1 for a new show and 0x2 for a full rebind. executeBindings clears them under the
 * lock, then derives values with null checks at every step. Show-dependent views update on either
 * bit, while the fonts update only on 0x2.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.Show;

public class NavItemShowBindingImpl extends NavItemShowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The seven views without binding expressions are placed by id into slots 5–11.
        sViewsWithIds.put(R.id.showCharacter, 5);
        sViewsWithIds.put(R.id.showCharacterBg, 6);
        sViewsWithIds.put(R.id.showCharacterThumbsUp, 7);
        sViewsWithIds.put(R.id.showCharacterThumbsUpImg, 8);
        sViewsWithIds.put(R.id.thumbsUpBg, 9);
        sViewsWithIds.put(R.id.line, 10);
        sViewsWithIds.put(R.id.featuredIndicator, 11);
    }

    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NavItemShowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 is the root, 1–4 are the expression views (titleShow, showCharacterImg,
        // thumbsUp, showName), and 5–11 are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private NavItemShowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. For example,
        // the first argument (featuredIndicator) comes from slot 11 and the last (titleShow) from
        // slot 1.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[11]
            , (android.view.View) bindings[10]
            , (android.widget.FrameLayout) bindings[5]
            , (android.view.View) bindings[6]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only views located through layout tags have their tag cleared; the id-only views need no
        // clearing.
        this.showCharacterImg.setTag(null);
        this.showName.setTag(null);
        this.thumbsUp.setTag(null);
        this.titleShow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits with 0x2, which still passes the 0x3 mask, so every binding
                // reruns.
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
        // Variable id 5 is show. Any other id returns false.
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
        this.mShow = Show;
        synchronized(this) {
            // ORs so that a queued full rebind is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The local copy is used from here on, and new setter calls start a fresh set of bits.
            mDirtyFlags = 0;
        }
        java.lang.String mShowCharacterImgUrl = null;
        com.valdano.cnvideoapp.domain.entities.Show.ShowProps mShowShowProps = null;
        java.lang.String mShowShortName = null;
        // Defaults to false, so a null show or null showProps hides the thumbs-up.
        boolean mShowShowPropsLiked = false;
        com.valdano.cnvideoapp.domain.entities.Show mShow = this.mShow;
        int showCharacterThumbsUpAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null show leaves the URL, name and props null, so the image and text are bound
                // with null.
                if (mShow != null) {
                    // read Show.characterImgUrl
                    mShowCharacterImgUrl = mShow.getCharacterImgUrl();
                    // read Show.showProps
                    mShowShowProps = mShow.getShowProps();
                    // read Show.shortName
                    mShowShortName = mShow.getShortName();
                }


                if (mShowShowProps != null) {
                    // read Show.showProps.liked
                    mShowShowPropsLiked = mShowShowProps.isLiked();
                }
            // Records in the local flags which side of the liked conditional was taken: 0x8 when
            // liked, 0x4 when not. The conditional then maps liked = true to View.VISIBLE and
            // false to View.GONE, so a show that is not liked takes up no space.
            if((dirtyFlags & 0x3L) != 0) {
                if(mShowShowPropsLiked) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read Show.showProps.liked ? View.VISIBLE : View.GONE
                showCharacterThumbsUpAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((mShowShowPropsLiked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The character image is sized to the nav_item_show_tile_width dimension in pixels.
            com.valdano.cnvideoapp.base.BindingUtilsKt.setImageUrl(this.showCharacterImg, mShowCharacterImgUrl, (com.facebook.drawee.controller.BaseControllerListener)null, this.showCharacterImg.getResources().getDimensionPixelSize(R.dimen.nav_item_show_tile_width), 0, false, 0.0f);
            // The data-binding text adapter compares the new text with the current one and skips
            // the update when they match.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showName, mShowShortName);
            this.thumbsUp.setVisibility(showCharacterThumbsUpAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The fonts do not depend on the show, so they are applied only on a full rebind. With
            // flags 0x1 alone, 0x1 & 0x2 = 0 and this block is skipped.
            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.showName, "avenir_med");
            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.titleShow, "avenir_demi");
        }
    }
}
