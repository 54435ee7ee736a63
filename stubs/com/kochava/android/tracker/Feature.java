// Stand-in for the Kochava v2 tracker (com.kochava.android.tracker.Feature), which no registry
// serves: the called members only. It sends nothing.
package com.kochava.android.tracker;

import android.content.Context;

import java.util.HashMap;

public class Feature
{
	private static boolean s_debug;
	private static boolean s_errorDebug;

	private final HashMap<String, Object> m_settings;

	public Feature(Context p_context, HashMap<String, Object> p_settings)
	{
		m_settings = p_settings;
	}

	public static void enableDebug(boolean p_value)
	{
		s_debug = p_value;
	}

	public static void setErrorDebug(boolean p_value)
	{
		s_errorDebug = p_value;
	}

	public void event(String p_name, String p_data)
	{
	}

	public void deepLinkEvent(String p_uri)
	{
	}
}
