/*
 * Sends a link event when the user opts in to push notifications for a show, tagging the lowercase
 * show title as the broadcast franchise.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.shows.data.Show;

import java.util.Hashtable;

public class PushNotificationOptInHandler extends AbstractOmnitureTrackHandler
{
    public PushNotificationOptInHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // args must hold a Show under show with a non-null title, or the lowercasing throws.
        Show show = (Show) args.get("show");

        ctxData.put("page", "ctn:watchcn:/push notification");
        ctxData.put("section", "push");
        ctxData.put("interactions", "watchcn:click:push notification:opt-in");
        ctxData.put("broadcastfranchise", show.title.toLowerCase());
        ctxData.put("authrequirement", "does not require authentication");
        ctxData.put("contenttype", "adbp:none"); //content type
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);

    }
}
