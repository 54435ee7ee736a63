/*
 * Sends a link event when a show's in-app message is closed, putting the lowercase show title into
 * the page path, the interaction and the franchise keys.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.shows.data.Show;

import java.util.Hashtable;

public class InAppMessageClickedHandler extends AbstractOmnitureTrackHandler
{
    public InAppMessageClickedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // args must hold a Show under show; if it is missing, reading its title throws.
        Show show = (Show) args.get("show");

        ctxData.put("page", "ctn:watchcn:/show/" + show.title.toLowerCase());
        ctxData.put("interactions", "watchcn:click:in-app message: close:" + show.title.toLowerCase());
        ctxData.put("broadcastfranchise", show.title.toLowerCase());
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
