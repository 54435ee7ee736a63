/*
 * Cast player for on-demand show videos driven by a ShowVideoIterator. play loads the iterator's
 * current video, completion advances the iterator, and the custom data flags preview content for
 * signed-out users on videos that need auth. With no iterator set, next and play load nothing,
 * though a forced play still clears the current video.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

import android.content.Context;

import com.jalsator.analytics.TrackingManager;
import com.valdano.cnvideoapp.shows.playlist.ShowVideoIterator;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandChromecastPlayer extends ChromecastPlayer
{
    private ShowVideoIterator m_itr;

    public OnDemandChromecastPlayer(Context p_context, AuthManager p_authMgr,
                                    TrackingManager p_trackMgr,
                                    ChromecastManager.ErrorListener p_errorListener,
                                    String p_deviceId)
    {
        super(p_context, p_authMgr, p_trackMgr, p_errorListener, p_deviceId);

        m_playerContext = ChromecastManager.PlayerContext.ON_DEMAND;
    }

    @Override
    public void next()
    {
        // Only the iterator moves; this does not load the new video itself.
        if (m_itr != null)
        {
            m_itr.next();
        }
    }

    @Override
    public void play(boolean p_force)
    {
        super.play(p_force);

        // A forced play clears m_video in super first, so the current video is reloaded even with
        // an unchanged ID.
        if (m_itr != null)
        {
            load(m_itr.getCurrentVideo());
        }
    }

    public void setshowIterator(ShowVideoIterator p_itr)
    {
        m_itr = p_itr;
    }

    @Override
    public void onVideoCompleted()
    {
        // Completion only advances the iterator through next.
        next();
    }

    @Override
    protected JSONObject getCustomDataFromVideo(Video p_video, String p_token)
    {
        JSONObject customData = super.getCustomDataFromVideo(p_video, p_token);

        try
        {
            // Same condition under which the base marks trackingVideoType as "preview".
            if (p_video.requiresAuth && !m_authMgr.isAuthenticated())
            {
                customData.put("usePreviewContent", true);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return customData;
    }

    /**
     * True only while a video that needs auth is current and the user is not authenticated.
     */
    public boolean isPreviewVideoPlaying()
    {
        return m_video != null && m_video.requiresAuth && !m_authMgr.isAuthenticated();
    }
}
