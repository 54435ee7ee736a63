package com.valdano.cnvideoapp;

import android.app.Application;

import java.util.Date;

import tv.freewheel.ad.interfaces.IAdManager;

/**
 * The first phone generation's application state (written from its callers, the G1 screens,
 * the TVE authenticator and the analytics helper): the main activity that is running, when the
 * app was last active (the analytics count the days since), and the ad manager the splash
 * screen builds once.
 */
public class CNVideoApplication extends Application
{
	private static CNVideoActivity s_activity;
	private static Date s_lastActive;
	private static IAdManager s_adManager;

	/** The running main activity, or null when none is. */
	public static CNVideoActivity getCNVideoActivity()
	{
		return s_activity;
	}

	static void setCNVideoActivity(CNVideoActivity p_activity)
	{
		s_activity = p_activity;
	}

	public static Date getLastActive()
	{
		return s_lastActive;
	}

	public static void setLastActive(Date p_date)
	{
		s_lastActive = p_date;
	}

	public static IAdManager getAdManager()
	{
		return s_adManager;
	}

	public static void setAdManager(IAdManager p_adManager)
	{
		s_adManager = p_adManager;
	}
}
