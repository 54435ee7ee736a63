/*
 * Concrete binding for nav_item_poster that loads the poster's top image URL into its single
 * drawee view. setPoster, or setVariable with the poster's id, stores the item, sets bit 0 and
 * requests a rebind. invalidateAll sets bit 1. executeBindings reads and clears both bits under
 * the instance lock and reloads the image when either bit was set.
 */
package com.valdano.cnvideoapp.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.base.BindingUtilsKt;
import com.valdano.cnvideoapp.domain.entities.PosterRecommended;

public class NavItemPosterBindingImpl extends NavItemPosterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public NavItemPosterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root is the SimpleDraweeView itself, so the layout's top element must be
        // one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private NavItemPosterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[0]
            );
        this.posterImg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 1, which may drop a pending bit 0. Both bits trigger the same image
            // load, so no update is lost: flags of 1 become 2, and the next pass still reloads.
            mDirtyFlags = 2;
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
        // 3 is the generated id of the "poster" variable
        if (3 == variableId) {
            setPoster((PosterRecommended.Poster.PosterItem) variable);
        }
        else {
            variableSet = false;
        }
            // False for any other id tells the caller this variable does not belong to the layout.
            return variableSet;
    }

    @Override
    public void setPoster(@Nullable PosterRecommended.Poster.PosterItem Poster) {
        this.mPoster = Poster;
        synchronized(this) {
            // OR keeps a pending bit 1, so after invalidateAll then setPoster the flags are 3 and
            // one pass covers both.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners registered on this binding that the poster changed.
        notifyPropertyChanged(3);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read after the flags are cleared. A setPoster that lands in between sets
        // bit 0 again and gets its own pass.
        PosterRecommended.Poster.PosterItem poster = mPoster;
        String posterTopImgUrl = null;

        // 0x3 covers both bits: flags of 1 after setPoster, 2 after invalidateAll, or 3 after both
        // all pass, while 0 skips.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null poster leaves the URL null, and that null is passed on to setImageUrl
                // unchanged.
                if (poster != null) {
                    // read poster.topImgUrl
                    posterTopImgUrl = poster.getTopImgUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The call uses the same mask as the read above. The listener, numeric and flag
            // arguments are fixed here and passed to BindingUtilsKt as written.
            BindingUtilsKt.setImageUrl(this.posterImg, posterTopImgUrl, (BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>) null, 0, 0, false, 0.0f);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): poster
        flag 1 (0x2L): null
    flag mapping end*/
}
