// Stand-in for the CVP player SDK's device helper (com.valdano.android.utils.SystemUtils), which no
// registry serves: the called members only (a tablet is a large or bigger screen).
package com.valdano.android.utils;

import android.content.Context;
import android.content.res.Configuration;

public class SystemUtils
{
	public static boolean isTabletDevice(Context context)
	{
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getDeviceType(Context context) { return isTabletDevice(context) ? "tablet" : "phone"; }
}
