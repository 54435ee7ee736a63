/*
 * Binds a poster item to two Fresco images inside a FrameLayout. The background image gets a URL
 * together with a dimension from resources, and the top image gets only a URL. A 64-bit dirty
 * mask, guarded by synchronizing on the binding, records what changed: setPoster sets bit 1, and
 * invalidateAll resets the mask to bit 2. executeBindings takes and clears the mask, then reads
 * both URLs from the poster when either bit is set. Views are found through the layout's binding
 * tags, which are cleared once the views are resolved.
 */
package com.valdano.cnvideoapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.base.ViewUtils;

import app.model.PosterRecommendation;

public class PosterBannerBindingImpl extends PosterBannerBinding {

    /**
     * Both tables are null because the layout has no includes and no id-only views, so mapBindings
     * fills slots only from binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout containerLayout;

    /**
     * Starts with every bit set so that a new binding counts as pending even before invalidateAll
     * narrows the mask.
     */
    private long mDirtyFlags = -1L;

    public PosterBannerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are requested: slot 0 is the FrameLayout, and slots 1 and 2 are the two
        // images passed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PosterBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SimpleDraweeView) bindings[1]
                , (SimpleDraweeView) bindings[2]
        );
        this.containerLayout = (FrameLayout) bindings[0];
        // Each tagged view has its tag cleared once it is captured, which frees the tag for other
        // uses. Since setTag is called on both images, the layout must supply both views even
        // though the superclass marks them @Nullable.
        this.containerLayout.setTag(null);
        this.backgroundImage.setTag(null);
        this.topImage.setTag(null);
        setRootTag(root);
        // invalidateAll runs last so the first binding pass happens only after every view field
        // has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than ORing drops any earlier bits. Bit 2 alone still passes the 0x3
            // test in executeBindings, so both images are rebound.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending. The check runs under the same lock that
            // executeBindings uses to clear the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 3 is routed to setPoster. Any other id returns false so callers know it was
        // not handled. A value of the wrong type throws ClassCastException at the cast.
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
            // ORing keeps any pending invalidate bit. For example, a setPoster call right after
            // construction turns the mask from 2 into 3.
            mDirtyFlags |= 1L;
        }
        // This tells observers of the bindable poster property, id 3, that its value changed. The
        // view update itself waits for the requested rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, since it was built with a local field count of 0, so
        // every change notification is ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the mask under the lock means a setPoster that arrives during
            // this pass sets a new bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PosterRecommendation.Poster.PosterItem poster = mPoster;
        String bgImgUrl = null;
        String topImgUrl = null;

        // Mask 0x3 covers both the poster bit and the invalidate bit, so either one reloads the
        // URLs. A null poster leaves both URLs null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (poster != null) {
                // read poster.bgImgUrl
                bgImgUrl = poster.getBgImgUrl();
                // read poster.topImgUrl
                topImgUrl = poster.getTopImgUrl();
            }
        }
        // Both images are set from the values computed above. When the poster is null, each
        // receives a null URL rather than keeping its old picture.
        if ((dirtyFlags & 0x3L) != 0) {
            SimpleDraweeView view = this.backgroundImage;
            // Only the background image receives a dimension read from resources as the fourth
            // argument, while the top image gets 0 there.
            ViewUtils.setImageUrl(view, bgImgUrl, null, view.getResources().getDimensionPixelSize(2131166331), 0, false, 0f);
            ViewUtils.setImageUrl(this.topImage, topImgUrl, null, 0, 0, false, 0f);
        }
    }
    // flag mapping
    //   flag 0 (0x1L): poster
    //   flag 1 (0x2L): null
}
