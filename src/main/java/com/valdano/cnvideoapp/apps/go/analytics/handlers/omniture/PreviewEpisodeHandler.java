/*
 * Sends an Adobe link event made of the base context data plus a watch-preview interaction, with
 * eventinteraction set to 1; args is not read.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class PreviewEpisodeHandler extends AbstractOmnitureTrackHandler
{
    public PreviewEpisodeHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();

        ctxData.put("interactions", "watchcn:click:watch preview");
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
