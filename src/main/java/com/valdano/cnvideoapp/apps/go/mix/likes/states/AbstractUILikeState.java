/*
 * Base for the timed panels of the like flow. init builds a StopWatchTimer sized by getDuration
 * and registers the panel as its listener; setup stores the video and starts the timer; teardown
 * resets it. Subclasses handle the timer's completion in onTimerCompleted, usually by asking the
 * UILikeStates controller to change state or to close. pause, resume, isRunning and getTimeElapsed
 * all go straight to that same timer, so init must run before any of them.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.states;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.time.StopWatchTimer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.mix.likes.UILikeStates;
import com.valdano.cnvideoapp.mix.managers.ContentStateManager;
import com.valdano.cnvideoapp.video.data.Video;

public abstract class AbstractUILikeState extends UIComponent
{
	///////////////////
	// CONSTANTS //
	///////////////////
	protected static final int k_CHOICE_DURATION = 8000;
	protected static final int k_MESSAGE_DURATION = 3000;

	//////////////////////
	// PROTECTED MEMBERS //
	//////////////////////
	protected UILikeStates		m_controller;
	protected StopWatchTimer	m_timer;
	protected Video				m_video;

	@Inject
	protected ContentStateManager m_contentStateMgr;

	public AbstractUILikeState( Context p_context ) { super( p_context ); }
	public AbstractUILikeState( Context p_context, AttributeSet p_attrs ) { super( p_context, p_attrs, 0 ); }
	public AbstractUILikeState( Context p_context, AttributeSet p_attrs, int p_defStyle ) { super( p_context, p_attrs, p_defStyle ); }

	public void setController( UILikeStates p_value ) { m_controller = p_value; }

	/**
	 * init reads this once, when it builds the timer. A subclass that returns 3000 gets a 3000 ms
	 * timer, while the static getChoiceDuration still reports 8000.
	 */
	public int getDuration() { return k_CHOICE_DURATION; }
	public static int getChoiceDuration() { return k_CHOICE_DURATION; }
	public long getTimeElapsed() { return m_timer.getTimeElapsed(); }
	public boolean hasAutoPlay() { return true; }

	public boolean hasProgress() { return false; }

	public void addListener( Object p_value ) { m_timer.addListener( p_value ); }
	public void pause() { m_timer.stop(); }
	public void removeListener( Object p_value ) { m_timer.removeListener( p_value ); }
	public void resume() { m_timer.start(); }

	public boolean isRunning() { return m_timer.isRunning(); }

	public void setup( Video p_video )
	{
		m_video = p_video;
		m_timer.start();
	}

	public void teardown()
	{
		m_timer.reset();
	}

	protected void init()
	{
		super.init();

		// getDuration is virtual, so a subclass override decides this timer's length. The timer is
		// sized only here, so a value returned later is never seen.
		m_timer = new StopWatchTimer( getDuration() );
		m_timer.addListener( this );

		setClipChildren( false );
		setClipToPadding( false );
	}

	public abstract void onTimerCompleted( TimerCompletedEvent p_event );
}
