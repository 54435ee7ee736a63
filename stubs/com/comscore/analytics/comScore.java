// Stand-in for the comScore analytics SDK's static facade (com.comscore.analytics.comScore), which
// no registry serves: the called members only. It keeps its settings and sends nothing.
package com.comscore.analytics;

import android.content.Context;

public class comScore
{
	private static Context s_context;
	private static String s_appName;
	private static String s_customerC2;
	private static String s_publisherSecret;
	private static boolean s_foreground;

	public static void setAppContext(Context p_context)
	{
		s_context = p_context;
	}

	public static void setAppName(String p_value)
	{
		s_appName = p_value;
	}

	public static void setCustomerC2(String p_value)
	{
		s_customerC2 = p_value;
	}

	public static void setPublisherSecret(String p_value)
	{
		s_publisherSecret = p_value;
	}

	public static void onEnterForeground()
	{
		s_foreground = true;
	}

	public static void onExitForeground()
	{
		s_foreground = false;
	}
}
