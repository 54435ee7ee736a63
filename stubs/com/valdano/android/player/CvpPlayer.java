// Stand-in for the CVP player engine (com.valdano.android.player.CvpPlayer), which no registry
// serves: the called members only. It decodes and shows nothing: initPlayer reports the player
// ready, initMedia reports the media and its start, and the transport calls move a position that
// is reported back through the callback.
package com.valdano.android.player;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valdano.android.AppConfigInfo;
import com.valdano.android.PlayerConstants;
import com.valdano.android.analytics.AnalyticEventListener;
import com.valdano.android.commons.beans.VideoXmlBean;

import java.util.HashMap;
import java.util.Map;

public class CvpPlayer
{
	private static AppConfigInfo s_appConfig;
	private static String s_configURL;
	private static Object s_adManager;
	private static boolean s_captionsEnabled;

	private final PlayerConstants.PlayerType m_type;
	private final Activity m_activity;
	private final FrameLayout m_base;
	private final String m_playerID;
	private final Map<String, Object> m_adParameters = new HashMap<>();
	private AnalyticEventListener m_analyticListener;
	private CvpPlayerCallback m_callback;
	private String m_contentID;
	private int m_position;
	private int m_duration;
	private boolean m_playing;
	private boolean m_muted;
	private boolean m_captions;
	private int m_displayMode;
	private com.valdano.android.commons.beans.ClosedCaptionTrack m_captionTrack;

	private CvpPlayer(PlayerConstants.PlayerType p_type, Activity p_activity, FrameLayout p_base)
	{
		m_type = p_type;
		m_activity = p_activity;
		m_base = p_base;
		m_playerID = p_type.name().toLowerCase() + "-" + System.identityHashCode(this);
	}

	public static CvpPlayer create(PlayerConstants.PlayerType p_type, Activity p_activity, FrameLayout p_base)
	{
		return new CvpPlayer(p_type, p_activity, p_base);
	}

	public static void setAppConfiguration(AppConfigInfo p_info)
	{
		s_appConfig = p_info;
	}

	public static void setAppConfiguration(AppConfigInfo p_info, String p_configURL)
	{
		s_appConfig = p_info;
		s_configURL = p_configURL;
	}

	public static void setAdManager(Object p_adManager)
	{
		s_adManager = p_adManager;
	}

	public static boolean isCaptionsEnabled()
	{
		return s_captionsEnabled;
	}

	public void setAnalyticEventListener(AnalyticEventListener p_listener)
	{
		m_analyticListener = p_listener;
	}

	public void setPlayerListener(CvpPlayerCallback p_callback)
	{
		m_callback = p_callback;
	}

	public void initPlayer()
	{
		if(m_callback != null) m_callback.onPlayerInit(m_playerID);
	}

	public void setAdParameter(String p_name, Object p_value, int p_type)
	{
		m_adParameters.put(p_name, p_value);
	}

	public void initMedia(String p_contentID, String p_token, Map<String, ?> p_params)
	{
		m_contentID = p_contentID;
		m_position = 0;
		if(m_callback == null) return;

		VideoXmlBean bean = new VideoXmlBean();
		bean.contentId = p_contentID;
		m_callback.onMediaInit(m_playerID, p_contentID, bean);
		m_playing = true;
		m_callback.onCvpBegin(m_playerID, p_contentID);
		m_callback.onCvpPlay(m_playerID, p_contentID);
	}

	/**
	 * This stub never assigns m_duration, so this always returns 0 and seekTo reports a duration
	 * of 0. A player engine gives the loaded media's length.
	 */
	public int getDuration()
	{
		return m_duration;
	}

	public int getCurrentPosition()
	{
		return m_position;
	}

	public void seekTo(int p_value)
	{
		m_position = p_value;
		if(m_callback != null) m_callback.onCvpPlayhead(m_playerID, m_position, m_position, m_duration, 0, m_duration);
	}

	public boolean canPause()
	{
		return m_playing;
	}

	public void pause()
	{
		m_playing = false;
		if(m_callback != null) m_callback.onCvpPaused(m_playerID, m_contentID, true);
	}

	public void resume()
	{
		m_playing = true;
		if(m_callback != null) m_callback.onCvpPaused(m_playerID, m_contentID, false);
	}

	public void stop()
	{
		m_playing = false;
		if(m_callback != null) m_callback.onCvpStop(m_playerID, m_contentID);
	}

	public void close()
	{
		m_playing = false;
		m_contentID = null;
	}

	public void processAdClick()
	{
	}

	public void setCaptions(boolean p_value)
	{
		m_captions = p_value;
		s_captionsEnabled = p_value;
	}

	public void setClosedCaptionTrack(com.valdano.android.commons.beans.ClosedCaptionTrack p_track)
	{
		m_captionTrack = p_track;
	}

	public void muteVideo()
	{
		m_muted = true;
	}

	public void unmuteVideo()
	{
		m_muted = false;
	}

	public void setDisplayMode(int p_mode)
	{
		m_displayMode = p_mode;
	}

	public void onStart()
	{
	}

	public void onSaveInstanceState()
	{
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public void onStop()
	{
	}

	public void onDestroy()
	{
		m_callback = null;
		m_analyticListener = null;
	}
}
