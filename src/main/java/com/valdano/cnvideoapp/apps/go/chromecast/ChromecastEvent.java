/*
 * Event holding one Chromecast state, fixed at construction and read through getState.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

public class ChromecastEvent
{
	private ChromecastState m_state;

	public ChromecastEvent(ChromecastState p_state)
	{
		m_state = p_state;
	}

	public ChromecastState getState()
	{
		return m_state;
	}
}
