/*
 * Sends named tracking events to every registered ITracker, each stored under a string ID. While
 * the manager is queued, or has no trackers, events are stored and later replayed by
 * trackItemsInQueue(), which runs when queuing is switched off or before the next event is sent
 * directly. The last activity and its lifecycle state are kept through a weak reference and
 * replayed to trackers added later. Two helpers send deep links and a VOD start event straight to
 * the tracker stored under the Kochava ID.
 */
package com.jalsator.analytics;

import android.app.Activity;
import android.net.Uri;

import com.jalsator.analytics.kochava.KochavaTracker;
import com.jalsator.app.ActivityLifeCycleState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class TrackingManager
{

    // ----------------------------------------------------------------------
    //
    // Protected Properties
    //
    // ----------------------------------------------------------------------

    protected ActivityLifeCycleState m_activityState;
    /**
     * Weak, so the manager does not keep a finished Activity alive.
     */
    protected WeakReference<Activity> m_context;
    protected boolean m_enabled;
    /**
     * While true, track() only appends to m_queuedTracks.
     */
    protected boolean m_queued;

    protected ArrayList<Track> m_queuedTracks;
    protected HashMap<String, ITracker> m_trackers;

    // ----------------------------------------------------------------------
    //
    // Public Properties
    //
    // ----------------------------------------------------------------------

    public void setActivityState(Activity p_context, ActivityLifeCycleState p_value) {
        m_activityState = p_value;
        m_context = new WeakReference<>(p_context);

        for (ITracker tracker : m_trackers.values()) {
            try {
                tracker.setActivityState(p_context, p_value);
            } catch (Throwable e) {
            }
        }
    }

    public boolean enabled()
    {
        return m_enabled;
    }
    /**
     * Passing null throws NullPointerException on unboxing. Disabling makes track() drop events
     * instead of queuing them.
     */
    public void enabled(Boolean p_value)
    {
        m_enabled = p_value;
    }

    public Boolean queued()
    {
        return m_queued;
    }
    /**
     * Only a real change has an effect; switching from true to false replays the queue at once.
     */
    public void queued(Boolean p_value)
    {
        if (p_value != m_queued)
        {
            m_queued = p_value;

            if (!p_value)
                trackItemsInQueue();
        }
    }

    // ----------------------------------------------------------------------
    //
    // Initialization
    //
    // ----------------------------------------------------------------------

    public TrackingManager ()
    {
        //-- Set Defaults

        m_enabled = true;
        m_queued = false;
        m_queuedTracks = new ArrayList<Track>();
        m_trackers = new HashMap<String, ITracker>();
    }

    // ----------------------------------------------------------------------
    //
    // Public Methods
    //
    // ----------------------------------------------------------------------

    public void addTracker(String p_ID, ITracker p_tracker)
    {
        // Registering under an existing ID replaces the previous tracker.
        m_trackers.put(p_ID, p_tracker);

        //---- Set Activity State

        if (m_activityState != null && m_context != null && m_context.get() != null)
        {
            p_tracker.setActivityState(m_context.get(), m_activityState);
        }
    }
    public void clearQueue()
    {
        m_queuedTracks.clear();
    }
    public ITracker getTracker(String p_ID)
    {
        return m_trackers.get(p_ID);
    }
    public Boolean hasTracker(String p_ID)
    {
        return m_trackers.containsKey(p_ID);
    }
    public void removeTracker(String p_ID)
    {
        m_trackers.remove(p_ID);
    }

    public void track(String p_ID, Hashtable<String, Object> p_data)
    {
        //-- If enabled & queued or there are no trackers
        //-- queue the track for later

        if (m_enabled && (m_queued || m_trackers.size() == 0))
        {
            m_queuedTracks.add(new Track(p_ID, p_data));
        }
        else if (m_enabled)
        {
            //-- Track Queued Items
            trackItemsInQueue();

            //-- Process the track information
            for (ITracker tracker : m_trackers.values())
            {
                try
                {
                    tracker.track(p_ID, p_data);
                }
                catch (Throwable e)
                {
                }

            }
        }
    }
    public void track(Track p_track)
    {
        track(p_track.ID, p_track.data);
    }

    /**
     * Does nothing while queued or with no trackers. Otherwise it takes entries from the front and
     * sends each through track(), which can itself call this method again before sending its own
     * entry.
     */
    public void trackItemsInQueue ()
    {
        //-- Queued items can only be sent once unqueued and trackers exist
        if (m_queued || m_trackers.size() == 0)
            return;

        while(m_queuedTracks.size() > 0)
        {
            Track track = m_queuedTracks.remove(0);
            track(track.ID, track.data);
        }
    }

    // Forwards a deep link to the Kochava tracker, if one is registered
    public void kochavaTrackDeeplink(Uri p_uri)
    {
        // The key is the same string as KochavaTracker.ID.
        KochavaTracker kochava = (KochavaTracker)m_trackers.get("KochavaTracker");
        if(p_uri != null && kochava != null)
        {
            // A tracker that is not yet initialized fails here; the error is swallowed.
            try
            {
                kochava.trackDeepLink(p_uri.toString());
            }
            catch(Exception e) {}
        }
    }

    // Sends a "VOD_start" event to the Kochava tracker, if one is registered
    public void kochavaTrackEvent(final String p_userId, final String p_property, final String p_title, final String p_authenticated)
    {
        KochavaTracker kochava = (KochavaTracker)m_trackers.get("KochavaTracker");
        if(kochava != null)
        {
            try
            {
                // Uses double-brace initialization, an anonymous JSONObject subclass whose put
                // calls can throw JSONException, which the catch below handles.
                JSONObject data = new JSONObject()
                {{
                    put("id", p_userId);
                    put("property", p_property);
                    put("title", p_title);
                    put("user_authenticated", p_authenticated);
                }};

                kochava.trackEvent("VOD_start", data);
            }
            catch(Exception e) {}
        }
    }
}
