/*
 * Wraps the more button inflated from nav_show_more_btn and routes click listeners to it. init
 * inflates the layout and looks up the button. setOnClickListener then forwards to that inner
 * view, so it must be called only after init has stored it.
 */
package com.valdano.cnvideoapp.apps.go.nav.shows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIShowMoreButton extends UIComponent
{
    
    // ----------------------------------------------------------------------
    //
    // Properties
    //
    // ----------------------------------------------------------------------
    

    /**
     * The more button
     */
    protected View m_uiMoreBtn;
    
    
    
    // ----------------------------------------------------------------------
    //
    // Constructor
    //
    // ----------------------------------------------------------------------
    
    /**
     * Constructor
     *
     * @param  p_context
     */
    public UIShowMoreButton(Context p_context)
    {
        super(p_context, null, 0);
    }
    
    /**
     * Constructor
     *
     * @param  p_context
     * @param  p_attrs
     */
    public UIShowMoreButton(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);    
    }     
    
    /**
     * Constructor
     *
     * @param  p_context
     * @param  p_attrs
     * @param  p_defStyle
     */
    public UIShowMoreButton(final Context p_context, final AttributeSet p_attrs, final int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }


    
    // ----------------------------------------------------------------------
    //
    // Public Interface
    //
    // ----------------------------------------------------------------------
    
    /**
     * Sets the on click listener
     *
     * @param  p_value
     */
    @Override
    public void setOnClickListener(OnClickListener p_value)
    {
        // The listener goes on the inner button, not on this view, so taps on the wrapper outside
        // the button do not reach it. If init has not stored the button, or the layout lacks it,
        // this throws a NullPointerException.
        this.m_uiMoreBtn.setOnClickListener(p_value);
    }



    // ----------------------------------------------------------------------
    //
    // Protected Interface
    //
    // ----------------------------------------------------------------------
    
    
    /**
     * Init
     */
    @Override
    protected void init()
    {
        super.init();
        
        this.setContentView(R.layout.nav_show_more_btn);
        
        // The view is stored for setOnClickListener; findViewById returns null if moreBtn is not
        // in the inflated layout.
        this.m_uiMoreBtn = this.findViewById(R.id.moreBtn);
    }



}
