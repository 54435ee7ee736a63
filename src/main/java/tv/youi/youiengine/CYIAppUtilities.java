/*
 * Keeps a copy of the packaged "assets" asset folder under the app's internal files directory in
 * step with the installed version code. copyAssetsIfRequired compares the version stored in shared
 * preferences with getVersionCode, deletes the old copy and copies again on any mismatch, and
 * records the new version only after a successful copy.
 */
package tv.youi.youiengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

/**
 * CYIAppUtilities
 * Utilities for app data and version information
 */
public final class CYIAppUtilities
{
	private final static String LOG_TAG = "CYIAppUtilities";
	
	public static final String APP_MAIN_PREFERENCES_NAME = "AppMainPreferences";
	public static final String APP_VERSION_PREFERENCE_KEY = "AppVersion";
		
	private CYIAppUtilities(){};
	
	public static boolean copyAssetsIfRequired(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(APP_MAIN_PREFERENCES_NAME, 0);
		int currentAppVersion = getVersionCode(context);
		// -1 means no version has been stored yet, as on a first install, so there is no old copy
		// to delete.
		int storedAppVersion = preferences.getInt(APP_VERSION_PREFERENCE_KEY, -1);
		String internalAssetsPath = context.getFilesDir().toString() + "/assets";
		boolean success = true;
		
		if(storedAppVersion != currentAppVersion)
		{
			if(storedAppVersion != -1)
			{
				Log.i(LOG_TAG,
					"App upgraded detected. Deleting assets from app version: "+storedAppVersion);
				// Deleting first means files dropped from the new version do not linger beside the
				// fresh copy.
				CYIFileUtilities.deleteFileRecursive(new File(internalAssetsPath));
			}
			
			Log.i(LOG_TAG,
				"Copying assets for app version: "+currentAppVersion);
			success = CYIFileUtilities.copyAssetFolder(context.getAssets(), "assets", internalAssetsPath);
			
			if(success)
			{
				// commit() writes synchronously. Because it runs only on success, a failed copy
				// leaves the stored value unchanged and the next call copies again.
				preferences.edit().putInt(APP_VERSION_PREFERENCE_KEY, currentAppVersion).commit();	
			}
		}
		
		return success;
	}
	
	public static int getVersionCode(Context context)
	{
		int versionCode = -1;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		}
		catch(PackageManager.NameNotFoundException exception)
		{
			Log.e(LOG_TAG, "You.i Engine package not found");
		}
		
		return versionCode;
	}

	public static String getVersionName(Context context)
	{
		String versionName = "";
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		}
		catch(PackageManager.NameNotFoundException exception)
		{
			Log.e(LOG_TAG, "You.i Engine package not found");
		}

		return versionName;
	}
}
