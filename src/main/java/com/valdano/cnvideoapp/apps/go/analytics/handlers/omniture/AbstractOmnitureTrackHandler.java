/*
 * Serves as the base for the Adobe analytics handlers. Each subclass's track(args) starts from
 * getBaseParams, adds its own keys, and passes the map to trackLink, trackAppState or trackAction.
 * getBaseParams merges the persistent data stored by the two-argument track with the screen
 * orientation, the deeplink referrer, and the provider and user ID from the injected AuthManager.
 * Both injected managers must be set before any track call, because getBaseParams dereferences
 * both of them.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;
import android.content.res.Configuration;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.jalsator.analytics.ITrackHandler;
import com.jalsator.ioc.Actor;
import com.google.inject.Inject;
import com.valdano.tve.AuthManager;
import com.valdano.video.deeplink.Deeplink;
import com.valdano.video.deeplink.DeeplinkManager;

import java.util.Hashtable;

public abstract class AbstractOmnitureTrackHandler extends Actor implements ITrackHandler
{
    @Inject protected AuthManager m_authMgr;
    @Inject protected DeeplinkManager m_deeplinkMgr;

    protected Context m_context;
    /**
     * Set by the last two-argument track call and reused by every later getBaseParams, including
     * calls made through the one-argument track; it stays null until then.
     */
    protected Hashtable<String, Object> m_persistentData;

    public AbstractOmnitureTrackHandler(Context context)
    {
        super(context);

        m_context = context;
    }

    /**
     * The tracker's form: keeps the persistent data (app name, business unit, SDK version) for
     * getBaseParams, then tracks the value.
     */
    public void track(Hashtable<String, Object> p_data, Hashtable<String, Object> p_persistentData)
    {
        m_persistentData = p_persistentData;
        track(p_data);
    }

    protected Hashtable<String, Object> getBaseParams()
    {
        Hashtable<String, Object> ctxData = new Hashtable<String, Object>();
        AuthManager adobe = m_authMgr;
        Deeplink data = m_deeplinkMgr.getData();

        // Any orientation other than landscape, including an undefined one, is reported as
        // portrait.
        int orientation = m_context.getResources().getConfiguration().orientation;
        String orientationString = (orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");

        // Persistent data goes in first, so keys put afterwards override any persistent key of the
        // same name.
        if (m_persistentData != null) ctxData.putAll(m_persistentData);
        ctxData.put("orientation", orientationString);

        if (data != null)
        {
            ctxData.put("referrer", data.referrer.toLowerCase());
        }

        if (adobe.isAuthenticated())
        {
            ctxData.put("mvpd", adobe.getSelectedProvider().getMVPD().toLowerCase());

            if (adobe.getUserID() != null)
            {
                ctxData.put("adobehashid", adobe.getUserID().toLowerCase());
            }
        }
        else
        {
            // Without authentication both keys get the same placeholder, so every event carries
            // mvpd and adobehashid; an authenticated user with no user ID gets no adobehashid.
            ctxData.put("mvpd", "no mvpd set");
            ctxData.put("adobehashid", "no mvpd set");
        }
        return ctxData;
    }

    protected void trackAppState(String appState, Hashtable<String, Object> ctxData)
    {
        ADMS_Measurement.sharedInstance().trackAppState(appState, ctxData);
    }

    protected void trackAction(String action, Hashtable<String, Object> ctxData)
    {
        com.adobe.mobile.Analytics.trackAction(action, ctxData);
    }

    protected void trackLink(String linkURL, String linkType, String linkName, Hashtable<String, Object> ctxData, Hashtable<String, Object> variables)
    {
        ADMS_Measurement.sharedInstance().trackLink(linkURL, linkType, linkName, ctxData, variables);
    }
}
