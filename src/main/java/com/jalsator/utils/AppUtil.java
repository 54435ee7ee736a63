/*
 * Static queries on a Context: package info, phone versus tablet from the size bits of the screen
 * layout, and whether the active network is connected.
 */
package com.jalsator.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalsator.app.ScreenType;

/**
 * Facts about the running app and device: package info, phone or tablet, connectivity.
 */
public class AppUtil
{
	public static PackageInfo getPackageInfo(Context p_context)
	{
		try
		{
			return p_context.getPackageManager().getPackageInfo(p_context.getPackageName(), 0);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// Returns an empty PackageInfo instead of null, so callers can read its fields, which
			// then hold null or 0, without checking the result.
			return new PackageInfo();
		}
	}

	/**
	 * A screen of "large" size or more is a tablet.
	 */
	public static ScreenType getScreenType(Context p_context)
	{
		// The mask keeps only the size bits. The size constants rise from small through xlarge, so
		// the >= test counts both large and xlarge as a tablet.
		int size = p_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? ScreenType.TABLET : ScreenType.PHONE;
	}

	public static boolean isPhone(Context p_context)
	{
		return getScreenType(p_context) == ScreenType.PHONE;
	}

	public static boolean hasInternetConnection(Context p_context)
	{
		ConnectivityManager manager = (ConnectivityManager) p_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager == null) return false;

		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
