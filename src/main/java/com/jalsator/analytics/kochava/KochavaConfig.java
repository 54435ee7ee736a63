package com.jalsator.analytics.kochava;

/**
 * Settings of the Kochava tracker: the app ID and the SDK's debug switches.
 */
public class KochavaConfig
{
	public String appID;
	public boolean debugEnabled;
	public boolean debugErrorsEnabled;
}
