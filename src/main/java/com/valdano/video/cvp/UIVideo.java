/*
 * Wraps a CvpPlayer inside this FrameLayout-based view and turns host lifecycle states, login and
 * token results, and player callbacks into events posted on an Otto bus. The usual flow is
 * configure (activity, auth manager, config), then load with an ID. That load either starts a
 * login or creates a player. The player's init callback then requests a token or loads the asset
 * directly, and initMedia finally starts the content. Player callbacks enter through m_cvpHandler
 * and are reposted to the main looper before they update flags and post bus events. A static weak
 * map of instances lets a resuming view close every other view's player, and the static captions
 * flag is shared by all instances.
 */
package com.valdano.video.cvp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jalsator.ads.common.events.AdCompletedEvent;
import com.jalsator.ads.common.events.AdPlayheadChangedEvent;
import com.jalsator.ads.common.events.AdStartedEvent;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valdano.android.CvpError;
import com.valdano.android.PlayerConstants;
import com.valdano.android.analytics.AnalyticEventListener;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.commons.beans.CustomTimingEvent;
import com.valdano.android.commons.beans.VideoXmlBean;
import com.valdano.android.player.CvpPlayer;
import com.valdano.android.player.CvpPlayerCallback;
import com.valdano.android.regionalBlackout.BlackoutManager;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthStateEvent;
import com.valdano.tve.AuthTokenHandler;
import com.valdano.tve.IAuthLoginHandler;
import com.valdano.video.analytics.Referrer;
import com.valdano.video.cvp.events.PlayerInitializedEvent;
import com.valdano.video.cvp.events.PlayerUnloadedEvent;
import com.valdano.video.cvp.events.VideoAssetRequestedEvent;
import com.valdano.video.cvp.events.VideoAuthRequestedEvent;
import com.valdano.video.cvp.events.VideoBufferChangedEvent;
import com.valdano.video.cvp.events.VideoClosedCaptionsReceivedEvent;
import com.valdano.video.cvp.events.VideoCompletedEvent;
import com.valdano.video.cvp.events.VideoCreditsEndEvent;
import com.valdano.video.cvp.events.VideoCreditsStartEvent;
import com.valdano.video.cvp.events.VideoDurationChangedEvent;
import com.valdano.video.cvp.events.VideoFailedEvent;
import com.valdano.video.cvp.events.VideoMarkersChangedEvent;
import com.valdano.video.cvp.events.VideoPausedEvent;
import com.valdano.video.cvp.events.VideoPlayheadChangedEvent;
import com.valdano.video.cvp.events.VideoStartedEvent;
import com.valdano.video.cvp.events.VideoStoppedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The view serves as its own login handler, token handler, analytics listener and blackout
 * listener; login callbacks are passed on to m_authLoginHandler when one is set.
 */
public class UIVideo extends UIComponent implements IAuthLoginHandler, AuthTokenHandler, AnalyticEventListener, BlackoutManager.OnEnteredBlackoutRegion
{
	/**
	 * Cleared by doBaseLoad while a login is pending and set by createPlayer, so the no-argument
	 * load() only rebuilds a player for an ID that was already accepted.
	 */
	protected boolean m_ableToLoad;
	protected boolean m_adClickable;
	/**
	 * Written directly on the player's callback thread in onCvpAdStarted and onCvpAdEnded, before
	 * the matching handler is posted, so isAd and touch interception change at once.
	 */
	protected boolean m_adPlaying;
	protected boolean m_inResumeState;
	/**
	 * Guards setAuthListener so the manager never gets this listener added or removed twice.
	 */
	protected boolean m_listeningToAuthMgr;
	protected boolean m_liveMode;
	protected boolean m_muted;
	/**
	 * Together with m_started this drives isPlaying; playhead, play, pause, stop and completion
	 * callbacks rewrite it.
	 */
	protected boolean m_paused;
	/**
	 * Becomes true only in onCvpPlayStarted and false only in unloadPlayer; pause() and play() do
	 * nothing until it is true.
	 */
	protected boolean m_started;
	protected boolean m_videoRequiresAuth;

	protected Activity m_activity;
	protected AuthManager m_authMgr;
	protected BlackoutManager.OnEnteredBlackoutRegion m_blackoutHandler;
	protected CvpPlayerCallback m_cvpHandler;
	protected CVPConfig m_config;
	protected Handler m_threadHandler;
	protected IAuthLoginHandler m_authLoginHandler;
	/**
	 * Last applied state name; repeats are compared without case and ignored.
	 */
	protected String m_lifeCycleState;
	protected String m_videoPlaybackID;
	protected Referrer m_referrer;
	protected Bus m_dispatcher;
	/**
	 * Static, so one value applies to every instance; the static block seeds it from CvpPlayer and
	 * setCaptionsEnabled changes it for all views.
	 */
	protected static boolean k_captionsEnabled;
	protected CvpPlayer m_uiPlayer;
	/**
	 * Weak keys let a view that never reaches DESTROYED still be collected; the values are always
	 * null and unused.
	 */
	protected static WeakHashMap<UIVideo, Object> k_videoInstances;

	public UIVideo(Context context)
	{
		super(context);
	}

	public UIVideo(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}

	public UIVideo(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public boolean isAd()
	{
		return m_adPlaying;
	}

	public UIVideo setAdClickable(boolean p_value)
	{
		m_adClickable = p_value;
		return this;
	}

	public UIVideo setAuthLoginHandler(IAuthLoginHandler p_value)
	{
		m_authLoginHandler = p_value;
		return this;
	}

	public boolean isCaptionsEnabled()
	{
		return k_captionsEnabled;
	}

	public UIVideo setCaptionsEnabled(boolean p_value)
	{
		// Only a real change is pushed to a live player; a player created later receives the flag
		// in onCvpPlayerInit.
		if (p_value != k_captionsEnabled)
		{
			k_captionsEnabled = p_value;
			if (m_uiPlayer != null)
			{
				m_uiPlayer.setCaptions(p_value);
			}
		}
		return this;
	}

	public int getDuration()
	{
		// Returns 0 when no player exists, the same value as a zero-length video.
		return m_uiPlayer != null ? m_uiPlayer.getDuration() : 0;
	}

	public UIVideo setLifeCycleState(ActivityLifeCycleState p_value)
	{
		return setLifeCycleState(p_value.name());
	}

	public UIVideo setLifeCycleState(FragmentLifeCycleState p_value)
	{
		return setLifeCycleState(p_value.name());
	}

	public UIVideo setLifeCycleState(String p_value)
	{
		// Null, or the current state in any letter case, is ignored; for example "resumed" after
		// "RESUMED" does nothing.
		if (!(p_value == null || p_value.equalsIgnoreCase(m_lifeCycleState)))
		{
			// Set before the branches run so setAuthListener(true) in setResumeState sees the
			// resumed state; every other state clears it.
			m_inResumeState = p_value.equalsIgnoreCase(ActivityLifeCycleState.RESUMED.name());
			m_lifeCycleState = p_value;
			if (p_value.equalsIgnoreCase(ActivityLifeCycleState.DESTROYED.name()))
			{
				setDestroyState();
			}
			else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.PAUSED.name()))
			{
				setPauseState();
			}
			else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.RESUMED.name()))
			{
				// Other instances are closed first so only this view holds a player.
				// setResumeState resumes an existing player, and load() rebuilds one only if a
				// player was unloaded after an accepted load.
				closeOtherActiveInstances();
				setResumeState();
				load();
			}
			else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.STOPPED.name()))
			{
				setStopState();
			}
		}
		return this;
	}

	public boolean isMuted()
	{
		return m_muted;
	}

	public UIVideo setMuted(boolean p_value)
	{
		if (p_value != m_muted)
		{
			m_muted = p_value;
			doMuteChange();
		}
		return this;
	}

	public boolean isPlaying()
	{
		// True from onCvpPlayStarted until the next pause, stop, completion or unload; a later
		// playhead callback sets it true again.
		return m_started && !m_paused;
	}

	public int getPosition()
	{
		return m_uiPlayer != null ? (m_uiPlayer.getCurrentPosition()) : 0;
	}

	public UIVideo setPosition(int p_value)
	{
		if (m_uiPlayer != null)
		{
			m_uiPlayer.seekTo(p_value);
		}
		return this;
	}

	public UIVideo setReferrer(Referrer p_value)
	{
		m_referrer = p_value;
		return this;
	}

	public UIVideo addListener(Object p_value)
	{
		m_dispatcher.register(p_value);
		return this;
	}

	/**
	 * Unloads the player but keeps the ID and m_ableToLoad, so a later RESUMED state recreates it
	 * through load().
	 */
	public UIVideo close()
	{
		if (m_uiPlayer != null)
		{
			unloadPlayer();
		}
		return this;
	}

	public UIVideo configure(Activity p_activity)
	{
		return configure(p_activity, null, null);
	}

	public UIVideo configure(Activity p_activity, AuthManager p_authMgr)
	{
		return configure(p_activity, p_authMgr, null);
	}

	public UIVideo configure(Activity p_activity, AuthManager p_authMgr, CVPConfig p_config)
	{
		// Unregisters from the old manager before swapping, then registers with the new one;
		// registration only happens once the view is attached and resumed.
		setAuthListener(false);
		m_activity = p_activity;
		m_authMgr = p_authMgr;
		m_config = p_config;
		setAuthListener(true);
		return this;
	}

	public UIVideo load()
	{
		// Does nothing until doBaseLoad has accepted an ID without a pending login, and never
		// replaces a player that already exists.
		if (m_ableToLoad && m_uiPlayer == null)
		{
			createPlayer();
		}
		return this;
	}

	public UIVideo load(String p_ID)
	{
		return load(p_ID, false);
	}

	public UIVideo load(String p_ID, boolean p_requiresAuth)
	{
		return load(p_ID, p_requiresAuth, false);
	}

	public UIVideo load(String p_ID, boolean p_requiresAuth, boolean p_live)
	{
		// The shorter overloads default both requiresAuth and live to false.
		doBaseLoad(p_ID, p_requiresAuth, p_live);
		return this;
	}

	public UIVideo pause()
	{
		// The flag is set only when a started player reports it can pause; otherwise the call is
		// dropped silently.
		if (m_uiPlayer != null && m_uiPlayer.canPause() && m_started)
		{
			m_paused = true;
			m_uiPlayer.pause();
		}
		return this;
	}

	public UIVideo play()
	{
		if (m_uiPlayer != null && m_started)
		{
			m_paused = false;
			m_uiPlayer.resume();
		}
		return this;
	}

	public UIVideo processAdClick()
	{
		// Clicks are forwarded only while the ad flag is set by the player callbacks.
		if (m_uiPlayer != null && m_adPlaying)
		{
			m_uiPlayer.processAdClick();
		}
		return this;
	}

	public UIVideo removeListener(Object p_value)
	{
		m_dispatcher.unregister(p_value);
		return this;
	}

	public UIVideo saveState()
	{
		if (m_uiPlayer != null)
		{
			m_uiPlayer.onSaveInstanceState();
		}
		return this;
	}

	public UIVideo stop()
	{
		if (m_uiPlayer != null)
		{
			m_uiPlayer.stop();
		}
		return this;
	}

	protected void authenticate()
	{
		// This view is passed as the login handler, so completion arrives in onAuthLoginCompleted,
		// which creates the player.
		m_authMgr.login(m_activity, this);
	}

	protected void closeOtherActiveInstances()
	{
		// close() only unloads a player and never removes map entries, so the key set is not
		// changed during this loop.
		for (final UIVideo video : k_videoInstances.keySet())
		{
			if (video != this)
			{
				video.close();
			}
		}
	}

	protected void doBaseLoad(String p_ID, boolean p_requiresAuth, boolean p_live)
	{
		// For example, load("x", true, false) with an unauthenticated manager unloads any player,
		// starts a login and leaves this false; onAuthLoginCompleted later calls createPlayer,
		// which sets it back. m_authMgr must be non-null whenever p_requiresAuth is true.
		m_ableToLoad = false;
		m_videoPlaybackID = p_ID;
		m_videoRequiresAuth = p_requiresAuth;
		m_liveMode = p_live;
		if (p_requiresAuth && !m_authMgr.isAuthenticated())
		{
			unloadPlayer();
			authenticate();
		}
		else
		{
			m_ableToLoad = true;
			createPlayer();
		}
	}

	protected void init()
	{
		super.init();
		k_videoInstances.put(this, null);
		m_adClickable = true;
		m_adPlaying = false;
		// The Handler targets the main looper, and every callback below reposts its work there,
		// whatever thread the player calls from.
		m_threadHandler = new Handler(getContext().getMainLooper());
		m_blackoutHandler = new BlackoutManager.OnEnteredBlackoutRegion()
		{
			@Override
			public void onEnteredBlackoutRegion(final BlackoutManager.ErrorResult errorResult)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onEnteredBlackoutRegion(errorResult);
					}
				});
			}
		};
		// Each override only reposts to the matching method on this view; the ad start and end
		// overrides also flip m_adPlaying before posting.
		m_cvpHandler = new CvpPlayerCallback()
		{
			@Override
			public void onAudioOnly(final Boolean p_isAudio)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onAudioOnly(p_isAudio);
					}
				});
			}

			@Override
			public void onCvpCustomTimingEvent(final CustomTimingEvent.CustomTimingEventResponse customTimingEventResponse)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpCustomTimingEvent(customTimingEventResponse);
					}
				});
			}

			@Override
			public void onPlayerInit(final String p_playerID)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpPlayerInit(p_playerID);
					}
				});
			}

			@Override
			public void onMediaInit(final String p_playerID, final String p_contentID, final VideoXmlBean p_videoBean)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpMediaInit(p_playerID, p_contentID, p_videoBean);
					}
				});
			}

			@Override
			public void onClosedCaptionData(final String p_playerID, final List<ClosedCaptionTrack> p_tracks)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpClosedCaptionsReceived(p_playerID, p_tracks);
					}
				});
			}

			@Override
			public void onCvpStop(final String p_playerID, final String p_contentID)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpStop(p_playerID, p_contentID);
					}
				});
			}

			@Override
			public void onCvpPlayhead(final String p_playerID, final int p_playSec, final int p_bufferSec, final int p_duration, final int p_seekableRangeStart, final int p_seekableRangeEnd)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpPlayhead(p_playerID, p_playSec, p_bufferSec, p_duration, p_seekableRangeStart, p_seekableRangeEnd);
					}
				});
			}

			@Override
			public void onCvpPlay(final String p_playerID, final String p_contentID)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpPlayStarted(p_playerID, p_contentID);
					}
				});
			}

			@Override
			public void onCvpPaused(final String p_playerID, final String p_contentID, final boolean p_paused)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpPaused(p_playerID, p_contentID, p_paused);
					}
				});
			}

			@Override
			public void onCvpMidrollList(final String p_playerID, final ArrayList<Integer> p_midrolls)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpMidrollList(p_playerID, p_midrolls);
					}
				});
			}

			@Override
			public void onCvpError(final String p_playerID, final String p_errorMsg, final CvpError p_error)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpError(p_playerID, p_errorMsg, p_error);
					}
				});
			}

			@Override
			public void onCvpCompleted(final String p_playerID, final String p_contentID)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpCompleted(p_playerID, p_contentID);
					}
				});
			}

			@Override
			public void onCvpBuffering(final String p_playerID, final String p_contentID, final int p_bufferingState)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpBuffering(p_playerID, p_contentID, p_bufferingState);
					}
				});
			}

			@Override
			public void onCvpBegin(final String p_playerID, final String p_contentID)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpBegin(p_playerID, p_contentID);
					}
				});
			}

			@Override
			public void onCvpAdCreativeEnded(final String p_playerID, final Map<String, Object> p_params)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpAdCreativeEnded(p_playerID, p_params);
					}
				});
			}

			@Override
			public void onCvpAdCreativeStarted(final String p_playerID, final Map<String, Object> p_params)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpAdCreativeStarted(p_playerID, p_params);
					}
				});
			}

			@Override
			public void onCvpAdStarted(final String p_playerID)
			{
				// Set before posting so isAd() and onInterceptTouchEvent react before
				// AdStartedEvent is delivered.
				m_adPlaying = true;
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpAdStarted(p_playerID);
					}
				});
			}

			@Override
			public void onCvpAdPlayhead(final String p_playerID, final double p_val1, final double p_val2, final double p_val3, final String p_val4)
			{
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpAdPlayhead(p_playerID, p_val1, p_val2, p_val3, p_val4);
					}
				});
			}

			@Override
			public void onCvpAdEnded(final String p_playerID)
			{
				m_adPlaying = false;
				m_threadHandler.post(new Runnable()
				{
					public void run()
					{
						UIVideo.this.onCvpAdEnded(p_playerID);
					}
				});
			}
		};
	}

	protected void setAuthListener(boolean p_value)
	{
		// With no manager this is a no-op. Registering needs a request, an attached window and the
		// resumed state, so whichever of configure, onAttachedToWindow or RESUMED comes last
		// completes it.
		if (m_authMgr != null)
		{
			if (m_listeningToAuthMgr && !p_value)
			{
				m_listeningToAuthMgr = false;
				m_authMgr.removeListener(this);
			}
			else if (!m_listeningToAuthMgr && p_value && m_attachedToWindow && m_inResumeState)
			{
				m_listeningToAuthMgr = true;
				m_authMgr.addListener(this);
			}
		}
	}

	protected void getAuthToken()
	{
		if (m_authMgr != null)
		{
			// The request event is posted before the token call; the result returns through
			// onAuthTokenRequestSucceeded or onAuthTokenRequestFailed.
			m_dispatcher.post(new VideoAuthRequestedEvent());
			m_authMgr.getAuthToken(this);
		}
	}

	protected void configurePlayer()
	{
		if (m_config != null)
		{
			// Runs only when a config was supplied; the "default" entry of playerContext is used,
			// and the configuration is set through a static call before each create.
			CvpPlayer.setAppConfiguration(new CVPConfigAdapter().
					setApplicationContext(getContext().getApplicationContext()).
					setAnalyticsContext(m_config.analyticsContext).
					setPlayerConfigContext(m_config.playerContext.get("default")).
					setPropertyName(m_config.property), m_config.config);
		}
	}

	protected void createPlayer()
	{
		// Any previous player is unloaded first, which posts PlayerUnloadedEvent, so a view holds
		// at most one player. Live content uses the PRIMETIME type and anything else uses
		// NEXSTREAM. Both listeners are attached before initPlayer starts the player.
		m_ableToLoad = true;
		unloadPlayer();
		configurePlayer();
		m_uiPlayer = CvpPlayer.create((m_liveMode) ? PlayerConstants.PlayerType.PRIMETIME : PlayerConstants.PlayerType.NEXSTREAM, m_activity, getVideoBase());
		m_uiPlayer.setAnalyticEventListener(this);
		m_uiPlayer.setPlayerListener(m_cvpHandler);
		m_uiPlayer.initPlayer();
		BlackoutManager.setOnEnteredBlackoutRegionListener(m_blackoutHandler);
	}

	protected void doAssetLoad(String p_token)
	{
		// Needs a non-null player; the token is null for content without auth.
		m_dispatcher.post(new VideoAssetRequestedEvent());

		// The ad click-detection setting is read from m_adClickable at asset load time; a later
		// setAdClickable call only changes touch interception until the next load.
		m_uiPlayer.setAdParameter("renderer.video.clickDetection", m_adClickable, 1);
		m_uiPlayer.initMedia(m_videoPlaybackID, p_token, getVideoAssetParams());
	}

	protected void doMuteChange()
	{
		if (m_uiPlayer != null)
		{
			if (m_muted)
			{
				m_uiPlayer.muteVideo();
			}
			else
			{
				m_uiPlayer.unmuteVideo();
			}
		}
	}

	protected FrameLayout getVideoBase()
	{
		return this;
	}

	protected Map<String, Map<String, String>> getVideoAssetParams()
	{
		// For an authenticated provider whose MVPD is "abc" the result is {"playConfigOverrides":
		// {"mvpdId": "abc"}}; otherwise the key is still present with an empty inner map.
		Map<String, Map<String, String>> configOverrides = new HashMap<String, Map<String, String>>();
		HashMap<String, String> playerOverrides = new HashMap<String, String>();
		if (m_authMgr != null && m_authMgr.isAuthenticated())
		{
			playerOverrides.put("mvpdId", m_authMgr.getSelectedProvider().getMVPD());
		}
		configOverrides.put("playConfigOverrides",playerOverrides);
		return configOverrides;
	}

	protected void loadVideoAsset(String p_token)
	{
		doAssetLoad(p_token);
	}

	protected void setDestroyState()
	{
		// Leaves the static map so other views stop closing it. The player gets onStop then
		// onDestroy, without close(), without PlayerUnloadedEvent and without resetting m_started.
		m_adPlaying = false;
		k_videoInstances.remove(this);
		if (m_uiPlayer != null)
		{
			m_uiPlayer.onStop();
			m_uiPlayer.onDestroy();
			m_uiPlayer = null;
		}
	}

	protected void setPauseState()
	{
		// Stops listening to auth changes before the player is paused.
		setAuthListener(false);
		if (m_uiPlayer != null)
		{
			m_uiPlayer.onPause();
		}
	}

	protected void setResumeState()
	{
		setAuthListener(true);
		if (m_uiPlayer != null)
		{
			m_uiPlayer.onResume();
			// Exceptions from resume are discarded, so onResume still takes effect even if
			// resuming playback throws.
			try
			{
				m_uiPlayer.resume();
			}
			catch (Exception e)
			{
			}
		}
	}

	protected void setStopState()
	{
		if (m_uiPlayer != null)
		{
			m_uiPlayer.onStop();
		}
	}

	protected void unloadPlayer()
	{
		if (m_uiPlayer != null)
		{
			m_uiPlayer.close();
			m_uiPlayer.onDestroy();
			m_uiPlayer = null;
			// Resetting both flags makes isPlaying false and makes pause() and play() no-ops until
			// the next play start.
			m_paused = true;
			m_started = false;
			m_dispatcher.post(new PlayerUnloadedEvent());
		}
	}

	/**
	 * Analytics events are received and ignored here.
	 */
	public void onAnalyticEvent(String p_analyticName, String p_analyticType, Map<String, String> p_analyticData)
	{
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		setAuthListener(true);
	}

	public void onAudioOnly(boolean p_isAudio)
	{
	}

	@Override
	public void onAuthLoginCancelled()
	{
		if (m_authLoginHandler != null)
		{
			m_authLoginHandler.onAuthLoginCancelled();
		}
	}

	@Override
	public void onAuthLoginCompleted()
	{
		if (m_authLoginHandler != null)
		{
			m_authLoginHandler.onAuthLoginCompleted();
		}
		// The player is created after forwarding, whatever the login outcome; its init callback
		// then requests a token when auth is required.
		createPlayer();
	}

	@Override
	public void onAuthLoginSucceeded()
	{
		if (m_authLoginHandler != null)
		{
			m_authLoginHandler.onAuthLoginSucceeded();
		}
	}

	@Override
	public void onAuthLoginStarted()
	{
		if (m_authLoginHandler != null)
		{
			m_authLoginHandler.onAuthLoginStarted();
		}
	}

	@Subscribe
	public void onAuthStateChanged(AuthStateEvent p_event)
	{
		// Closes only when the content needs auth and the event reports a logged-out state.
		if (m_videoRequiresAuth && !p_event.loggedIn)
		{
			this.close();
		}
	}

	@Override
	public void onAuthTokenRequestFailed(String p_errorCode, String p_errorDescription)
	{
		// The error code and description are ignored; a fixed message is posted.
		m_dispatcher.post(new VideoFailedEvent("You are not authorized to view this content. Please contact your TV provider for further assistance."));
	}

	@Override
	public void onAuthTokenRequestSucceeded(String p_token)
	{
		// The asset loads directly with the received token, with no extra thread hop.
		loadVideoAsset(p_token);
	}

	public void onCvpAdCreativeEnded(String p_playerID, Map<String, Object> p_params)
	{
	}

	public void onCvpAdCreativeStarted(String p_playerID, Map<String, Object> p_params)
	{
	}

	public void onCvpAdEnded(String p_playerID)
	{
		m_dispatcher.post(new AdCompletedEvent());
	}

	public void onCvpAdPlayhead(String p_playerID, double p_playhead, double p_duration, double p_countdown, String p_adType)
	{
		// The callback's unnamed values map by position to playhead, duration, countdown and ad
		// type.
		m_dispatcher.post(new AdPlayheadChangedEvent(p_playhead, p_duration, p_countdown, p_adType));
	}

	public void onCvpAdStarted(String p_playerID)
	{
		m_dispatcher.post(new AdStartedEvent());
	}
	
	public void onCvpBegin(String p_playerID, String p_contentID)
	{
	}

	public void onCvpBuffering(String p_playerID, String p_contentID, int p_bufferingState)
	{
		m_dispatcher.post(new VideoBufferChangedEvent(p_bufferingState));
	}
	
	public void onCvpClosedCaptionsReceived(String p_playerID, List<ClosedCaptionTrack> p_tracks)
	{
		m_dispatcher.post(new VideoClosedCaptionsReceivedEvent(p_tracks));
	}
	
	public void onCvpCompleted(String p_playerID, String p_contentID)
	{
		// m_started stays true, so play() can still call resume after completion.
		m_paused = true;
		m_dispatcher.post(new VideoCompletedEvent());
	}

	public void onCvpError(String p_playerID, String p_errorMsg, CvpError p_error)
	{
		// CVPUtil builds the message shown to listeners from the error and the raw text.
		m_dispatcher.post(new VideoFailedEvent(CVPUtil.getErrorMessage(p_error, p_errorMsg)));
	}

	public void onCvpMidrollList(String p_playerID, ArrayList<Integer> p_midrollSlots)
	{
		m_dispatcher.post(new VideoMarkersChangedEvent(p_midrollSlots));
	}

	public void onCvpPaused(String p_playerID, String p_contentID, boolean p_paused)
	{
		// m_paused is set to true whatever p_paused holds; that value is only passed on in the
		// event.
		m_paused = true;
		m_dispatcher.post(new VideoPausedEvent(p_paused));
	}
	
	public void onCvpPlayerInit(String playerID)
	{
		// The callback is posted, so it can run after unloadPlayer; it is ignored if no player
		// remains.
		if (m_uiPlayer == null)
		{
			return;
		}
		// Mute and captions are applied before the asset is requested, and the auth flag picks
		// between a token request and a direct load with a null token.
		doMuteChange();
		m_dispatcher.post(new PlayerInitializedEvent());
		m_uiPlayer.setCaptions(isCaptionsEnabled());
		if (m_videoRequiresAuth)
		{
			getAuthToken();
		}
		else
		{
			loadVideoAsset(null);
		}
	}

	public void onCvpPlayStarted(String p_playerID, String p_contentID)
	{
		m_paused = false;
		m_started = true;
		m_dispatcher.post(new VideoStartedEvent());
		if (m_uiPlayer != null)
		{
			// Duration is read from the player once playback has started.
			m_dispatcher.post(new VideoDurationChangedEvent(m_uiPlayer.getDuration()));
		}
	}
	
	public void onCvpPlayhead(String p_playerID, int p_playSec, int p_bufSec, int p_duration, int p_seekableRangeStart, int p_seekableRangeEnd)
	{
		// Any playhead update counts as playing again, even after a pause callback.
		m_paused = false;
		m_dispatcher.post(new VideoPlayheadChangedEvent(p_playSec, p_bufSec, p_duration, p_seekableRangeStart, p_seekableRangeEnd));
	}
	
	public void onCvpStop(String p_playerID, String p_contentID)
	{
		m_paused = true;
		m_dispatcher.post(new VideoStoppedEvent());
	}

	public void onCvpMediaInit(String p_playerID, String p_contentID, VideoXmlBean p_videoBean) {
	}

	public void onCvpCustomTimingEvent(CustomTimingEvent.CustomTimingEventResponse p_response) {
		// ENTER maps to credits start and EXIT to credits end; other response types post nothing.
		if(p_response.getResponseType() == CustomTimingEvent.RESPONSE_TYPE.ENTER){
			m_dispatcher.post(new VideoCreditsStartEvent());
		}else if(p_response.getResponseType() == CustomTimingEvent.RESPONSE_TYPE.EXIT){
			m_dispatcher.post(new VideoCreditsEndEvent());
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Detaching always drops the auth listener; re-attaching registers it again only while
		// resumed.
		setAuthListener(false);
	}
	
	/**
	 * Runs on the main thread through m_blackoutHandler; a null error, or any code other than 1 or
	 * 2, gives the not-available message.
	 */
	@Override
	public void onEnteredBlackoutRegion(BlackoutManager.ErrorResult p_error)
	{
		// error codes 1 and 2 mean the location could not be determined
		if(p_error != null && ( p_error.errorCode == 1 || p_error.errorCode == 2))
			m_dispatcher.post(new VideoFailedEvent("Unable to retrieve your location.  Please check location services settings."));
		else
			m_dispatcher.post(new VideoFailedEvent("This content is not available in your area."));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event)
	{
		// While an ad plays and ads are not clickable, every touch is intercepted so child views
		// never receive it; otherwise the result of super.onTouchEvent decides.
		return (!m_adClickable && m_adPlaying)? true : super.onTouchEvent(p_event);
	}

	static
	{
		// Runs once when the class loads, so the captions default comes from CvpPlayer and the
		// instance map exists before any init runs.
		k_captionsEnabled = CvpPlayer.isCaptionsEnabled();
		k_videoInstances = new WeakHashMap<UIVideo, Object>();
	}
}
