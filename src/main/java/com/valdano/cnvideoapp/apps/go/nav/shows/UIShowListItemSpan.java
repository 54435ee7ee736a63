/*
 * A FrameLayout holding one fixed-size Space, which gives an empty gap.
 */
package com.valdano.cnvideoapp.apps.go.nav.shows;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import com.jalsator.utils.ViewUtil;

public class UIShowListItemSpan extends FrameLayout
{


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
    public UIShowListItemSpan(Context p_context)
    {
        super(p_context);
        
        final Space space = new Space(p_context);
        // The space is 10 dp wide, converted to pixels, and 1 pixel tall.
        space.setLayoutParams(new ViewGroup.LayoutParams((int)ViewUtil.convertDpToPixels(p_context, 10), 1));
        this.addView(space);
    }



}
