/*
 * Binds a show screen layout. The constructor resolves 24 views from the root in one pass, passes
 * most of them to the parent class, and schedules a first bind. Callers set the controller and the
 * show through setVariable or the typed setters, which OR a bit into mDirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits to decide which views to touch. The
 * show supplies the in-app message text and the list background color, and the controller is read
 * only when the in-app message close button is tapped.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.cnvideoapp.domain.entities.Video;

public class ShowFragmentBindingImpl extends ShowFragmentBinding implements com.valdano.cnvideoapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array that mapBindings fills. The array
        // has 24 slots and this table fills slots 4 through 23, leaving slots 0 to 3 for the root
        // and the views that carry binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.topLeft, 4);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.topRight, 5);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.bottomLeft, 6);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.bottomRight, 7);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.videoListContainer, 8);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.groupImgContainerBg, 9);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.titleInfoBg, 10);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.showImg, 11);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.currentVideoView, 12);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.bottomLine, 13);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.videoPlayer, 14);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.videoPlayerClickable, 15);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.loggedInProviderMinimized, 16);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.groupImg, 17);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.allShowsTab, 18);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.inAppMessageContainer, 19);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.iamStartImg, 20);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.iamStartImg2, 21);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.iamStartImg3, 22);
        sViewsWithIds.put(com.valdano.cnvideoapp.R.id.topLayerFrame, 23);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    // dirty flags: 0x4 controller, 0x8 show, 0x10 initial bind
    private long mDirtyFlags = -1L;

    public ShowFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 24-element array indexed by the slots
        // in sViewsWithIds, and the private constructor then reads views out of it by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ShowFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views follow the parent's parameter order, not slot order, so the indices jump
        // around. A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab) bindings[18]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[7]
            , (com.valdano.cnvideoapp.shows.refactor.view.CurrentVideoView) bindings[12]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[17]
            , (com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[16]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[11]
            , (com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask) bindings[10]
            , (android.widget.FrameLayout) bindings[23]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (com.valdano.cnvideoapp.shows.refactor.ShowVideoList) bindings[8]
            , (com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            );
        // Clears the tags these views carried from inflation, since they are now held in fields.
        this.iamCloseBtn.setTag(null);
        this.iamText.setTag(null);
        this.listBg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can be looked up from the view later. Then
        // mCallback1 is built with source id 1, which comes back as sourceId in
        // _internalCallbackOnClick, and invalidateAll replaces the starting -1 flags with the
        // initial-bind bit.
        setRootTag(root);
        // listeners
        mCallback1 = new com.valdano.cnvideoapp.generated.callback.OnClickListener(this, 1);
        // binding post-invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only 0x10 remains. That one bit still refreshes
                // every bound view, because executeBindings tests 0x10 for one-time setup and 0x18
                // for the show-driven views.
                mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings instead of running it at once, so several setter calls in a
        // row lead to a single bind pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, and there are no child bindings to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by numeric variable id. For example, setVariable(5, show) goes to setShow and
        // returns true, while an id such as 3 changes nothing and returns false. An object of the
        // wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (2 == variableId) {
            setNextPlaylistVideo((com.valdano.cnvideoapp.domain.entities.Video) variable);
        }
        else if (6 == variableId) {
            setVideo((com.valdano.cnvideoapp.domain.entities.Video) variable);
        }
        else if (1 == variableId) {
            setController((com.valdano.cnvideoapp.shows.refactor.ShowsFragment) variable);
        }
        else if (5 == variableId) {
            setShow((com.valdano.cnvideoapp.domain.entities.Show) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
     * never reads mNextPlaylistVideo.
     */
    public void setNextPlaylistVideo(@Nullable Video NextPlaylistVideo) {
        this.mNextPlaylistVideo = NextPlaylistVideo;
    }
    /**
     * Like setNextPlaylistVideo, the video is stored with no dirty bit and no rebind.
     */
    public void setVideo(@Nullable Video Video) {
        this.mVideo = Video;
    }
    public void setController(@Nullable com.valdano.cnvideoapp.shows.refactor.ShowsFragment Controller) {
        this.mController = Controller;
        synchronized(this) {
            // Bit 0x4 marks the controller, but executeBindings tests only 0x18 and 0x10, so a
            // controller change alone updates no view. The click handler reads mController at the
            // moment of the tap instead.
            mDirtyFlags |= 0x4L;
        }
        // Announces property id 1, the same id that setVariable maps to the controller.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setShow(@Nullable com.valdano.cnvideoapp.domain.entities.Show Show) {
        this.mShow = Show;
        synchronized(this) {
            // 0x8 & 0x18 = 0x8, which is non-zero, so the next executeBindings rereads the
            // featured message and the background color.
            mDirtyFlags |= 0x8L;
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
            // Copies and zeroes the flags in one locked step. A setter that runs while binding is
            // under way sets a fresh bit and triggers another pass instead of having its bit lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String showFeaturedMessage = null;
        // Reads the fields into locals once, so the whole pass works with one controller and one
        // show.
        com.valdano.cnvideoapp.shows.refactor.ShowsFragment controller = mController;
        int showBgColor = 0;
        com.valdano.cnvideoapp.domain.entities.Show show = mShow;

        if ((dirtyFlags & 0x18L) != 0) {



                // With a null show the message stays null and the color stays 0. The later block
                // then clears the text and sets a color drawable built from 0, which is fully
                // transparent.
                if (show != null) {
                    // read show.featuredMessage
                    showFeaturedMessage = show.getFeaturedMessage();
                    // read show.bgColor
                    showBgColor = show.getBgColor();
                }
        }
        // Only invalidateAll sets 0x10, so the click listener and font are applied on the first
        // pass after it and not on show or controller changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.iamCloseBtn.setOnClickListener(mCallback1);
            com.valdano.cnvideoapp.base.BindingUtilsKt.setFontRes(this.iamText, "avenir_demi");
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.iamText, showFeaturedMessage);
            // Because 0x10 alone also passes the 0x18 test, the very first bind sets the text and
            // background even before any show has been set.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.listBg, androidx.databinding.adapters.Converters.convertColorToDrawable(showBgColor));
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // controller != null
        boolean controllerJavaLangObjectNull = false;
        // controller
        com.valdano.cnvideoapp.shows.refactor.ShowsFragment controller = mController;



        // There is only one callback, so sourceId is not checked. A tap before setController, or
        // after the controller is set to null, is ignored.
        controllerJavaLangObjectNull = (controller) != (null);
        if (controllerJavaLangObjectNull) {



            controller.onCloseInAppMessageTap();
        }
    }


}
