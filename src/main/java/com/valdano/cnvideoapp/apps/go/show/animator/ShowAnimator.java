/*
 * Slides a list view up into place from below the window. The show view is used only to reach a
 * Context for reading the window size.
 */
package com.valdano.cnvideoapp.apps.go.show.animator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.apps.go.show.content.UIShow;

public class ShowAnimator
{
    //================================================================================
    // Constants
    //================================================================================

	protected final int kSLIDE_IN_DURATION = 500;

	//================================================================================
	// Protected Properties
	//================================================================================

	protected UIShow m_uiShow;

	//================================================================================
	// Constructor
	//================================================================================

	public ShowAnimator(UIShow p_uiShow)
	{
		m_uiShow = p_uiShow;
	}

	//================================================================================
	// Public Methods
	//================================================================================

	public void showList(View p_list)
	{
		// The start offset is the full window height, so the list begins entirely below the
		// visible area, whatever the list's own height.
		int h = ViewUtil.getWindowSize(m_uiShow.getContext()).y;
		ObjectAnimator slide = ObjectAnimator.ofFloat(p_list, "translationY", h, 0);
		slide.setDuration(kSLIDE_IN_DURATION);
		// The overshoot interpolator carries the list a little past 0 before it settles. For
		// example, in a 1920-pixel window translationY runs from 1920 to 0 over 500 ms and briefly
		// goes negative.
		slide.setInterpolator(new OvershootInterpolator());
		slide.start();
	}
}
