/*
 * Stacks a live video display and the live overlay in one view and coordinates them. Calls from
 * outside are forwarded: channel, channel-change listener and provider go to the overlay, while
 * configure, load and lifecycle state go to the display. The player subscribes to the display's
 * events so that the overlay is shown while content plays and hidden during ads and after the
 * player unloads. configure must be called before the back button is used, because its click
 * handler reads the activity stored there.
 */
package com.valdano.cnvideoapp.apps.go.live.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.ads.common.events.AdCompletedEvent;
import com.jalsator.ads.common.events.AdStartedEvent;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.simulcast.constants.Channel;
import com.valdano.cnvideoapp.simulcast.delegates.ChannelChangedListener;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;
import com.valdano.video.analytics.Referrer;
import com.valdano.video.cvp.CVPConfig;
import com.valdano.video.cvp.events.PlayerUnloadedEvent;
import com.valdano.video.cvp.events.VideoStartedEvent;

public class UILiveVideoPlayer extends UIComponent
{
	////////////////////////////////////////
	// protected properties
	////////////////////////////////////////

	protected Activity m_activity;
	protected UILiveOverlay m_uiOverlay;
	protected UILiveVideoDisplay m_uiVideo;

	////////////////////////////////////////
	// constructor
	////////////////////////////////////////

	public UILiveVideoPlayer (Context p_context)
	{
		this(p_context, null);
	}

	public UILiveVideoPlayer (Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}

	public UILiveVideoPlayer (Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	////////////////////////////////////////
	// public methods
	////////////////////////////////////////

	public void setChannel (Channel p_value)
	{
		m_uiOverlay.setChannel(p_value);
	}

	public void setChannelChangedListener (ChannelChangedListener p_value)
	{
		m_uiOverlay.setChannelChangedListener(p_value);
	}

	public void setLifeCycleState (FragmentLifeCycleState p_value)
	{
		m_uiVideo.setLifeCycleState(p_value);
	}

	public void setProvider (Provider p_value)
	{
		m_uiOverlay.setProvider(p_value);
	}

	public void configure (Activity p_activity, AuthManager p_authMgr, CVPConfig p_config)
	{
		// Stored for the back button, which calls onBackPressed on this activity.
		m_activity = p_activity;

		m_uiVideo.configure(p_activity, p_authMgr, p_config);
	}

	public void load (Video p_value)
	{
		m_uiVideo.load(p_value);
	}

	////////////////////////////////////////
	// protected methods
	////////////////////////////////////////

	@Override protected void init()
	{
		super.init();

		final Context ctx = getContext();

		m_uiVideo = new UILiveVideoDisplay(ctx);
		// Tags playback from this display with the live TV referrer path and labels.
		m_uiVideo.setReferrer(new Referrer("/livetv", "watch", "live tv"));
		// Registers this view for the display's events, which reach the @Subscribe handlers below.
		m_uiVideo.addListener(this);

		m_uiOverlay = new UILiveOverlay(ctx);
		// Hidden until a VideoStartedEvent or AdCompletedEvent arrives, so no controls appear over
		// a player that is still loading or showing a countdown.
		m_uiOverlay.setVisibility(View.GONE);
		m_uiOverlay.setPlayer(m_uiVideo);
		m_uiOverlay.setBackOnClickListener(new View.OnClickListener() { public void onClick(View v) { m_activity.onBackPressed(); } });

		addView(m_uiVideo);
		// The overlay is added after the video so that it draws above it.
		addView(m_uiOverlay);
	}

	////////////////////////////////////////
	// Event handlers
	////////////////////////////////////////

	@Subscribe public void onVideoAdStarted (AdStartedEvent p_event)
	{
		m_uiOverlay.setVisibility(View.GONE);
	}

	@Subscribe public void onVideoAdEnded (AdCompletedEvent p_event)
	{
		m_uiOverlay.setVisibility(View.VISIBLE);
	}

	@Subscribe public void onVideoPlayerUnloaded (PlayerUnloadedEvent p_event)
	{
		m_uiOverlay.setVisibility(View.GONE);
	}

	@Subscribe public void onVideoStarted (VideoStartedEvent p_event)
	{
		m_uiOverlay.setVisibility(View.VISIBLE);
	}
}
