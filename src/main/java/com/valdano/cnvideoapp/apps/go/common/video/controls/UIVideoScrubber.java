/*
 * Combines a seek bar inflated from its own layout with a floating tooltip that shows the time
 * under the thumb while the user drags. Each seek-bar callback is handled here first for the
 * tooltip and then passed to the single listener set through setOnSeekBarChangeListener, so the
 * owner receives the same events a plain SeekBar would give. The setters forward straight to the
 * bar, so callers can treat this component as the bar itself.
 */
package com.valdano.cnvideoapp.apps.go.common.video.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;

public class UIVideoScrubber extends UIComponent
{
    //--------------------------------------
    //  UI
    //--------------------------------------
    
    protected UIVideoScrubberBar m_uiSeekbar;
    protected UIVideoScrubberTooltip m_uiTooltip;
    
    //--------------------------------------
    //  MEMBERS
    //--------------------------------------

    protected int m_uiYBuffer;
    /**
     * Only one outside listener is kept, and setting another replaces it; when it is null, events
     * are handled only for the tooltip.
     */
    protected SeekBar.OnSeekBarChangeListener m_onSeekBarChangeListener;
    
    //--------------------------------------
    //  CONSTRUCTOR
    //--------------------------------------
    
    public UIVideoScrubber(final Context p_context)
    {
        super(p_context, null, 0);
    }
    
    public UIVideoScrubber(final Context p_context,
                           final AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }
    
    public UIVideoScrubber(final Context p_context,
                           final AttributeSet p_attrs,
                           final int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }
    
    //--------------------------------------
    //  PUBLIC METHODS
    //--------------------------------------
    
    public void setMarkers(ArrayList<Integer> p_value) {
        m_uiSeekbar.setMarkers(p_value);
    }
    
    public void setMax(int p_value)
    {
        m_uiSeekbar.setMax(p_value);
    }
    
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener p_value)
    {
        m_onSeekBarChangeListener = p_value;
    }
    
    public void setProgress(int p_value)
    {
        m_uiSeekbar.setProgress(p_value);
    }
    
    public void setSecondaryProgress(int p_value)
    {
        m_uiSeekbar.setSecondaryProgress(p_value);
    }
    
    //--------------------------------------
    //  PROTECTED METHODS
    //--------------------------------------
    
    @Override
    protected void init()
    {
        super.init();
        
        // Vertical gap, in pixels, between the tooltip's bottom edge and the top of this
        // component.
        m_uiYBuffer = (int)getContext().getResources().getDimension(R.dimen.common_video_controls_scrubber_y_position);
        
        // Inflated with no parent and added below with addView before the tooltip, so the tooltip
        // draws on top of the bar.
        m_uiSeekbar = (UIVideoScrubberBar)m_inflater.inflate(R.layout.common_video_scrubber_bar, null, false);
        m_uiSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar p_seekBar, int p_progress, boolean p_fromUser)
            {
                // The tooltip follows only user drags, not progress that the owner sets during
                // playback.
                if(p_fromUser)
                    showTooltip(p_progress);
                
                if(m_onSeekBarChangeListener != null)
                    m_onSeekBarChangeListener.onProgressChanged(p_seekBar, p_progress, p_fromUser);
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar p_seekBar)
            {
                showTooltip(p_seekBar.getProgress());
                
                if(m_onSeekBarChangeListener != null)
                    m_onSeekBarChangeListener.onStartTrackingTouch(p_seekBar);
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar p_seekBar)
            {
                // Hidden with GONE at the end of a drag; showTooltip makes it VISIBLE again on the
                // next touch.
                m_uiTooltip.setVisibility(View.GONE);
                
                if(m_onSeekBarChangeListener != null)
                    m_onSeekBarChangeListener.onStopTrackingTouch(p_seekBar);
            }
        });
        
        m_uiTooltip = new UIVideoScrubberTooltip(getContext());
        // INVISIBLE, unlike GONE, still takes part in layout, so the tooltip has a measured size
        // when showTooltip first reads its width and height.
        m_uiTooltip.setVisibility(View.INVISIBLE);
        
        addView(m_uiSeekbar);
        addView(m_uiTooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    protected void showTooltip(int p_value)
    {
        // With max 0, as in live mode, there is no range to place the tooltip on, and this check
        // also avoids dividing by zero.
        if(m_uiSeekbar.getMax() != 0)
        {
            m_uiTooltip.setVisibility(View.VISIBLE);
            
            m_uiTooltip.setValue(p_value);
            // Centers the tooltip over the value's share of the width: value 30 of max 120 in a
            // 400 px component with a 60 px tooltip gives x = 0.25 * 400 - 30 = 70.
            m_uiTooltip.setX(((float)p_value / m_uiSeekbar.getMax()) * getWidth() - m_uiTooltip.getWidth() / 2);
            // A negative y places the tooltip above this component, separated from it by
            // m_uiYBuffer.
            m_uiTooltip.setY(-(m_uiTooltip.getHeight() + m_uiYBuffer));
        }
    }
    
    @Override
    protected void onShownChanged(boolean p_value)
    {
        super.onShownChanged(p_value);
        
        // Hides the tooltip when the component is hidden, so it cannot stay on screen while the
        // scrubber is not shown.
        if(!p_value)
            m_uiTooltip.setVisibility(View.GONE);
    }
}
