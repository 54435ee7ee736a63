/*
 * Shows a poster item as two stacked images inside a FrameLayout: the poster's background image
 * URL goes to posterImg and its top image URL to posterOverlayImg. setPoster and invalidateAll
 * only mark bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those
 * bits under the instance lock, then pushes both URLs through the shared setImageUrl binding
 * helper. Bit 0x1 means the poster changed and 0x2 means a full rebind; either one refreshes both
 * images.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.domain.entities.PosterRecommended;

public class NavItemPosterWindowedBindingImpl extends NavItemPosterWindowedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x2, so the
     * first executeBindings binds everything.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public NavItemPosterWindowedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three binding slots: 0 is the root FrameLayout, and 1 and 2 are the two image views. No
        // included layouts or id-only views are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NavItemPosterWindowedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because the poster is a plain variable with no observable
        // fields to track.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.posterImg.setTag(null);
        this.posterOverlayImg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 bit is folded into a full rebind
                // that covers the same bindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the poster, and setPoster reports the same id to notifyPropertyChanged.
        // Any other id returns false so the caller knows it was not handled.
        if (3 == variableId) {
            setPoster((PosterRecommended.Poster.PosterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPoster(@Nullable PosterRecommended.Poster.PosterItem Poster) {
        this.mPoster = Poster;
        synchronized(this) {
            // ORs so that a pending full rebind (0x2) queued before this call is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during binding sets fresh
            // bits and requests another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String posterBgImgUrlPoster = null;
        java.lang.String posterTopImgUrlPoster = null;
        com.valdano.cnvideoapp.domain.entities.PosterRecommended.Poster.PosterItem poster = mPoster;

        // Mask 0x3 accepts either bit: after construction the flags are 0x2, and 0x2 & 0x3 = 2, so
        // the poster is read even if it was never set.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null poster leaves both URLs null, and those nulls are still passed on to
                // setImageUrl below.
                if (poster != null) {
                    // read Poster.bgImgUrl
                    posterBgImgUrlPoster = poster.getBgImgUrl();
                    // read Poster.topImgUrl
                    posterTopImgUrlPoster = poster.getTopImgUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The background image is given the pixel size of
            // nav_item_poster_windowed_inner_width, while the overlay below gets 0 for that
            // argument.
            com.valdano.cnvideoapp.base.BindingUtilsKt.setImageUrl(this.posterImg, posterBgImgUrlPoster, (com.facebook.drawee.controller.BaseControllerListener)null, this.posterImg.getResources().getDimensionPixelSize(R.dimen.nav_item_poster_windowed_inner_width), 0, false, 0.0f);
            com.valdano.cnvideoapp.base.BindingUtilsKt.setImageUrl(this.posterOverlayImg, posterTopImgUrlPoster, (com.facebook.drawee.controller.BaseControllerListener)null, 0, 0, false, 0.0f);
        }
    }
}
