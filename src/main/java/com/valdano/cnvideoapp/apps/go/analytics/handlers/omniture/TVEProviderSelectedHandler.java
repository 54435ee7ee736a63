/*
 * Sends a link event when a TV provider is picked, naming the provider in the interaction and
 * recording whether it was a primary selection (icon page) or came from the list page.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.android.adobe.Provider;

import java.util.Hashtable;

public class TVEProviderSelectedHandler extends AbstractOmnitureTrackHandler
{
    public TVEProviderSelectedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // primarySelection must be present, since unboxing a null Boolean in the page expression
        // throws.
        Boolean primary = (Boolean) args.get("primarySelection");
        Provider provider = (Provider) args.get("provider");

        ctxData.put("interactions", "watchcn:tve:picker:" + provider.getDisplayName().toLowerCase());
        // A primary selection gives the page ctn:watchcn:tve:picker:icon; any other selection
        // gives ctn:watchcn:tve:picker:list.
        ctxData.put("page", "ctn:watchcn:tve:picker:" + (primary ? "icon" : "list"));
        ctxData.put("section", "tve");
        ctxData.put("authrequirement", "does not require authentication");
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
