package com.valdano.cnvideoapp.apps.go.show.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.data.AsyncDataHandler;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.android.player.CvpPlayer;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.video.display.AbstractUIVideoDisplay;
import com.valdano.cnvideoapp.apps.go.show.video.player.overlay.UIShowAuthenticate;
import com.valdano.cnvideoapp.state.based.PlayHead;
import com.valdano.cnvideoapp.state.based.StateBasedService;
import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.tve.AuthStateEvent;
import com.valdano.video.cvp.CVPConfigAdapter;
import com.valdano.video.cvp.events.VideoAssetRequestedEvent;

import java.util.Map;

public class UIShowVideoDisplay extends AbstractUIVideoDisplay
{
	@Inject protected StateBasedService stateBasedService;

	protected int m_startPosition;
	
	/**
	 * constructor
	 * @param	Context
	 */
	public UIShowVideoDisplay(Context p_context)
	{
		super(p_context);
	}
	
	/**
	 * constructor
	 * @param	Context
	 * @param	AttributeSet
	 */
	public UIShowVideoDisplay(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}
	
	/**
	 * constructor
	 * @param	Context
	 * @param	AttributeSet
	 * @param	int
	 */
	public UIShowVideoDisplay(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	/*
	 * overrides
	 */
	
	/**
	 * configure the CvpPlayer
	 * @override AbstractUIVideoDisplay.configurePlayer
	 */	
	@Override
	protected void configurePlayer()
	{
		// Unauthenticated users get the "preview" player config for videos that need auth;
		// everyone else gets "show". The config map must hold both keys.
		String playerConfigName = (m_video.requiresAuth && !m_authMgr.isAuthenticated())	? "preview"	: "show" ;
		CvpPlayer.setAppConfiguration(new CVPConfigAdapter().setApplicationContext(getContext().getApplicationContext()).setAnalyticsContext(m_config.analyticsContext).setPlayerConfigContext(m_config.playerContext.get(playerConfigName)).setPropertyName(m_config.property), m_config.config);
	}

	/**
	 * construct the UI
	 * @override AbstractUIVideoDisplay.createUI
	 */
	@Override
	protected void createUI()
	{
		Context ctx = getContext();
		
		setContentView(R.layout.show_video_display);
		super.createUI();
		
		m_uiAuthenticate = new UIShowAuthenticate(ctx);
		m_uiAuthenticate.setLoginOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {m_authMgr.login(m_activity, UIShowVideoDisplay.this);}
		});
		
		m_uiStatus.setButtonLabel("NEXT VIDEO");
	}

	/**
	 * doAssetLoad
	 * requests the video asset, marking it as a preview when auth is required but missing
	 * @param	String p_token
	 */	
	@Override
	protected void doAssetLoad(String p_token)
	{
		// This check must match the one in configurePlayer so the asset request agrees with the
		// chosen player config.
		boolean previewOverride = (m_videoRequiresAuth && !m_authMgr.isAuthenticated());
		// Appends "&" to the playback ID only for previews. This marks the request as a preview.
		String videoPlaybackID = m_videoPlaybackID + ((previewOverride) ? "&" : "");

		m_dispatcher.post(new VideoAssetRequestedEvent());
		m_uiPlayer.setAdParameter("renderer.video.clickDetection", m_adClickable, 1);
		m_uiPlayer.initMedia(videoPlaybackID , p_token, getVideoAssetParams());
	}
	
	/**
	 * doBaseLoad
	 * @param	String p_ID
	 * @param	boolean p_requiresAuth
	 * @param	boolean p_live
	 */
	@Override
	protected void doBaseLoad(String p_ID, boolean p_requiresAuth, boolean p_live)
	{	
		// For live streams nothing more happens here: no playhead is fetched and createPlayer is
		// not called from this method.
		m_ableToLoad = true;
		m_videoPlaybackID = p_ID;
		m_videoRequiresAuth = p_requiresAuth;			
		m_liveMode = p_live;
		// Resets any saved seek so a new video does not inherit the last video's position.
		m_startPosition = 0;

		//if it's not a live stream - we need the playhead
		if(!p_live)
		{
			stateBasedService.getPlayheadForShow(p_ID, new AsyncDataHandler()
			{
				// A failed playhead lookup still creates the player, so playback starts from 0.
				@Override public void onFailed(Throwable p_error){createPlayer();}
				@Override public void onSucceeded(Object p_response)
				{
					PlayHead playHead = (PlayHead)p_response;
					
					//set the start position - if the played amount equals the duration of the show always start from 0
					m_startPosition = (playHead.playHead == m_video.duration) ? 0 : playHead.playHead;
					createPlayer();
				}
			});
		}
	}
	
	@Override
	protected Map<String, Map<String, String>> getVideoAssetParams()
	{
		Map<String, Map<String, String>> params = super.getVideoAssetParams();

		if(m_startPosition != 0)
		{
			// Assumes the parent's params already contain a "playConfigOverrides" map. The seek is
			// used once, then cleared. onCvpPlayhead sets it again during playback.
			params.get("playConfigOverrides").put("seek", m_startPosition+"");
			m_startPosition = 0;
		}
		
		return params;
	}

	@Override
	public void onCvpPaused(String p_playerID, String p_contentID, boolean p_paused)
	{
		super.onCvpPaused(p_playerID, p_contentID, p_paused);
		
		//store the playhead for episodes and shorts
		if(m_video.contentType == VideoContentType.EPISODE || m_video.contentType == VideoContentType.SHORT)
			stateBasedService.setPlayHead(p_contentID, getPosition(), new AsyncDataHandler(){});
	}
	
	private int m_lastPosition;
	private boolean m_saveValue;
	
	/**
	 * Takes a position snapshot for the next onCvpStop to store. By stop time getPosition() may no
	 * longer give the watched position.
	 */
	public void saveStateBased()
	{
		m_lastPosition = getPosition();
		m_saveValue = true;
	}
	
	@Override
	public void onCvpStop(String p_playerID, String p_contentID)
	{
		super.onCvpStop(p_playerID, p_contentID);
		
		// Saves only once per saveStateBased call, because the flag is cleared after the save.
		if(m_saveValue && (m_video.contentType == VideoContentType.EPISODE || m_video.contentType == VideoContentType.SHORT))
		{
			stateBasedService.setPlayHead(p_contentID, m_lastPosition, new AsyncDataHandler(){});
			m_saveValue = false;
		}
	}
	
	@Override
	public void onCvpCompleted(String p_playerID, String p_contentID)
	{
		super.onCvpCompleted(p_playerID, p_contentID);

		//fire the state based update for the completed show
		if(m_video.contentType == VideoContentType.EPISODE || m_video.contentType == VideoContentType.SHORT)		{
			stateBasedService.setPlayHead(p_contentID, m_video.duration, new AsyncDataHandler()			{});		}		
	}
	
	@Override
	protected void getAuthToken()
	{
		//if we're already authenticated we don't have to go through the authenticate phase - just continue up the setup stack
		if(m_authMgr.isAuthenticated())
			super.getAuthToken();
		else
			loadVideoAsset(null);
	}
	
	@Override
	@Subscribe
	public void onAuthStateChanged(AuthStateEvent p_event)
	{
		// Only a login on an auth-only video triggers a reload, which replaces the preview with
		// the full asset. Loading is blocked when no video is set.
		if(m_videoRequiresAuth && p_event.loggedIn)
		{
			m_ableToLoad = m_video != null;			
			unloadPlayer();
			load();
		}
	}
	
	@Override
	public void onCvpPlayhead(String p_playerID, int p_playSec, int p_bufSec, int p_duration, int p_seekableRangeStart, int p_seekableRangeEnd)
	{
		super.onCvpPlayhead(p_playerID, p_playSec, p_bufSec, p_duration, p_seekableRangeStart, p_seekableRangeEnd);
		
		// Tracks the current position so a reload, such as after login, seeks back here.
		m_startPosition = getPosition();
	}	
}
