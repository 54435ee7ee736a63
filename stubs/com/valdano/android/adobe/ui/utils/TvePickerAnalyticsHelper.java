// Stand-in for the CVP SDK's picker analytics relay (com.valdano.android.adobe.ui.utils), which no
// registry serves: the picker's events go to the one listener the app set.
package com.valdano.android.adobe.ui.utils;

import java.util.Map;

public class TvePickerAnalyticsHelper
{
	public interface AnalyticsListener
	{
		void onAnalyticsEvent(String eventId, Map<String, String> data);
	}

	private static TvePickerAnalyticsHelper s_instance;
	private AnalyticsListener m_listener;

	public static synchronized TvePickerAnalyticsHelper getInstance()
	{
		if (s_instance == null) s_instance = new TvePickerAnalyticsHelper();
		return s_instance;
	}

	public void setAnalyticsListener(AnalyticsListener p_listener)
	{
		m_listener = p_listener;
	}

	public void putEvent(String p_eventId, Map<String, String> p_data)
	{
		if (m_listener != null) m_listener.onAnalyticsEvent(p_eventId, p_data);
	}
}
