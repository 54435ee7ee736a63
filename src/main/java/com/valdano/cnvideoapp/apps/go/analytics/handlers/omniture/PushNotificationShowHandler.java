/*
 * Sends a link event for a displayed push notification, counted under eventpushnotification rather
 * than eventinteraction; args is not read and every added value is fixed.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class PushNotificationShowHandler extends AbstractOmnitureTrackHandler
{
    public PushNotificationShowHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        ctxData.put("page", "ctn:watchcn:/push notification");
        ctxData.put("section", "push");
        ctxData.put("authrequirement", "does not require authentication");
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("eventpushnotification", 1);

        // The link name and the event key are the same string, as in the other handlers.
        trackLink(null, "o", "eventpushnotification", ctxData, null);
    }
}
