// Stand-in for the Crittercism (Apteligent) crash-reporting SDK, which no registry serves: the
// called members only. Handled exceptions are written to the log; nothing is sent.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism
{
	private static String s_username;

	public static void initialize(Context p_context, String p_appID)
	{
	}

	public static void setUsername(String p_value)
	{
		s_username = p_value;
	}

	public static void logHandledException(Throwable p_throwable)
	{
		Log.w("Crittercism", "handled exception", p_throwable);
	}
}
