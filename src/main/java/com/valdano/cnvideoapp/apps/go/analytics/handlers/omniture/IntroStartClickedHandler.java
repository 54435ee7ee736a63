/*
 * Sends a link event for the start tap on the intro selector page, on top of the base context
 * data; every added value is fixed and args is not read.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class IntroStartClickedHandler extends AbstractOmnitureTrackHandler
{

    public IntroStartClickedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();

        ctxData.put("page", "ctn:watchcn:/introselector");
        ctxData.put("section", "home");
        ctxData.put("interactions", "watchcn:click:start");
        ctxData.put("authrequirement", "does not require authentication");
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("eventinteraction", 1);

        // The o link type and the eventinteraction link name match those of the other interaction
        // handlers.
        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
