/*
 * Extends SeekBar to draw marker lines across the bar at given positions, in the same units as the
 * bar's max and progress. setMarkers replaces the list and invalidates the view, so on the next
 * frame onDraw paints the markers over the standard bar.
 */
package com.valdano.cnvideoapp.apps.go.common.video.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

public class UIVideoScrubberBar extends SeekBar
{
    //--------------------------------------
    //  MEMBERS
    //--------------------------------------
    
    protected ArrayList<Integer> m_markers = new ArrayList<Integer>();
    protected Drawable m_uiThumb;
    protected Paint m_markerPaint;
    
    //--------------------------------------
    //  CONSTRUCTOR
    //--------------------------------------
    
    public UIVideoScrubberBar(Context context)
    {
        super(context);
        initUI();
    }
    
    public UIVideoScrubberBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initUI();
    }
    
    public UIVideoScrubberBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initUI();
    }
    
    //--------------------------------------
    //  PUBLIC METHODS
    //--------------------------------------
    
    public void setMarkers(ArrayList<Integer> p_value)
    {
        // The caller's list is held by reference, not copied.
        m_markers = p_value;
        
        invalidate();
    }
    
    @Override
    public void setThumb(Drawable p_value)
    {
        super.setThumb(p_value);
        m_uiThumb = p_value;
    }
    
    //--------------------------------------
    //  PROTECTED METHODS
    //--------------------------------------
    
    protected void initUI()
    {
        m_markerPaint = new Paint();
        // Opaque fill used for every marker.
        m_markerPaint.setColor(0xFF121212);
    }
    
    @Override
    protected synchronized void onDraw(Canvas p_canvas)
    {
        // The standard bar draws first, so the markers paint over its track and thumb.
        super.onDraw(p_canvas);
        
        int width = getWidth();
        int max = getMax();
        Paint paint = m_markerPaint;
        
        // each marker is drawn as a 4px wide bar at its relative position
        for(int marker : m_markers)
        {
            // Multiplying before dividing keeps small markers from truncating to 0: marker 30 of
            // max 120 on a 400 px bar gives 30 * 400 / 120 = 100, whereas 30 / 120 would be 0.
            int x = marker * width / max;
            p_canvas.drawRect(x, 0, x + 4, getHeight(), paint);
        }
    }
}
