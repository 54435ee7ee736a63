/*
 * A small floating label that shows a time value for the scrubber tooltip. init inflates its
 * layout and finds the text view, and setValue writes a number of seconds into it as elapsed time,
 * so setValue works only after init has run.
 */
package com.valdano.cnvideoapp.apps.go.common.video.controls;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIVideoScrubberTooltip extends UIComponent
{
    //--------------------------------------
    //  UI
    //--------------------------------------
    
    protected TextView m_uiValueTxt;

    //--------------------------------------
    //  CONSTRUCTOR
    //--------------------------------------
    
    public UIVideoScrubberTooltip(final Context p_context)
    {
        super(p_context, null, 0);
    }
    
    public UIVideoScrubberTooltip(final Context p_context,
                                  final AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }
    
    public UIVideoScrubberTooltip(final Context p_context,
                                  final AttributeSet p_attrs,
                                  final int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }
    
    //--------------------------------------
    //  PUBLIC METHODS
    //--------------------------------------
    
    public void setValue(int p_value)
    {
        // For example, 75 seconds is shown as 01:15 and 3725 seconds as 1:02:05.
        m_uiValueTxt.setText(DateUtils.formatElapsedTime(p_value));
    }
    
    //--------------------------------------
    //  PROTECTED METHODS
    //--------------------------------------
    
    @Override
    protected void init()
    {
        super.init();
        
        // The layout must contain valueTxt, since setValue uses it without a null check.
        setContentView(R.layout.common_video_scrubber_tooltip);
        
        m_uiValueTxt = (TextView)findViewById(R.id.valueTxt);
    }
}
