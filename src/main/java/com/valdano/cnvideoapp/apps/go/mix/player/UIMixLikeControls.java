/*
 * Like and dislike controls shown over a mix video. A tap on either button goes through
 * dispatchSelection, which tells an optional ContentStateChangedListener and then the like
 * animator about the new state. A like also plays a sound, and a second sound once a timer
 * completes. The animator comes from outside through setMixLikeAnimator and must be set before any
 * tap or reset, because both use it without a check.
 */
package com.valdano.cnvideoapp.apps.go.mix.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.animator.AbstractMixLikeAnimator;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.listeners.ContentStateChangedListener;

public class UIMixLikeControls 
extends UIComponent 
{
	/**
	 * Optional; when it is null, selections still reach the animator.
	 */
	protected ContentStateChangedListener		m_contentStateChangedListener;
	protected AbstractMixLikeAnimator			m_mixLikeAnimator;
	
	protected View								m_uiDislikeBtn;
	protected View 								m_uiLikeBtn;
	
	@Inject
	protected SoundManager						m_soundMgr;
		
	public UIMixLikeControls(Context p_context)
	{
		this(p_context, null);
	}
	
	public UIMixLikeControls(
			Context p_context, 
			AttributeSet p_attrs
		)
	{
		this(p_context, p_attrs, 0);
	}
	
	public UIMixLikeControls(
			Context p_context, 
			AttributeSet p_attrs, 
			int p_defStyle
		)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setContentChangedListener( ContentStateChangedListener p_value )
	{
		m_contentStateChangedListener = p_value;
	}
	
	/**
	 * Shared by both buttons, so a like and a dislike differ only in the state passed and, for
	 * likes, the sounds played.
	 */
	protected void dispatchSelection( ContentState p_state )
	{
		if( m_contentStateChangedListener != null )
			m_contentStateChangedListener.onContentStateChanged(p_state);
		
		m_mixLikeAnimator.setLikeState(p_state);
		
	}

	@Override
	protected void init()
	{
		super.init();
		
		// The layout must be set before the findViewById lookups below, which fetch the buttons
		// from it.
		setContentView( R.layout.mix_video_overlay_likecontrols );
		
		m_uiDislikeBtn = findViewById(R.id.dislikeBtn);
		
		m_uiDislikeBtn.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onDisliked();
			}
		});
		
		m_uiLikeBtn = findViewById(R.id.likeBtn);
		
		m_uiLikeBtn.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onLiked();
				
				
			}
		});
	}
	
	protected void onDisliked()
	{
		dispatchSelection(ContentState.DISLIKE);
	}
	
	protected void onLiked()
	{
		dispatchSelection(ContentState.LIKE);
		
		//play Like sound, then the cube rotate sound shortly after
		m_soundMgr.playFromResources( R.raw.sound_like );
		
		// The anonymous object is registered as the timer's listener. Its @Subscribe method
		// receives the TimerCompletedEvent and plays the cube-rotate sound after the like sound
		// has already started.
		Timer timer = new Timer(500, 1 );
		
		timer.addListener( new Object() {
			
			@Subscribe
			public void onTimer( TimerCompletedEvent p_event )
			{
				m_soundMgr.playFromResources( R.raw.sound_cube_rotate );
			}
			
		});
		
		timer.start();
	}
	
	/*
	 * resets the like animator back to the default ui
	 */
	public void reset()
	{
		m_mixLikeAnimator.reset();
	}

	public void setMixLikeAnimator(AbstractMixLikeAnimator p_value) 
	{
		m_mixLikeAnimator = p_value;
	}
}
