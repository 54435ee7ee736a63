/*
 * A RelativeLayout that can size itself from an aspect ratio, read from XML or set in code, and
 * that copes with children moving between parents. Each measure pass copies the incoming specs
 * into a reused Size and lets AspectRatioMeasure adjust them from the ratio, layout params and
 * padding. The adjusted specs are then handed to RelativeLayout. addView first takes a child from
 * any old parent, and removeView ignores views this layout does not hold.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalsator.data.Size;
import com.valdano.cnvideoapp.R;

public class UIRelativeLayout extends RelativeLayout {

 //--------------------------------------
    // Members
    //--------------------------------------

    protected boolean m_attachedToWindow;
    /**
     * Set through setAspectRatio; it starts at 0, which is also the value used when the XML
     * attribute is absent.
     */
    protected float m_aspectRatio;

    // Reusables

    protected Size m_measuredSize;

    //--------------------------------------
    // Constructor
    //--------------------------------------

    public UIRelativeLayout(Context p_context)
    {
        this(p_context,
             null,
             0);
    }

    public UIRelativeLayout(Context p_context,
                                    AttributeSet p_attrs)
    {
        this(p_context,
             p_attrs,
             0);
    }

    public UIRelativeLayout(Context p_context,
                            AttributeSet p_attrs,
                            int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);

        // p_defStyle is passed as the default style attribute, and index 0 of the returned array
        // is read below as the ratio.
        TypedArray a = p_context.obtainStyledAttributes(p_attrs,
                                                        R.styleable.UIRelativeLayoutAttrs,
                                                        p_defStyle,
                                                        0);

        // Created once here so that onMeasure reuses it on every pass instead of allocating.
        m_measuredSize = new Size();

        // A missing attribute yields 0, which equals the field's initial value, so no extra layout
        // is requested.
        setAspectRatio(a.getFloat(0, 0));

        a.recycle();
    }

    //--------------------------------------
    // Accessors
    //--------------------------------------

    public float getAspectRatio() {
        return m_aspectRatio;
    }

    public void setAspectRatio(float p_value)
    {
        // Re-measuring only on a real change avoids needless layout passes.
        if(p_value != m_aspectRatio) {
            m_aspectRatio = p_value;

            requestLayout();
        }
    }

    //--------------------------------------
    // Public API
    //--------------------------------------

    @Override
    public void addView(View p_view)
    {
        // The framework refuses a child that already has a parent, so it is taken from the old one
        // first; only this one-argument overload does so.
        if(p_view.getParent() != null) {
            ((ViewGroup) p_view.getParent()).removeView(p_view);
        }

        super.addView(p_view);
    }

    public UIRelativeLayout remove()
    {
        // Returns this either way so calls can be chained; with no parent nothing happens.
        if(getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        return this;
    }

    @Override
    public void removeView(View p_view)
    {
        // Views that belong to another parent, or to none, are left alone rather than passed to
        // RelativeLayout.
        if(p_view.getParent() == this) {
            super.removeView(p_view);
        }
    }

    //--------------------------------------
    // Protected
    //--------------------------------------

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // True from attach until detach.
        m_attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        m_attachedToWindow = false;
    }

    @Override
    protected void onMeasure(int p_widthMeasureSpec,
                             int p_heightMeasureSpec)
    {
        m_measuredSize.set(p_widthMeasureSpec, p_heightMeasureSpec);

        AspectRatioMeasure.updateMeasureSpec(m_measuredSize,
                                             m_aspectRatio,
                                             getLayoutParams(),
                                             getPaddingLeft() + getPaddingRight(),
                                             getPaddingTop() + getPaddingBottom());

        // The specs left in m_measuredSize after the adjustment, not the originals, drive the
        // layout.
        super.onMeasure(m_measuredSize.width,
                        m_measuredSize.height);
    }
}
