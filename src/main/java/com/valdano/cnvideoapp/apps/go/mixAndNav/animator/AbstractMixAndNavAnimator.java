/*
 * Slides the navigation view and the mix view between their two layouts, with one implementation
 * for phones and one for tablets. It keeps references to both views and to the controller that
 * switches between them, and takes its context from the navigation view. The fling timer is
 * created here but only the tablet subclass drives it.
 */
package com.valdano.cnvideoapp.apps.go.mixAndNav.animator;

import android.content.Context;

import com.jalsator.time.Timer;
import com.valdano.cnvideoapp.apps.go.mix.MixController;
import com.valdano.cnvideoapp.apps.go.mixAndNav.AbstractMixAndNavController;
import com.valdano.cnvideoapp.apps.go.nav.UINavController;

public abstract class AbstractMixAndNavAnimator
{
	protected Context 					  m_context;
	protected Timer 					  m_flingTimer;
	protected UINavController 			  m_uiNavController;
	protected MixController               m_uiMixController;
    protected AbstractMixAndNavController m_uiMixAndNavController;

	public AbstractMixAndNavAnimator(UINavController p_uiNavController, MixController p_uiMixController, AbstractMixAndNavController p_mixAndNavController)
    {
    	m_context           = p_uiNavController.getContext();
    	m_flingTimer 	    = new Timer(16);
    	m_uiNavController 	= p_uiNavController;
        m_uiMixController   = p_uiMixController;
        m_uiMixAndNavController = p_mixAndNavController;
	}

	public abstract void enableTouchEvents();

    public abstract void disableTouchEvents();

	/**
	 * When p_animate is false, a subclass jumps straight to the navigation layout without
	 * tweening.
	 */
	public abstract void doNavTransition(Boolean p_animate);
    public abstract void doMixTransition();
}
