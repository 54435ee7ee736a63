/*
 * A single short-video tile that shows one video's duration, title and thumbnail and, when tapped,
 * asks the injected router to open that video. setData fills the views looked up in init, and
 * onClick reads the stored video. So init must run before setData, and setData before any click.
 */
package com.valdano.cnvideoapp.apps.go.nav.shorts;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.video.data.Video;

import javax.inject.Inject;

public class UIShortItem extends UIComponent implements View.OnClickListener
{
    // ----------------------------------------------------------------------
    //
    // Properties
    //
    // ----------------------------------------------------------------------

    /**
     * The data
     */
    protected Video m_data;


    /**
     * The dependencies
     */
    @Inject protected Router m_router;



    /**
     * Duration label
     */
    protected TextView m_uiDurationTxt;
    
    
    /**
     * Image
     */
    protected UIRemoteImage m_uiImage;


    /**
     * Title
     */
    protected TextView m_uiTitleTxt;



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
    public UIShortItem(Context p_context)
    {
        super(p_context, null, 0);
    }

    /**
     * Constructor
     *
     * @param  p_context
     * @param  p_attrs
     */
    public UIShortItem(Context p_context, AttributeSet p_attrs)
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
    public UIShortItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }



    // ----------------------------------------------------------------------
    //
    // Public Interface
    //
    // ----------------------------------------------------------------------


    /**
     * Returns the data
     */
    public Video getData()
    {
        return this.m_data;
    }


    /**
     * Sets the data
     */
    public void setData(Video p_value)
    {
        // Refreshes only when a different Video reference arrives, so passing the same object
        // again, even after its fields changed, updates nothing. A null value is skipped while no
        // video is set yet, but throws once one is set.
        if (p_value != this.m_data)
        {
            this.m_data = p_value;
            
            // duration is formatted as elapsed seconds, so 95 becomes 01:35 and 3725 becomes
            // 1:02:05.
            this.m_uiDurationTxt.setText(DateUtils.formatElapsedTime(p_value.duration));
            this.m_uiTitleTxt.setText(p_value.title);
            this.m_uiImage.setURL(p_value.imageURL);
        }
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
        
        this.setContentView(R.layout.nav_shorts_item);
        
        this.m_uiDurationTxt = (TextView)this.findViewById(R.id.durationTxt);
        this.m_uiImage = (UIRemoteImage)this.findViewById(R.id.image);
        this.m_uiTitleTxt = (TextView)this.findViewById(R.id.titleTxt);
        
        // The whole tile is its own click target, handled by onClick below.
        this.setOnClickListener(this);
    }



    /**
     * On click event
     *
     * @param  p_view
     */
    @Override
    public void onClick(View p_view)
    {
        // Builds the route from the video's collection and ID; for example, collectionID 12 and ID
        // 345 give shows/12/videos/345.
        this.m_router.open("shows/" + this.m_data.collectionID + "/videos/" + this.m_data.ID);
    }



}
