/*
 * Picks error title and message strings from resources, and swaps in the no-connection variants
 * whenever AppUtil reports that there is no internet connection.
 */
package com.valdano.cnvideoapp.apps.go.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.R;

public class ResourceUtil {

    public static String getErrorLabelString(Context context){
        // Uses the default error label as the message when the device is online.
        return getErrorLabelString(context, R.string.error_label_default);

    }

    public static String getErrorLabelString(Context context, int defaultMsg){
        Resources res = context.getResources();
        // The caller's defaultMsg is used only while connected. Offline, the no-connection label
        // is returned whatever was passed.
        int resID = AppUtil.hasInternetConnection(context) ? defaultMsg : R.string.error_label_noconnection;
        return res.getString(resID);
    }

    public static String getErrorTitleString(Context context){
        Resources res = context.getResources();
        int resID = AppUtil.hasInternetConnection(context) ? R.string.error_title_default : R.string.error_title_noconnection;
        return res.getString(resID);
    }

}
