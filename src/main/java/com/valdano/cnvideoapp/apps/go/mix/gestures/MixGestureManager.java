/*
 * Forwards touch events from the mix view and scroll-state changes from the mix list to the mix
 * animator, but only while the enabled flag is set. The constructor registers this object as both
 * listeners, so building it is what wires up the input. Entering an interstitial turns forwarding
 * off unless the animator says it stays interactive there. Exiting always turns it back on.
 */
package com.valdano.cnvideoapp.apps.go.mix.gestures;

import android.view.MotionEvent;
import android.view.View;

import com.jalsator.delegates.ScrollHandler;
import com.valdano.cnvideoapp.apps.go.mix.UIMix;
import com.valdano.cnvideoapp.apps.go.mix.animator.AbstractMixAnimator;
import com.valdano.cnvideoapp.apps.go.mix.list.UIMixList;

public class MixGestureManager implements
	ScrollHandler,
	View.OnTouchListener
{
	protected Boolean m_enabled;
	protected UIMix m_uiMix;
	protected UIMixList m_uiList;
	
	protected AbstractMixAnimator m_mixAnimator;
		
	public MixGestureManager(UIMix p_uiMix, UIMixList p_uiList, AbstractMixAnimator p_mixAnimator)
	{
		m_uiMix = p_uiMix;
		m_uiList = p_uiList;	
		m_mixAnimator = p_mixAnimator;
				
		m_enabled = true;
		
		m_uiMix.setOnTouchListener(this);
		m_uiList.setScrollHandler(this);

	}
	
	public void setEnabled(Boolean p_enabled)
	{
		m_enabled = p_enabled;
	}
	public Boolean getEnabled()
	{
		return m_enabled;
	}
	
	public void enterInterstitial()
	{
		Boolean isInteractive = m_mixAnimator.isInteractiveInInterstitial();
		if (!isInteractive)
			setEnabled(false);
	}
	public void exitInterstitial()
	{
		setEnabled(true);
	}
	
	public void onScrollStateChanged(int p_scrollState)
	{
		if (m_enabled)
			m_mixAnimator.onScrollStateChanged(p_scrollState);
	}
	
	@Override
	public boolean onTouch(View p_view, MotionEvent p_event) 
	{
		if (m_enabled)
			m_mixAnimator.onTouch(p_view, p_event);
		
		// Returning false leaves the touch unconsumed, so the view's own touch handling still runs
		// after the animator sees the event.
		return false;
	}

	
}
