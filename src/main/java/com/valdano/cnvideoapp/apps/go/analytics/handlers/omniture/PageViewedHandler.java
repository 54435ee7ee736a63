/*
 * Records a page view as an Adobe app state named by the page path, deriving the section,
 * subsection and a pipe-separated hierarchy from args.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class PageViewedHandler extends AbstractOmnitureTrackHandler
{
    public static final String ID = "pageViewed";

    public PageViewedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // requiresAuth, section, subsection and page must all be present, or unboxing or
        // lowercasing throws; franchise and tertiarySection are optional.
        boolean requiresAuth = (Boolean) args.get("requiresAuth");
        String section = ((String) args.get("section")).toLowerCase();
        String show = ((String) args.get("subsection")).toLowerCase();
        String page = "ctn:watchcn:" + ((String) args.get("page")).toLowerCase();
        String franchise = (String) args.get("franchise");
        String pageName = (String) args.get("tertiarySection");
        // For example, section "Home" and subsection "Mix" give a hierarchy ending in "|home|mix",
        // and a tertiarySection of "Clips" then appends "|Clips" without lowercasing.
        String hierarchy = "ayakm|cartoon network|cartoon network|watch cn|" + section + "|" + show;

        if (pageName != null)
        {
            hierarchy += "|" + pageName;
        }

        ctxData.put("page", page);
        ctxData.put("section", section);
        // With those same inputs, subsection becomes "home:mix".
        ctxData.put("subsection", section + ":" + show);
        ctxData.put("hiearchy", hierarchy);

        if (franchise != null)
        {
            ctxData.put("broadcastfranchise", franchise.toLowerCase());
            ctxData.put("superfranchise", franchise.toLowerCase());
        }
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("authrequirement", (requiresAuth ? "requires authentication" : "does not require authentication"));
        ctxData.put("eventpageview", 1);

        trackAppState(page, ctxData);
    }
}
