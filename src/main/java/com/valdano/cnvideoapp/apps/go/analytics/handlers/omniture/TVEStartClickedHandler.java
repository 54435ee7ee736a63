/*
 * Sends a link event for the get-started tap on the TVE picker home page; every added value is
 * fixed and args is not read.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class TVEStartClickedHandler extends AbstractOmnitureTrackHandler
{
    public TVEStartClickedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        // Base params come first, so the fixed page, section and subsection values below replace
        // any persistent keys of the same name.
        Hashtable<String, Object> ctxData = getBaseParams();

        ctxData.put("page", "ctn:watchcn:tve:picker:home");
        ctxData.put("section", "tve");
        ctxData.put("subsection", "tve:home");
        ctxData.put("interactions", "watchcn:tve:picker:get started");
        ctxData.put("authrequirement", "does not require authentication");
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
