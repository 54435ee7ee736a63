/*
 * Binds a poster item's top image URL to one Fresco thumbnail, using the thumbnail view and poster
 * field inherited from PosterBinding. It follows the same dirty-mask pattern as the banner
 * binding: invalidateAll sets the mask to 2, setPoster ORs in 1, and executeBindings takes and
 * clears the mask under the lock. The thumbnail is then reloaded when either bit is set. Only the
 * poster's top URL is read; no background image is involved.
 */
package com.valdano.cnvideoapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.base.ViewUtils;

import app.model.PosterRecommendation;

/**
 * The view field thumbnail and the bindable field mPoster are declared in PosterBinding and are
 * written and read here.
 */
public class PosterImageBinding extends PosterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public PosterImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot is mapped, and slot 0 is the thumbnail image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private PosterImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The thumbnail is handed to the superclass, which assigns the thumbnail field. The tag on
        // it is cleared just below.
        super(bindingComponent, root, 0
                , (SimpleDraweeView) bindings[0]
        );
        // This dereference relies on the superclass having stored slot 0 in thumbnail. A layout
        // without that tagged view would fail here.
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This resets the mask to the invalidate bit alone. The constructor calls it, so the
            // first pass loads the image even if no poster was ever set.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the id of the poster variable
        if (3 == variableId) {
            setPoster((PosterRecommendation.Poster.PosterItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPoster(@Nullable PosterRecommendation.Poster.PosterItem Poster) {
        this.mPoster = Poster;
        synchronized (this) {
            // ORing keeps a pending invalidate bit, so mask 2 becomes 3 after the first setPoster.
            // Either value passes the 0x3 check.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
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
        synchronized (this) {
            // The mask is copied and zeroed under the lock so changes made during this pass set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PosterRecommendation.Poster.PosterItem poster = mPoster;

        String topImgUrl = null;

        // A null poster leaves topImgUrl null, and that null is then passed to the thumbnail.
        if ((dirtyFlags & 0x3L) != 0) {
            if (poster != null) {
                // read poster.topImgUrl
                topImgUrl = poster.getTopImgUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The last four arguments stay 0, 0, false and 0f, so only the URL varies between
            // calls.
            ViewUtils.setImageUrl(this.thumbnail, topImgUrl, null, 0, 0, false, 0f);
        }
    }
    // flag mapping
    //   flag 0 (0x1L): poster
    //   flag 1 (0x2L): null
}
