/*
 * Binds the views of a ConstraintLayout-rooted screen to a Show. The constructor collects eighteen
 * view slots with mapBindings and hands seventeen of them to ShowScreenBinding. executeBindings
 * then applies the show's background colour to three containers and sets fonts on three text
 * views. The two sides meet through mDirtyFlags: invalidateAll and setShow set bits and request a
 * rebind, while executeBindings reads and clears them under the same lock, so each pass applies
 * only the work flagged since the last one.
 */
package com.valdano.cnvideoapp.databinding;

import androidx.annotation.Nullable;

import com.valdano.cnvideoapp.R;

public class ShowDetailBinding3 extends ShowScreenBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 7 to 17 of the bindings array; mapBindings fills the lower slots from
     * the layout's binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guidePanelStart, 7);
        sViewsWithIds.put(R.id.guidePanelEnd, 8);
        sViewsWithIds.put(R.id.right_panel, 9);
        sViewsWithIds.put(R.id.episodeList, 10);
        sViewsWithIds.put(R.id.bottomPanel, 11);
        sViewsWithIds.put(R.id.topPanel, 12);
        sViewsWithIds.put(2131362315, 13);
        sViewsWithIds.put(2131362887, 14);
        sViewsWithIds.put(R.id.videoFullScreen, 15);
        sViewsWithIds.put(R.id.viewToBlock, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * mapBindings walks the view tree once and returns an array of 18 slots, indexes 0 to 17,
     * which the private constructor unpacks.
     */
    public ShowDetailBinding3(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ShowDetailBinding3(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Each slot is cast to the type ShowScreenBinding expects, so the slot numbers must stay
        // in step with sViewsWithIds. For example, R.id.toolbar maps to 17, which is passed first
        // as a View. The 0 means no observable local fields are tracked.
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
        // Clears the binding tags that mapBindings used to find these seven views, leaving their
        // tags free for other use.
        this.topContainer.setTag(null);
        this.leftPanel.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.actionPanel.setTag(null);
        this.durationText.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can later find it from that
        // view.
        setRootTag(root);
        // Schedules the first full pass, including the font setup that only runs when bit 0x4 is
        // set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Replaces any flags with 0x4, which also satisfies the 0x6 background check, so a full
        // pass does both backgrounds and fonts.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever a bit set by invalidateAll or setShow has not yet been consumed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; with zero local fields there is nothing observed whose changes could need
        // a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 goes to setController and id 5 to setShow; any other id returns false so
        // the caller knows it was not applied.
        if (1 == variableId) {
            setController((com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel) variable);
        }
        else if (5 == variableId) {
            setShow((app.model.Show) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setController(@Nullable com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel Controller) {
        this.mController = Controller;
    }
    @Override
    public void setShow(@Nullable app.model.Show Show) {
        this.mShow = Show;
        // Sets only bit 0x2, so the next pass repaints the backgrounds but leaves the fonts alone.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports the change under the same id 5 that setVariable accepts for the show.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setShow during this pass sets
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.model.Show show = mShow;
        int showBgColor = 0;

        // Mask 0x6 covers both the show bit and the full-rebind bit. After setShow alone the flags
        // are 0x2, and 0x2 & 0x6 is 0x2, so this runs.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null show leaves showBgColor at 0, which yields a fully transparent colour
                // drawable.
                if (show != null) {
                    showBgColor = show.getBgColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.topContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(showBgColor));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.leftPanel, androidx.databinding.adapters.Converters.convertColorToDrawable(showBgColor));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actionPanel, androidx.databinding.adapters.Converters.convertColorToDrawable(showBgColor));
        }
        // Runs only on a full pass. Flags of 0x2 from setShow give 0x2 & 0x4 = 0, so the fonts are
        // skipped.
        if ((dirtyFlags & 0x4L) != 0) {

            com.valdano.cnvideoapp.base.ViewUtils.setFontRes(this.titleText, "tt_norms");
            com.valdano.cnvideoapp.base.ViewUtils.setFontRes(this.subtitleText, "tt_norms");
            com.valdano.cnvideoapp.base.ViewUtils.setFontRes(this.durationText, "avenir_med");
        }
    }
    // dirty bits: 0x2 = show changed, 0x4 = full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
