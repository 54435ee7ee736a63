/*
 * Animates a callout view: it slides in from the window's right edge, holds for kHOLD_DURATION ms
 * through a one-shot Timer, then slides back out. The timer reports to onTimerComplete through the
 * listener registration, and pause and resume stop and restart it only while the callout is
 * holding.
 */
package com.valdano.cnvideoapp.apps.go.common.video.episodeCallout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.utils.ViewUtil;
import com.squareup.otto.Subscribe;

public class EpisodeCalloutAnimator
{
	
	public static final int kHOLD_DURATION = 3500;
	
	protected final int kFLYIN_DURATION = 750;
	protected final int kFLYOUT_DURATION = 500;
		
	protected ObjectAnimator m_animator;
	
	protected UIEpisodeCallout m_uiEpisodeCallout;
	
	protected Timer m_timer;
	
	/**
	 * True only from the end of a fly-in until the next fly-out or immediate hide, so resume does
	 * not start the timer during an animation.
	 */
	private boolean m_holding;
	
	public EpisodeCalloutAnimator(UIEpisodeCallout p_uiEpisodeCallout)
	{
		m_uiEpisodeCallout = p_uiEpisodeCallout;
		
		// one-shot hold timer before flying out
		m_timer = new Timer(kHOLD_DURATION, 1);
		m_timer.addListener(this);
	}
	
	public void flyIn()
	{
		// The running animation is cancelled and the timer reset, so an earlier hold cannot
		// trigger a fly-out during this fly-in.
		if(m_animator != null) m_animator.cancel();
		
		m_timer.reset();
		
		m_uiEpisodeCallout.setVisibility(View.VISIBLE);
		
		m_animator = ObjectAnimator.ofFloat(m_uiEpisodeCallout,"translationX",ViewUtil.getWindowSize(m_uiEpisodeCallout.getContext()).x,0);
		m_animator.setDuration(kFLYIN_DURATION);
		// Tension 0.8 makes the slide pass 0 slightly before settling.
		m_animator.setInterpolator(new OvershootInterpolator(0.8f));
		m_animator.addListener(new AnimatorListener()
		{
			
			@Override public void onAnimationEnd(Animator animation)
			{
				m_animator = null;
				
				// The hold starts only once the view is fully in place.
				m_timer.reset();
				m_timer.start();
				m_holding = true;
			}
			
		});
		m_animator.start();
	}
	
	public void flyOut()
	{
				
		if(m_animator != null) m_animator.cancel();
		
		m_timer.reset();
		
		m_holding = false;
		
		// Slides from 0 to the window width; the view stays VISIBLE, just off screen.
		m_animator = ObjectAnimator.ofFloat(m_uiEpisodeCallout,"translationX",0,ViewUtil.getWindowSize(m_uiEpisodeCallout.getContext()).x);
		m_animator.setDuration(kFLYIN_DURATION);
		m_animator.start();
	
	}
	
	public void pause()
	{
		m_timer.stop();
	}
	
	public void resume()
	{
		if(m_holding) m_timer.start();
	}
	
	public void hide(boolean p_immediately)
	{
		if(p_immediately == true)
		{
			// Hides at once without animating, and clears the hold so a later resume does nothing.
			m_uiEpisodeCallout.setVisibility(View.GONE);
			
			m_timer.reset();
			m_holding = false;
		}
		else
		{
			flyOut();
		}
	}
	
	@Subscribe public void onTimerComplete(TimerCompletedEvent p_event)
	{
		flyOut();
	}
	
}
