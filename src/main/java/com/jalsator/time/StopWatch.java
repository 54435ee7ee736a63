/*
 * Adds up elapsed realtime, which keeps counting during deep sleep, over start/stop runs; start
 * and stop do nothing when already in that state.
 */
package com.jalsator.time;

import android.os.SystemClock;

/**
 * Measures elapsed time across start/stop runs until reset.
 */
public class StopWatch
{
	protected long m_elapsed;
	protected long m_startTime;
	protected boolean m_running;

	public void start()
	{
		if(!m_running)
		{
			m_startTime = SystemClock.elapsedRealtime();
			m_running = true;
		}
	}

	public void stop()
	{
		if(m_running)
		{
			m_elapsed += SystemClock.elapsedRealtime() - m_startTime;
			m_running = false;
		}
	}

	public void reset()
	{
		m_elapsed = 0;
		m_startTime = SystemClock.elapsedRealtime();
	}

	public boolean isRunning()
	{
		return m_running;
	}

	public long getTimeInMilliseconds()
	{
		// While running, the live run is added: 500 stored plus 200 since start gives 700.
		return m_running ? m_elapsed + SystemClock.elapsedRealtime() - m_startTime : m_elapsed;
	}
}
