/*
 * A plain View that sizes itself from an aspect ratio and reports when it becomes shown or hidden.
 * Measurement copies the incoming specs into a reused Size and has AspectRatioMeasure adjust them
 * from the ratio, layout params and padding. The result is then passed to View.onMeasure. Views
 * built in code get a generated id, and outside the layout editor the constructor calls the init
 * hook. onShownChanged fires whenever isShown() flips after attach, detach or a visibility change.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.data.Size;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;

public class UISprite extends View {

    //--------------------------------------
    // Members
    //--------------------------------------

    protected boolean m_attachedToWindow;
    protected float m_aspectRatio;

    protected boolean m_isShown;

    // Reusables

    protected Size m_measuredSize;

    //--------------------------------------
    // Constructor
    //--------------------------------------

    public UISprite(Context p_context)
    {
        this(p_context,
             null,
             0);
    }

    public UISprite(Context p_context,
                    AttributeSet p_attrs)
    {
        this(p_context,
             p_attrs,
             0);
    }

    public UISprite(Context p_context,
                    AttributeSet p_attrs,
                    int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);

        TypedArray a = p_context.obtainStyledAttributes(p_attrs,
                                                        R.styleable.UISpriteAttrs,
                                                        p_defStyle,
                                                        0);

        // Allocated once so that each onMeasure pass reuses it.
        m_measuredSize = new Size();

        // A missing attribute gives 0, the field's initial value, so no layout is requested.
        setAspectRatio(a.getFloat(0, 0));

        a.recycle();

        if(!isInEditMode()) {
            // Only views built in code without attributes get a generated id, for example new
            // UISprite(context), which passes null and 0; inflated views keep their XML id.
            if(p_attrs == null && p_defStyle == 0) {
                setId(ViewUtil.generateViewId());
            }

            // Skipped in the layout editor; a subclass override runs here, before the subclass's
            // own field initializers.
            init();
        }
    }

    //--------------------------------------
    // Accessors
    //--------------------------------------

    public float getAspectRatio() {
        return m_aspectRatio;
    }

    public void setAspectRatio(float p_value)
    {
        // Layout is requested only when the ratio really changes.
        if(p_value != m_aspectRatio) {
            m_aspectRatio = p_value;

            requestLayout();
        }
    }

    public void setHeight(int p_value)
    {
        // Requires layout params, which exist only once the view is added to a parent or given
        // params; setLayoutParams then requests a new layout.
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

    public UISprite remove()
    {
        // Takes the view from any parent and returns this for chaining; without a parent it does
        // nothing.
        if(getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        return this;
    }

    //--------------------------------------
    // Protected
    //--------------------------------------

    protected void init()
    {

    }

    protected void setShown()
    {
        // Compares against the cached value so that onShownChanged is called only on a change, and
        // with the new value.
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
    protected void onMeasure(int p_widthMeasureSpec,
                             int p_heightMeasureSpec)
    {
        m_measuredSize.set(p_widthMeasureSpec,
                           p_heightMeasureSpec);

        AspectRatioMeasure.updateMeasureSpec(m_measuredSize,
                                             m_aspectRatio,
                                             getLayoutParams(),
                                             getPaddingLeft() + getPaddingRight(),
                                             getPaddingTop() + getPaddingBottom());

        // View.onMeasure takes its size from these adjusted specs.
        super.onMeasure(m_measuredSize.width,
                        m_measuredSize.height);
    }

    @Override
    protected void onVisibilityChanged(View p_changedView,
                                       int p_visibility)
    {
        super.onVisibilityChanged(p_changedView,
                                  p_visibility);

        // Visibility changes of this view or an ancestor also change isShown().
        setShown();
    }
}
