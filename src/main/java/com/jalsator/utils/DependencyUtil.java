package com.jalsator.utils;

import android.content.Context;

import com.jalsator.app.BaseApplication;

/**
 * Injects an object's members through the application's injector.
 */
public class DependencyUtil
{
	/**
	 * Does nothing when the application is no BaseApplication (it has no injector).
	 */
	public static void inject(Context p_context, Object p_target)
	{
		Context app = p_context.getApplicationContext();
		if(app instanceof BaseApplication)
		{
			((BaseApplication) app).setupDependencies(p_target);
		}
	}
}
