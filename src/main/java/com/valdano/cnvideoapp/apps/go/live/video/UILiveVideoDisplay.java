/*
 * Extends the shared video display with live and simulcast handling. It swaps in a live sign-in
 * screen, shows a countdown view while a simulcast stream is not yet available, and starts
 * playback once it is. SimulcastManager drives this through state events. The display registers
 * with it while a simulcast video is loaded or resumed, and unregisters on pause or on a new load.
 * updateSimulcastState adds the countdown and, when the stream appears, calls doLoad to start
 * playback.
 */
package com.valdano.cnvideoapp.apps.go.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.android.CvpError;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.utils.ResourceUtil;
import com.valdano.cnvideoapp.apps.go.common.video.display.AbstractUIVideoDisplay;
import com.valdano.cnvideoapp.simulcast.events.SimulcastStateEvent;
import com.valdano.cnvideoapp.simulcast.utils.SimulcastManager;
import com.valdano.tve.AuthStateEvent;
import com.valdano.video.cvp.CVPUtil;
import com.valdano.video.cvp.UIVideo;

public class UILiveVideoDisplay extends AbstractUIVideoDisplay
{
	////////////////////////////////////////
	// protected properties
	////////////////////////////////////////

	/**
	 * The {@code SimulcastManager} instance.
	 */
	 @Inject protected SimulcastManager m_simulcastMgr;

	/**
	 * The {@code UISimulcastCountdown} instance.
	 */
	protected UISimulcastCountdown m_uiSimulcastCountdown;

	////////////////////////////////////////
	// constructor
	////////////////////////////////////////

	public UILiveVideoDisplay (Context p_context)
	{
		super(p_context);
	}

	public UILiveVideoDisplay (Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UILiveVideoDisplay (Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	////////////////////////////////////////
	// public methods
	////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
	@Override public UIVideo load(String p_ID, boolean p_requiresAuth, boolean p_live)
	{
		// Stopping the manager first keeps the old video's simulcast events from reaching this
		// display while the new one loads; doLoad registers again if the new video is a simulcast.
		stopSimulcastManager();
		removeModals();

		return super.load(p_ID, p_requiresAuth, p_live);
	}

	////////////////////////////////////////
	// protected methods
	////////////////////////////////////////

	@Override protected void createUI()
	{
		final Context ctx = getContext();

		setContentView(R.layout.live_video_display);

		super.createUI();

		m_uiAuthenticate = new UILiveAuthenticate(ctx);

		m_uiAuthenticate.setLoginOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				m_authMgr.login(m_activity, UILiveVideoDisplay.this);
			}
		});

		m_uiSimulcastCountdown = new UISimulcastCountdown(ctx);

		m_uiStatus.setButtonOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				createPlayer();
			}
		});
	}

	@Override protected void doLoad()
	{
		boolean isSimulcast = m_simulcastMgr.isSimulcast(m_video.ID);

		removeModals();

		// Playback starts only when the stream is available now. An upcoming simulcast skips this
		// step, and updateSimulcastState below shows the countdown for it.
		if (m_simulcastMgr.isAvailable(m_video.ID))
		{
			m_uiStatus.setVisibility(View.VISIBLE);

			doBaseLoad(m_video.playbackID, m_video.requiresAuth, true);
		}

		if (isSimulcast)
		{
			// Removing before adding keeps this display registered only once, even if doLoad runs
			// again while it is already listening.
			m_simulcastMgr.removeListener(this);
			m_simulcastMgr.addListener(this);
			m_simulcastMgr.start();
			updateSimulcastState();
		}
		else
		{
			stopSimulcastManager();
		}
	}

	@Override protected void removeModals()
	{
		super.removeModals();

		m_uiSimulcastCountdown.remove();
	}

	@Override protected void setPauseState()
	{
		super.setPauseState();

		stopSimulcastManager();
	}

	@Override protected void setResumeState()
	{
		super.setResumeState();

		if (m_simulcastMgr.isSimulcast(m_videoPlaybackID))
		{
			m_simulcastMgr.addListener(this);
			m_simulcastMgr.start();
			updateSimulcastState();
		}
	}

	protected void stopSimulcastManager()
	{
		m_simulcastMgr.stop();
		m_simulcastMgr.removeListener(this);
	}

	protected void updateSimulcastState()
	{
		String ID = m_videoPlaybackID;

		if (m_simulcastMgr.isSimulcast(ID) && (m_video != null))
		{
			boolean streamAvailable = m_simulcastMgr.isAvailable(ID);

			if (streamAvailable)
			{
				// An attached countdown means the stream has just become available, so playback
				// starts. doLoad removes the countdown first, so its own call back into this
				// method finds it detached and does not loop.
				if (m_uiSimulcastCountdown.getParent() != null) doLoad();

				m_uiSimulcastCountdown.remove();
			}
			else
			{
				if (m_uiSimulcastCountdown.getParent() == null)
				{
					// This runs only on the first unavailable update: it blocks loading, hides the
					// status view and closes the player before showing the countdown. Later
					// updates only refresh the remaining time.
					m_ableToLoad = false;

					m_uiStatus.setVisibility(GONE);
					close();

					m_uiContent.addView(m_uiSimulcastCountdown);
				}

				m_uiSimulcastCountdown.update(m_simulcastMgr.getTimeUntilStart(ID));
			}
		}
	}

	////////////////////////////////////////
	// AuthManager event handlers
	////////////////////////////////////////

    @Subscribe @Override public void onAuthStateChanged (AuthStateEvent p_event)
	{
		super.onAuthStateChanged(p_event);
	}

	////////////////////////////////////////
	// CVPPlayer event listeners
	////////////////////////////////////////

	@Override public void onCvpError (String playerId, String msg, CvpError cvpError)
	{
		super.onCvpError(playerId, msg, cvpError);

		boolean retry = true;

		// These three errors get the player's own message and no retry button. Any other code
		// shows the generic error label with retry, and that button recreates the player.
		switch(cvpError.getErrorCode())
		{
			case DRM_ERROR:
			case NO_MEDIA_FOR_KEY:
			case REGIONAL_BLACKOUT_ERROR:

				retry = false;
				break;
		}

		m_uiStatus.showError((retry ? ResourceUtil.getErrorLabelString(getContext()) : CVPUtil.getErrorMessage(cvpError, msg)), retry);
	}

	///////////////////////////////////////
	// SimulcastEventHandlers
	//////////////////////////////////////

	@Subscribe public void onSimulcastStateChanged (SimulcastStateEvent p_event)
	{
		updateSimulcastState();
	}
}
