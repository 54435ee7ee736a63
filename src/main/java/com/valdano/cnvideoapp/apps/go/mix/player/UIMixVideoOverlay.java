/*
 * Mix video overlay that adds like controls and a privacy button to the base overlay, and passes
 * listener and handler setters on to its child views. The child views are looked up in init, after
 * the base init, so the setters that reach m_uiLikeControls and m_uiControls need init to have
 * run. Player events reset the like controls when a new video starts and hide the episode callout
 * when the player unloads.
 */
package com.valdano.cnvideoapp.apps.go.mix.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.ControlsActivityHandler;
import com.valdano.cnvideoapp.apps.go.common.video.controls.AbstractUIVideoOverlay;
import com.valdano.cnvideoapp.mix.listeners.ContentStateChangedListener;
import com.valdano.video.cvp.events.PlayerUnloadedEvent;
import com.valdano.video.cvp.events.VideoPlayheadChangedEvent;
import com.valdano.video.cvp.events.VideoStartedEvent;

public class UIMixVideoOverlay 
extends AbstractUIVideoOverlay 
{
	
	protected UIMixLikeControls 	m_uiLikeControls;
	protected View 					m_uiPrivacyBtn;
	
	// basic constructor
	public UIMixVideoOverlay(Context p_context)
	{
		this(p_context, null);
	}
	
	// inflation constructor
	public UIMixVideoOverlay(
			Context p_context, 
			AttributeSet p_attrs
		)
	{
		this(p_context, p_attrs, 0);
	}
	
	// inflation contructor with style
	public UIMixVideoOverlay(
			Context p_context, 
			AttributeSet p_attrs, 
			int p_defStyle
		)
	{
		super(p_context, p_attrs, p_defStyle);
	
	}
	
	public void setContentStateChangedListener( ContentStateChangedListener p_value )
	{
		m_uiLikeControls.setContentChangedListener(p_value);
	}
	
	
	public void setFullscreenOnClickListener( OnClickListener p_value )
	{
		m_uiControls.setFullscreenOnClickListener(p_value);
	}
	
	public void setPrivacyOnClickListener( OnClickListener p_value )
	{
		// The privacy button may be missing from the layout; in that case the listener is dropped
		// without error.
		if(m_uiPrivacyBtn != null)
			m_uiPrivacyBtn.setOnClickListener(p_value);		
	}
		
	@Override
	protected void createContentView() 
	{
		setContentView( R.layout.mix_video_overlay );
	}

	@Override
	protected void init() 
	{
		super.init();
		
		m_uiControls.setFullscreenVisible( true );
		
		m_uiLikeControls = (UIMixLikeControls) findViewById( R.id.likeControls );
		
		m_uiPrivacyBtn = findViewById(R.id.privacyBtn);
	}
	
	@Override
	@Subscribe
	public void onVideoPlayerUnloaded( PlayerUnloadedEvent p_event )
	{
		// Only hides the callout; the base handling of this event is not called.
		m_uiEpisodeCallout.hide(true);
	}
	
	@Override
	@Subscribe
	public void onVideoPlayheadChanged(VideoPlayheadChangedEvent p_event) 
	{
		super.onVideoPlayheadChanged(p_event);
	}
	
	@Override
	@Subscribe
	public void onVideoStarted(VideoStartedEvent p_event) 
	{
		super.onVideoStarted(p_event);
		
		// Reset after the base start handling, so each new video begins with the default like UI
		// instead of the previous video's choice.
		m_uiLikeControls.reset();
		
	}
	
	public void setControlsActivityHandler(ControlsActivityHandler p_activityHandler)
	{
		m_uiControls.setControlsActivityHandler(p_activityHandler);
	}
}
