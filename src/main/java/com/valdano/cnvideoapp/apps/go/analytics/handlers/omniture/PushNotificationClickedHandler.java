/*
 * Sends a link event for opening a push notification, choosing the page path by whether the
 * notification was editorial and adding the show title when one is given.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class PushNotificationClickedHandler  extends AbstractOmnitureTrackHandler
{

    public PushNotificationClickedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        String showTitle = (String) args.get("showTitle");
        // isEditorialNotification must be present, because unboxing a missing Boolean throws;
        // showTitle may be absent.
        boolean isEditorial = (Boolean) args.get("isEditorialNotification");

        if(isEditorial)
        {
            ctxData.put("page", "ctn:watchcn:/push notification/editorial");
        }
        else
        {
            ctxData.put("page", "ctn:watchcn:/push notification/noneditorial");
        }
        ctxData.put("section", "push");
        ctxData.put("interactions", "watchcn:click:push notification:content");

        // A null or empty title leaves broadcastfranchise out; unlike the other handlers, the
        // title is sent without lowercasing.
        if(showTitle != null && ! showTitle.equals(""))
        {
            ctxData.put("broadcastfranchise", showTitle);
        }

        ctxData.put("authrequirement", "does not require authentication");
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
