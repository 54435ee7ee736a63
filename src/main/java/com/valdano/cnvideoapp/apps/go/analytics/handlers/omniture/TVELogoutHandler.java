/*
 * Sends a link event for a TV provider sign-out, adding fixed TVE picker page, section and
 * subsection values to the base context data; args is not read.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class TVELogoutHandler extends AbstractOmnitureTrackHandler
{
    public TVELogoutHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        // mvpd and adobehashid reflect the AuthManager state at the moment track runs.
        Hashtable<String, Object> ctxData = getBaseParams();

        ctxData.put("interactions", "watchcn:tve:logout");
        ctxData.put("page", "ctn:watchcn:tve:picker:home");
        ctxData.put("section", "tve");
        ctxData.put("subsection", "tve:home");
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("authrequirement", "requires authentication");
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
