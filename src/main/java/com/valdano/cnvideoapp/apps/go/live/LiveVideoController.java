package com.valdano.cnvideoapp.apps.go.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.live.video.UILiveVideoPlayer;
import com.valdano.cnvideoapp.simulcast.constants.Channel;
import com.valdano.cnvideoapp.simulcast.delegates.ChannelChangedListener;
import com.valdano.cnvideoapp.simulcast.utils.SimulcastManager;
import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthStateEvent;

/**
 * Fragment that hosts the live player. The channel name travels in the arguments under the key
 * "channel".
 */
public class LiveVideoController extends BaseFragment
{
	/**
	 * Creates a new instance of {@code LiveVideoController} without arguments.
	 */
	public static LiveVideoController newInstance()
	{
		return new LiveVideoController();
	}

	/**
	 * Creates a new instance of {@code LiveVideoController} with the specified channel.
	 *
	 * @param p_channel The channel.
	 */
	public static LiveVideoController newInstance (String p_channel)
	{
		Bundle args = new Bundle();
		args.putString("channel", p_channel);
		return LiveVideoController.newInstance(args);
	}

	/**
	 * Creates a new instance of {@code LiveVideoController}.
	 *
	 * @param p_args Arguments to add to the {@code Fragment}.
	 */
	public static LiveVideoController newInstance (Bundle p_args)
	{
		LiveVideoController fragment = new LiveVideoController();
		// A null bundle becomes an empty one, so getArguments is never null for instances made
		// here.
		fragment.setArguments(p_args == null ? new Bundle() : p_args);
		return fragment;
	}

	////////////////////////////////////////
	// Protected properties
	////////////////////////////////////////

	/**
	 * The {@code AuthManager} instance.
	 */
	@Inject protected AuthManager m_authMgr;

	/**
	 * The currently selected channel.
	 */
	protected String m_channel;

	/**
	 * The {@code Model} instance.
	 */
	@Inject protected Model m_model;

	/**
	 * The {@code SimulcastManager} instance.
	 */
	@Inject protected SimulcastManager m_simulcastMgr;

	/**
	 * The {@code TrackingManager} instance.
	 */
	@Inject protected TrackingManager m_trackingMgr;

	/**
	 * The container {@code UIComponent}.
	 */
	protected UIComponent m_uiContainer;

	/**
	 * The {@code UILiveVideoPlayer} instance.
	 */
	protected UILiveVideoPlayer m_uiPlayer;

	////////////////////////////////////////
	// Public methods
	////////////////////////////////////////

	/**
	 * Loads the channel given in the arguments.
	 *
	 * @param p_args The arguments.
	 */
	public void setup (Bundle p_args)
	{
		String channel = (p_args == null ? null : p_args.getString("channel"));
		this.load(channel);
	}

	/**
	 * Loads the specified channel.
	 *
	 * @param p_channel The channel.
	 *
	 * @see #m_channel
	 */
	public void load (String p_channel)
	{
		// A null or unrecognised channel name falls back to the closest available simulcast
		// channel. A valid name is passed through as given.
		String channel = (Channel.create(p_channel) == Channel.UNKNOWN ? m_simulcastMgr.getClosestAvailableChannel().name() : p_channel);

		// only load if
		//    1. not already loaded
		//    2. different channel
		//       AND
		//       UI is created
		if ((m_channel == null) || (!m_channel.equalsIgnoreCase(channel) && (m_uiContainer != null)))
		{
			Video video = new Video();
			video.requiresAuth = true;
			video.contentType = VideoContentType.SIMULCAST;
			// ID and playback ID are both the channel block's ID. UILiveVideoDisplay checks that
			// ID with the simulcast manager.
			video.ID = video.playbackID = m_simulcastMgr.getChannelBlock(channel).ID;
			video.title = "simulcast " + channel.toLowerCase();

			// Set before the player loads, so a later call for the same name, in any letter case,
			// is skipped.
			m_channel = channel;
			m_uiPlayer.setChannel(Channel.create(channel));
			m_uiPlayer.load(video);
		}
	}

	////////////////////////////////////////
	// Protected methods
	////////////////////////////////////////

	@Override
	public void onSaveInstanceState(Bundle p_outState)
	{
		super.onSaveInstanceState(p_outState);

		// onCreateView reads the channel back from here after recreation.
		p_outState.putString("channel", m_channel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override protected void setLifeCycleState (FragmentLifeCycleState p_state)
	{
		super.setLifeCycleState(p_state);

		// m_uiPlayer stays null until onCreateView runs init. States set before then reach only
		// the fragment.
		if (m_uiPlayer != null) m_uiPlayer.setLifeCycleState(p_state);
	}

	/**
	 * Initializes the UI.
	 */
	protected void init()
	{
		final Activity ctx = getActivity();

		// create UI
		m_uiPlayer = new UILiveVideoPlayer(ctx);
		m_uiPlayer.configure(ctx, m_authMgr, m_model.config.video.cvp);
		m_uiPlayer.setChannelChangedListener(new ChannelChangedListener() { public void onChannelChanged (Channel p_value) { load(p_value.name()); } });

		// initialize UI
		m_uiContainer = new UIComponent(ctx);
		m_uiContainer.addView(m_uiPlayer);
	}

	////////////////////////////////////////
	// Event listeners
	////////////////////////////////////////

	/**
	 * Handler for {@code AuthStateEvent}.
	 *
	 * @param p_event The event.
	 */
	@Subscribe public void onAuthStateChanged (AuthStateEvent p_event)
	{
		// A null provider hides the co-branding image in the overlay.
		m_uiPlayer.setProvider(m_authMgr.getSelectedProvider());
	}

	////////////////////////////////////////
	// BaseFragment methods
	////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
	@Override public View onCreateView (LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
	{
		super.onCreateView(p_inflater, p_container, p_savedInstanceState);

		// attempt to retrieve saved arguments
		Bundle args = (p_savedInstanceState == null ? this.getArguments() : p_savedInstanceState);

		// load optional value
		String channel = (args != null ? args.getString("channel") : null);

		// create if not previously created
		if (m_uiContainer == null)
		{
			// initialize UI
			init();

			// load channel
			load(channel);
		}

		// The container outlives view recreation, so init and the first load run only while it is
		// null. Later calls reuse the existing player.
		return m_uiContainer.remove();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void onPause()
	{
		super.onPause();

		// Paired with addListener in onResume. Auth events are not received while paused.
		m_authMgr.removeListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void onResume()
	{
		super.onResume();

		m_authMgr.addListener(this);
		// The handler ignores its event, so null is passed. This picks up any provider change made
		// while paused.
		this.onAuthStateChanged(null);
		m_trackingMgr.track(new PageViewedTrack("/livetv", "watch", "live tv", true));
	}
}
