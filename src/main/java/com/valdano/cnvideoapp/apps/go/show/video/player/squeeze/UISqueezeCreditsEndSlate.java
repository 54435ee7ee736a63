/*
 * An end slate for squeezed credits. It fills its buttons from a video list, keeps the first
 * button as a block with no video, and after every layout reports that button's inset on-screen
 * rectangle to the registered OnBlockMeasuredListener. setData resets the inherited timer that
 * isWaitForCompletion reads, and remove() clears the listener.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.squeeze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.apps.go.show.video.player.endslate.UIShowVideoEndSlate;
import com.valdano.cnvideoapp.apps.go.show.video.player.endslate.UIShowVideoEndslateItem;
import com.valdano.cnvideoapp.apps.go.show.video.player.squeeze.delegate.OnBlockMeasuredListener;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

public class UISqueezeCreditsEndSlate extends UIShowVideoEndSlate
{
    public boolean isTrue;
    protected OnBlockMeasuredListener m_blockMeasuredListener;

    public void setOnBlockMeasuredListener(OnBlockMeasuredListener p_onBlockMeasuredListener)
    {
        m_blockMeasuredListener = p_onBlockMeasuredListener;
    }

    public boolean isWaitForCompletion()
    {
        // Reports the inherited timer's running state; setData calls reset on that timer each time
        // new videos arrive.
        return m_timer.isRunning();
    }

    // <editor-fold defaultstate="collapsed" desc="UIShowVideoEndSlate">

    @Override
    public void setData(ArrayList<Video> p_value)
    {
        // Button n (n >= 1) gets video n - 1 while n is at most the list size. Once the index stops
        // advancing, every later button is hidden. An empty list leaves only the first button
        // visible.
        m_timer.reset();

        // i is the index of the next button to show, not a loop counter, so it stops once the list
        // runs out. With 2 videos and 4 buttons: button 0 makes i=1, button 1 gets video 0, button
        // 2 gets video 1, and button 3 sees 3 <= 2 fail and is hidden.
        int i = 0;
        int len = p_value.size();

        for (UIShowVideoEndslateItem item : m_buttons)
        {
            // the first button is kept visible without video data
            if (i == 0)
            {
                item.setVisibility(View.VISIBLE);
                i++;
                continue;
            }

            if (i <= len)
            {
                // The second argument is true only for the first video (i == 1).
                item.setData(p_value.get(i - 1), i == 1);
                item.setVisibility(View.VISIBLE);
                i++;
            }
            else
            {
                item.setVisibility(View.GONE);
            }
        }

        // Keeps the list that was passed in, not a copy.
        m_videos = p_value;
    }

    @Override
    protected boolean isSqueezeCredits()
    {
        return true;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="UIComponent">

    @Override
    public UIComponent remove()
    {
        // Cleared before the base removal so that later layout passes find null and send no
        // callback.
        m_blockMeasuredListener = null;

        return super.remove();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Runs first so the buttons already have their measured size and position.
        super.onLayout(changed, l, t, r, b);

        int[] btn = new int[2];
        m_buttons.get(0).getLocationOnScreen(btn);

        // 8 dp converted to pixels, cut from every side of the block.
        int offset = (int) ViewUtil.convertDpToPixels(getContext(), 8);
        // Holds {left, top, width, height}. If offset is 16 px, a button at (100, 200) sized
        // 300x150 gives {116, 216, 268, 118}.
        int[] coord = new int[]{btn[0] + offset, btn[1] + offset, m_buttons.get(0).getMeasuredWidth() - (offset * 2), m_buttons.get(0).getMeasuredHeight() - (offset * 2)};
        // Fires on every layout pass, whether or not changed is true.
        if (m_blockMeasuredListener != null)
        {
            m_blockMeasuredListener.onCompleted(coord);
        }
    }

    @Override
    protected void init()
    {
        super.init();

        m_uiProgress.setVisibility(GONE);
        // Takes any click handler off the first button, so tapping the block does nothing.
        m_buttons.get(0).setOnClickListener(null);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructors">

    public UISqueezeCreditsEndSlate(Context p_context)
    {
        super(p_context);
    }

    public UISqueezeCreditsEndSlate(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs);
    }

    public UISqueezeCreditsEndSlate(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    // </editor-fold>
}
