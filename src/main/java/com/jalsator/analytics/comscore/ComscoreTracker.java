package com.jalsator.analytics.comscore;

import android.app.Activity;

import com.comscore.analytics.comScore;
import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;

import java.util.Hashtable;

/**
 * Reports app foreground time to comScore: it sets the app up on the first STARTED or RESUMED
 * state and marks foreground on RESUMED, background on PAUSED. Tracks are not sent to comScore.
 */
public class ComscoreTracker implements ITracker
{
	public static final String ID = "ComscoreTracker";

	public static class ComscoreConfig
	{
		public String appName;
	}

	/**
	 * Read only on the first init, so it must be filled in before the first STARTED or RESUMED
	 * state.
	 */
	public ComscoreConfig config;

	protected boolean m_initialized;

	public ComscoreTracker()
	{
		config = new ComscoreConfig();
	}

	@Override
	public void setActivityState(Activity p_context, ActivityLifeCycleState p_state)
	{
		switch(p_state)
		{
			case STARTED:
				init(p_context);
				break;

			case RESUMED:
				init(p_context);
				comScore.onEnterForeground();
				break;

			case PAUSED:
				if(m_initialized) comScore.onExitForeground();
				break;

			default:
				break;
		}
	}

	@Override
	public void track(String p_ID, Hashtable<String, Object> p_data)
	{
	}

	protected void init(Activity p_context)
	{
		if(!m_initialized)
		{
			comScore.setAppContext(p_context.getApplicationContext());
			comScore.setAppName(config.appName);
			m_initialized = true;
		}
	}
}
