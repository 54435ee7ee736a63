/*
 * Sends an eventtvelogin link event after a TV provider sign-in, naming the provider in both the
 * interaction and login keys and the login type in the page path.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.android.adobe.Provider;

import java.util.Hashtable;

public class TVELoginHandler extends AbstractOmnitureTrackHandler
{
    public TVELoginHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // args must carry a Provider under provider with a non-null display name, and a non-null
        // loginType string.
        Provider provider = (Provider) args.get("provider");

        ctxData.put("interactions", "watchcn:tve:picker:loggedin:" + provider.getDisplayName().toLowerCase());
        ctxData.put("login", "watchcn:tve:picker:loggedin:" + provider.getDisplayName().toLowerCase());
        // For example, loginType "Home" gives the page ctn:watchcn:tve:picker:home.
        ctxData.put("page", "ctn:watchcn:tve:picker:" + ((String) args.get("loginType")).toLowerCase());
        ctxData.put("section", "tve");
        ctxData.put("subsection", "tve:home");
        ctxData.put("authrequirement", "requires authentication");
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("eventtvelogin", 1);

        trackLink(null, "o", "eventtvelogin", ctxData, null);
    }
}
