/*
 * Binds the first three entries of a recommendation's list to three Fresco images and applies a
 * fixed font to the title. mapBindings fills eight slots: slots 0 to 4 come from binding tags, and
 * the three frames in slots 5 to 7 come from their ids. A dirty mask guarded by synchronizing on
 * the binding records changes. setRecommended sets bit 1 and invalidateAll resets the mask to bit
 * 2, so image URLs are reloaded on either bit. The font, however, is applied only on a full
 * invalidate.
 */
package com.valdano.cnvideoapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.base.ViewUtils;

import java.util.List;

import app.model.PosterRecommendation;

public class RecommendedBindingImpl extends RecommendedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This table maps view ids to binding slots for views that carry no binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The three frames take slots 5, 6 and 7, after the tagged views, which is where the
        // constructor reads them.
        sViewsWithIds.put(R.id.first_frame, 5);
        sViewsWithIds.put(R.id.second_frame, 6);
        sViewsWithIds.put(R.id.third_frame, 7);
    }


    // views
    @NonNull
    private final ConstraintLayout contentLayout;
    @NonNull
    private final SimpleDraweeView firstImage;
    @NonNull
    private final SimpleDraweeView secondImage;
    @NonNull
    private final SimpleDraweeView thirdImage;

    /**
     * Starts with all bits set so the binding counts as pending until invalidateAll narrows the
     * mask.
     */
    private long mDirtyFlags = -1L;

    public RecommendedBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover the root, the title, three images and the three id-mapped frames,
        // which occupy indexes 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RecommendedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the title and slots 5 to 7 are the frames. The three images in slots 2 to 4
        // stay private to this class.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[5]
                , (FrameLayout) bindings[6]
                , (FrameLayout) bindings[7]
                , (TextView) bindings[1]
        );
        // Slot 0 is the root ConstraintLayout. Clearing its tag, like clearing the others below,
        // marks the tagged view as resolved.
        this.contentLayout = (ConstraintLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.firstImage = (SimpleDraweeView) bindings[2];
        this.firstImage.setTag(null);
        this.secondImage = (SimpleDraweeView) bindings[3];
        this.secondImage.setTag(null);
        this.thirdImage = (SimpleDraweeView) bindings[4];
        this.thirdImage.setTag(null);
        // titleText was assigned by the superclass constructor, so this runs after super and
        // requires the title view to be present.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the mask to exactly 2 is what makes the font step below run. The constructor
            // calls this, so the first pass applies the font.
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
        // Variable id 4 goes to setRecommended, and any other id returns false. A value of the
        // wrong type fails at the cast.
        boolean variableSet = true;
        // 4 is the id of the recommended variable
        if (4 == variableId) {
            setRecommended((PosterRecommendation) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRecommended(@Nullable PosterRecommendation Recommended) {
        this.mRecommended = Recommended;
        synchronized (this) {
            // Only bit 1 is set here. A pass that sees only this bit reloads the images but skips
            // the font step.
            mDirtyFlags |= 1L;
        }
        // This notifies property callbacks for variable id 4. The view update happens later in
        // executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields and this always reports no
        // change.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset share one lock, so an update that arrives during the pass
        // leaves bits set for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PosterRecommendation Recommended = mRecommended;
        List<PosterRecommendation.RecommendedItem2> RecommendedListGet1 = null;
        PosterRecommendation.RecommendedItem2 RecommendedListGet1RecommendedItemValue = null;
        String RecommendedListGet1RecommendedItemValueImgUrl = null;
        PosterRecommendation.RecommendedItem2 RecommendedListGet2RecommendedItemValue = null;
        String RecommendedListGet2RecommendedItemValueImgUrl = null;
        PosterRecommendation.RecommendedItem2 RecommendedListGet0RecommendedItemValue = null;
        String RecommendedListGet0RecommendedItemValueImgUrl = null;

        // Both the data bit and the invalidate bit pass 0x3. A null recommendation leaves the list
        // null, and every URL stays null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Recommended != null) {
                // read Recommended.recommendedList
                RecommendedListGet1 = Recommended.getRecommendedList();
            }

            // getFromList returns null for an index outside the list. For example, with a two-item
            // list the third image gets no item and a null URL, without throwing.
            if (RecommendedListGet1 != null) {
                // read Recommended.recommendedList[1]
                RecommendedListGet1RecommendedItemValue = ViewDataBinding.getFromList(RecommendedListGet1, 1);
                // read Recommended.recommendedList[2]
                RecommendedListGet2RecommendedItemValue = ViewDataBinding.getFromList(RecommendedListGet1, 2);
                // read Recommended.recommendedList[0]
                RecommendedListGet0RecommendedItemValue = ViewDataBinding.getFromList(RecommendedListGet1, 0);
            }

            // The getter is called only on non-null items, so a null entry inside the list also
            // yields a null URL.
            if (RecommendedListGet1RecommendedItemValue != null) {
                // read Recommended.recommendedList[1].imgUrl
                RecommendedListGet1RecommendedItemValueImgUrl = RecommendedListGet1RecommendedItemValue.getImgUrl();
            }
            if (RecommendedListGet2RecommendedItemValue != null) {
                // read Recommended.recommendedList[2].imgUrl
                RecommendedListGet2RecommendedItemValueImgUrl = RecommendedListGet2RecommendedItemValue.getImgUrl();
            }
            if (RecommendedListGet0RecommendedItemValue != null) {
                // read Recommended.recommendedList[0].imgUrl
                RecommendedListGet0RecommendedItemValueImgUrl = RecommendedListGet0RecommendedItemValue.getImgUrl();
            }
        }
        // Each image gets its own list entry, 0 to first, 1 to second and 2 to third, and all
        // three use the same dimension resource. Missing entries are passed on as null URLs.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setImageUrl(this.firstImage, RecommendedListGet0RecommendedItemValueImgUrl, null, this.firstImage.getResources().getDimensionPixelSize(2131166335), 0, false, 0f);
            ViewUtils.setImageUrl(this.secondImage, RecommendedListGet1RecommendedItemValueImgUrl, null, this.secondImage.getResources().getDimensionPixelSize(2131166335), 0, false, 0f);
            ViewUtils.setImageUrl(this.thirdImage, RecommendedListGet2RecommendedItemValueImgUrl, null, this.thirdImage.getResources().getDimensionPixelSize(2131166335), 0, false, 0f);
        }
        // Mask 0x2 is set only by invalidateAll. A mask of 1 from setRecommended alone gives 1 & 2
        // = 0, so the font is applied on full invalidation, including the first pass, but not on
        // later data-only updates.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewUtils.setFontRes(this.titleText, "avenir_demi");
        }
    }
    // flag mapping
    //   flag 0 (0x1L): recommended
    //   flag 1 (0x2L): null
}
