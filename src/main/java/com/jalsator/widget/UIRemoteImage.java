/*
 * A Fresco image view that loads from a URL and reports each load to an optional listener as
 * started, succeeded or failed. setURL builds a controller wired to one shared Fresco listener
 * created in init. m_requestPending, set true just before a controller is installed, gates the
 * callbacks, so success or failure reaches the listener once per request and then clears the flag.
 * The view also tracks whether it is shown on screen and calls the onShownChanged hook whenever
 * that state flips after attach, detach or a visibility change.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.valdano.cnvideoapp.R;

public class UIRemoteImage extends SimpleDraweeView {

    //--------------------------------------
    // IImageLoadListener
    //--------------------------------------

    public static interface IImageLoadListener {
        public void onImageLoadStarted(UIRemoteImage p_target);
        public void onImageLoadSucceeded(UIRemoteImage p_target);
        public void onImageLoadFailed(UIRemoteImage p_target);
    }

    //--------------------------------------
    // ImageLoadListener
    //--------------------------------------

    public static abstract class ImageLoadListener implements IImageLoadListener {
        /**
         * Empty defaults let a subclass override only the events it cares about.
         */
        public void onImageLoadStarted(UIRemoteImage p_target) {}
        public void onImageLoadSucceeded(UIRemoteImage p_target) {}
        public void onImageLoadFailed(UIRemoteImage p_target) {}
    }

    //--------------------------------------
    // Members
    //--------------------------------------

    protected boolean m_attachedToWindow;
    protected boolean m_isShown;

    /**
     * True from installing a controller until its first final image or failure; onSubmit reports a
     * start only while it is true and leaves it set.
     */
    protected boolean m_requestPending;

    protected BaseControllerListener<ImageInfo> m_imageListener;
    protected IImageLoadListener m_imageLoadListener;

    protected int m_placeholderResource;
    protected int m_errorResource;
    protected String m_URL;

    //--------------------------------------
    // Constructor
    //--------------------------------------

    public UIRemoteImage(Context p_context)
    {
        this(p_context,
             null,
             0);
    }

    public UIRemoteImage(Context p_context,
                         AttributeSet p_attrs)
    {
        this(p_context,
             p_attrs,
             0);
    }

    public UIRemoteImage(Context p_context,
                         AttributeSet p_attrs,
                         int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);

        TypedArray a = p_context.obtainStyledAttributes(p_attrs,
                                                        R.styleable.UIRemoteImageAttrs,
                                                        p_defStyle,
                                                        0);

        // This is DraweeView's own setAspectRatio; a missing attribute gives 0.
        setAspectRatio(a.getFloat(0, 0));

        a.recycle();

        // Must run before any setURL call, since setURL attaches m_imageListener to each
        // controller it builds; because it is called from the constructor, a subclass override
        // runs before the subclass's own field initializers.
        init();
    }

    //--------------------------------------
    // Accessors
    //--------------------------------------

    public void setImageLoadListener(IImageLoadListener p_value)
    {
        m_imageLoadListener = p_value;
    }

    public void setHeight(int p_value)
    {
        // getLayoutParams is null until the view is added to a parent or given params, so these
        // setters need that first; setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = p_value;

        setLayoutParams(lp);
    }

    public void setWidth(int p_value)
    {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = p_value;

        setLayoutParams(lp);
    }

    public void setSize(int p_widthInPixels,
                        int p_heightInPixels)
    {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = p_widthInPixels;
        lp.height = p_heightInPixels;

        setLayoutParams(lp);
    }

    //--------------------------------------
    // Public API
    //--------------------------------------

    public void error(int p_value) {
        m_errorResource = p_value;
    }

    public void placeholder(int p_value) {
        m_placeholderResource = p_value;
    }

    public void setImageByResource(int p_resID) {
        // m_URL is left as it was, so after showing a resource, calling setURL with the earlier
        // URL still counts as unchanged and loads nothing.
        setActualImageResource(p_resID);
    }

    public String getURL() {
        return m_URL;
    }

    public void setURL(String p_value)
    {
        // Matching ignores case: with m_URL "a.jpg", setURL("A.JPG") does nothing. A null m_URL
        // always passes, so each repeated setURL(null) reports another failure.
        if(m_URL == null || !m_URL.equalsIgnoreCase(p_value)) {
            m_URL = p_value;

            if(m_URL != null) {
                try {
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

                    // Passing the old controller lets Fresco reuse it.
                    DraweeController controller = builder.setOldController(getController())
                            .setControllerListener(m_imageListener)
                            .setUri(Uri.parse(m_URL))
                            .build();

                    // Set before setController so that callbacks from the new request are
                    // reported.
                    m_requestPending = true;

                    setController(controller);
                } catch(Exception ex) {
                    // Failure is reported only while a request is pending: always if setController
                    // threw after the flag was set, but if building threw, only when an earlier
                    // request was still pending.
                    if(m_imageLoadListener != null && m_requestPending) {
                        m_requestPending = false;

                        m_imageLoadListener.onImageLoadFailed(this);
                    }
                }
            } else {
                // Drops the previous request and its image, so no late result follows this failure.
                m_requestPending = false;
                setController(null);
                getHierarchy().reset();

                if(m_imageLoadListener != null) {
                    m_imageLoadListener.onImageLoadFailed(this);
                }
            }
        }
    }

    public void remove()
    {
        if(getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    //--------------------------------------
    // Protected
    //--------------------------------------

    protected void init()
    {
        m_imageListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Only the first final image of a pending request is reported; clearing the flag
                // afterwards silences later callbacks until setURL starts another request.
                if (m_imageLoadListener != null && m_requestPending) {
                    m_imageLoadListener.onImageLoadSucceeded(UIRemoteImage.this);
                }

                m_requestPending = false;
            }

            // Progressive intermediate images are not reported.
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (m_imageLoadListener != null && m_requestPending) {
                    m_imageLoadListener.onImageLoadFailed(UIRemoteImage.this);
                }

                m_requestPending = false;
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                if (m_imageLoadListener != null && m_requestPending) {
                    m_imageLoadListener.onImageLoadStarted(UIRemoteImage.this);
                }
            }
        };
    }

    protected void setShown()
    {
        // isShown() reflects the visibility of this view and all its ancestors; comparing with the
        // cached value makes onShownChanged run only when it flips.
        if(isShown() != m_isShown) {
            m_isShown = isShown();

            onShownChanged(isShown());
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        m_attachedToWindow = true;

        // Runs after the flag is set, so a subclass reacting in onShownChanged sees the new attach
        // state.
        setShown();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        m_attachedToWindow = false;

        setShown();
    }

    protected void onShownChanged(boolean p_value)
    {

    }

    //--------------------------------------
    // Event Handlers
    //--------------------------------------

    @Override
    protected void onVisibilityChanged(View p_changedView,
                                       int p_visibility)
    {
        super.onVisibilityChanged(p_changedView,
            p_visibility);

        // Covers visibility changes of this view or any ancestor, which attach and detach alone
        // would miss.
        setShown();
    }

    public void setFocusPoint(PointF focusPoint) {
        // The focus point tells Fresco's focus-crop scaling which part of the image to keep in
        // view; invalidate redraws with it.
        getHierarchy().setActualImageFocusPoint(focusPoint);
        invalidate();
    }
}
