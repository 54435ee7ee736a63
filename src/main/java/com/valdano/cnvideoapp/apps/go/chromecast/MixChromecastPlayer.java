/*
 * Cast player for mix playback. It asks a MixManager for the current video on play and to advance
 * on next, takes no action on completion, and adds showCallToAction to the custom data.
 * setMixManager must be called before play or next.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

import android.content.Context;

import com.jalsator.analytics.TrackingManager;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MixChromecastPlayer extends ChromecastPlayer
{
    private MixManager m_mixMgr;

    public MixChromecastPlayer(Context p_context, AuthManager p_authMgr, TrackingManager p_trackMgr,
                               ChromecastManager.ErrorListener p_errorListener,
                               String p_deviceId)
    {
        super(p_context, p_authMgr, p_trackMgr, p_errorListener, p_deviceId);

        // Sets the context used for the uiorigin and trackingCastingOrigin fields of the custom
        // data.
        m_playerContext = ChromecastManager.PlayerContext.MIX;
    }

    public void setMixManager(MixManager p_mixMgr)
    {
        m_mixMgr = p_mixMgr;
    }

    @Override
    public void next()
    {
        m_mixMgr.next();
    }

    @Override
    public void play(boolean p_force)
    {
        // A forced play clears the current video first, so the manager's current video is reloaded
        // even if its ID has not changed.
        super.play(p_force);

        load(m_mixMgr.getCurrentVideo());
    }

    /**
     * Completion does not advance the mix from here.
     */
    @Override
    public void onVideoCompleted()
    {
    }

    @Override
    public void updateProgress(int p_progress)
    {

        if (m_video != null)
        {
            m_video.progress = p_progress;
        }
    }

    @Override
    protected JSONObject getCustomDataFromVideo(Video p_video, String p_token)
    {
        JSONObject customData = super.getCustomDataFromVideo(p_video, p_token);

        try
        {
            // Added on top of every key the base builds for the receiver.
            customData.put("showCallToAction", true);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return customData;
    }
}
