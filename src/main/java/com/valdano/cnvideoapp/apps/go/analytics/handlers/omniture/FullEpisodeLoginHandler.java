/*
 * Sends an Adobe link event made of the base context data plus a log-in-for-full-episode
 * interaction, with eventinteraction set to 1; the args passed to track are not read.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class FullEpisodeLoginHandler extends AbstractOmnitureTrackHandler
{
    public FullEpisodeLoginHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();

        ctxData.put("interactions", "watchcn:click:log in for full episode");
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
