/*
 * Adapts the Kochava SDK's Feature object to the ITracker interface. The SDK object is created
 * once, the first time the activity reaches STARTED or RESUMED, using the settings in config at
 * that moment. Named events and deep links go through trackEvent and trackDeepLink. Calls to the
 * generic track method are ignored.
 */
package com.jalsator.analytics.kochava;

import android.app.Activity;

import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;
import com.kochava.android.tracker.Feature;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class KochavaTracker implements ITracker
{

    // ----------------------------------------------------------------------
    //
    // Public Properties
    //
    // ----------------------------------------------------------------------


    public static final String ID = "KochavaTracker";

    /**
     * Read only once, on first initialization, so it must be filled in before the activity starts.
     */
    public KochavaConfig config;

    // ----------------------------------------------------------------------
    //
    // Protected Properties
    //
    // ----------------------------------------------------------------------

    protected boolean m_initialized;

    // ----------------------------------------------------------------------
    //
    // Initialization
    //
    // ----------------------------------------------------------------------

    public KochavaTracker()
    {
        config = new KochavaConfig();
    }


    // ----------------------------------------------------------------------
    //
    // Protected Properties
    //
    // ----------------------------------------------------------------------

    protected Feature m_tracker;



    @Override
    public void setActivityState(Activity p_context, ActivityLifeCycleState p_state)
    {

        // Both STARTED and RESUMED lead to init(), which runs only once; other states are ignored.
        switch(p_state) {

            case STARTED: {
                init(p_context);
                break;
            }

            case RESUMED: {
                init(p_context);
                break;
            }

        }
    }

    @Override
    public void track(String p_ID, Hashtable<String, Object> p_data)
    {
        // Not used; events are sent through trackEvent and trackDeepLink
    }

    /**
     * Needs init() to have run; before that m_tracker is null and the call throws
     * NullPointerException. The data is sent as its JSON string.
     */
    public void trackEvent(String p_eventName, JSONObject p_data)
    {
        m_tracker.event(p_eventName, p_data.toString());
    }

    /**
     * Has the same precondition as trackEvent: m_tracker must exist.
     */
    public void trackDeepLink(String p_uri)
    {
        m_tracker.deepLinkEvent(p_uri);
    }

    protected void init(Activity p_context)
    {
        if (!m_initialized)
        {
            // The debug flags are set on the SDK as a whole, before the tracker is built.
            Feature.enableDebug(config.debugEnabled);
            Feature.setErrorDebug(config.debugErrorsEnabled);

            HashMap<String, Object> datamap = new HashMap<>();
            datamap.put("kochava_app_id", config.appID);

            m_tracker = new Feature(p_context, datamap);
            m_initialized = true;
        }
    }
}
