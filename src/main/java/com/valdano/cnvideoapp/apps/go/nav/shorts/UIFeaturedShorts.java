/*
 * Shows a fixed set of short-video slots from the nav_shorts layout, plus a header image and a
 * status view. init inflates the layout, collects the slot views in order and starts the status in
 * its loading state. setData later fills the slots from a list of videos and hides the status,
 * while showLoading and showError switch the status back on. The retry listener is passed straight
 * to the status view. init must have run before setData, setRetryOnClickListener, showError or
 * showLoading, since each uses views that init looks up.
 */
package com.valdano.cnvideoapp.apps.go.nav.shorts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UIStatus;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

public class UIFeaturedShorts extends UIComponent
{
    
    // ----------------------------------------------------------------------
    //
    // Properties
    //
    // ----------------------------------------------------------------------
    
    /**
     * Data
     */
    protected ArrayList<Video> m_data;
    
    
    /**
     * Short UI Buttons
     */
    protected ArrayList<UIShortItem> m_shortButtons;


    /**
     * The Header Image
     */
    protected UIRemoteImage m_uiHeaderImage;


    /**
     * Status
     */
    protected UIStatus m_uiStatus;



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
    public UIFeaturedShorts(Context p_context)
    {
        super(p_context, null, 0);
    }
    
    /**
     * Constructor
     *
     * @param  p_context
     * @param  p_attrs
     */
    public UIFeaturedShorts(Context p_context, AttributeSet p_attrs)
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
    public UIFeaturedShorts(final Context p_context, final AttributeSet p_attrs, final int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }



    // ----------------------------------------------------------------------
    //
    // Public Interface
    //
    // ----------------------------------------------------------------------

    /**
     * Sets the list data
     *
     * @param  p_value
     */
    public void setData(final ArrayList<Video> p_value)
    {
        // Walks the slots in order and gives the i-th video to the i-th slot. For example, with
        // four slots and two videos, slots 0 and 1 are filled and shown, and slots 2 and 3 are set
        // GONE. Videos beyond the slot count are not shown. p_value must be non-null, since size()
        // is called on it.
        int i      = 0;
        int length = p_value.size();
        
        for (UIShortItem button : this.m_shortButtons)
        {
            if (i < length)
            {
                button.setData(p_value.get(i++));
                button.setVisibility(View.VISIBLE);
                
            } else
            {
                button.setVisibility(View.GONE);
            }
        }
        
        // Once data arrives, the loading or error status is hidden. The list is kept by reference.
        this.m_uiStatus.setVisibility(View.GONE);
        this.m_data = p_value;
    }


    /**
     * Set the header image url
     *
     * @param  p_value  The image url
     */
    public void setHeaderImageURL(String p_value)
    {
        // The header view may be absent from the layout, in which case the URL is ignored.
        if (this.m_uiHeaderImage != null)
            this.m_uiHeaderImage.setURL(p_value);
    }


    /**
     * Sets the on click listener for the retry button
     *
     * @param  p_value
     */
    public void setRetryOnClickListener(OnClickListener p_value)
    {
        this.m_uiStatus.setButtonOnClickListener(p_value);
    }
    
    
    /**
     * Show the error status
     */
    public void showError()
    {
        this.m_uiStatus.showError("retry", true);
    }
    
    
    
    /**
     * Show loading
     */
    public void showLoading()
    {
        this.m_uiStatus.showLoading();
    }
    
    
    
    // ----------------------------------------------------------------------
    //
    // Protected Interface
    //
    // ----------------------------------------------------------------------
    
    /**
     * Helper that adds a ui button by ID
     *
     * @param  p_ID
     */
    protected void addItem(int p_ID)
    {
        UIShortItem item = (UIShortItem)this.findViewById(p_ID);
        
        // Ids not found in the layout are skipped, so m_shortButtons can hold fewer than four
        // slots.
        if (item != null)
        {
            this.m_shortButtons.add(item);
        }
    }
    
    
    
    /**
     * Initialize
     */
    @Override
    protected void init()
    {
        super.init();
        
        this.setContentView(R.layout.nav_shorts);
        
        this.m_shortButtons = new ArrayList<UIShortItem>();
        
        // The order of these calls sets the slot order that setData fills.
        this.addItem(R.id.short0);
        this.addItem(R.id.short1);
        this.addItem(R.id.short2);
        this.addItem(R.id.short3);
        
        this.m_uiHeaderImage = (UIRemoteImage)this.findViewById(R.id.headerImage);
        this.m_uiStatus      = (UIStatus)this.findViewById(R.id.status);
        this.m_uiStatus.showLoading(); // start with status loading view
    }



}
