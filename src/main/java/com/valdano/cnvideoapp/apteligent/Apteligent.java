package com.valdano.cnvideoapp.apteligent;

import android.content.Context;
import android.provider.Settings;

import com.crittercism.app.Crittercism;
import com.valdano.android.CvpError;
import com.valdano.cnvideoapp.R;

public class Apteligent
{
	public static void initialize(Context p_context)
	{
		Crittercism.initialize(p_context.getApplicationContext(), p_context.getString(R.string.apteligent_app_id));

        // The device's ANDROID_ID is sent as the username, so reports are grouped by device, not
        // by signed-in user.
        String pU = Settings.Secure.getString(p_context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Crittercism.setUsername(pU);
	}

	public static void logHandledException(Throwable p_throwable)
	{
		Crittercism.logHandledException(p_throwable);
	}

	public static void logHandledException(CvpError p_error, String p_videoId)
	{
		logHandledException(new Throwable(getApteligentErrorMsgFromCVPError(p_error, p_videoId)));
	}

	/***
	 * Builds a log message for a CVP error
	 * @param p_error error reported from the CVP error listener
	 * @param p_videoId id of the video that failed
	 * @return error description
	 */
	public static String getApteligentErrorMsgFromCVPError(CvpError p_error, String p_videoId)
	{
		// Any severity other than 1 or 2 stays WARNING. Only 1 maps to CRITICAL and 2 to FATAL.
		String pSeverity = "WARNING";
		switch(p_error.getErrorSeverity())
		{
			case 1:
				pSeverity = "CRITICAL";
				break;

			case 2:
				pSeverity = "FATAL";
				break;
		}

		return "CVPError : "+pSeverity +" : videoID=" + p_videoId + " : "+p_error.getErrorCode().getMsg();
	}
}
