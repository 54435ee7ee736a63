/*
 * Sends a link event for tapping a show in the navigation, using the lowercase show title as the
 * interaction suffix, the franchise and the section.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.shows.data.Show;

import java.util.Hashtable;

public class NavShowClickedHandler extends AbstractOmnitureTrackHandler
{
    public NavShowClickedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // args must hold a Show under show with a non-null title.
        Show show = (Show) args.get("show");

        ctxData.put("page", "ctn:watchcn:/nav");
        ctxData.put("interactions", "watchcn:click:shows section:" + show.title.toLowerCase());
        ctxData.put("broadcastfranchise", show.title.toLowerCase());
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("authrequirement", "does not require authentication");
        // Unlike the other handlers, section here is the show title, so a show titled "Ab Cd"
        // reports section "ab cd".
        ctxData.put("section", show.title.toLowerCase());
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }

}
