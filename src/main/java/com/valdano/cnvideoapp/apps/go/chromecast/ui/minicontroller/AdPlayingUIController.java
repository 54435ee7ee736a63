/*
 * Puts the video overlay into ad mode while the cast receiver reports an ad, reading the flag from
 * the custom data of the media status on each status update.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui.minicontroller;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.valdano.cnvideoapp.apps.go.common.video.controls.AbstractUIVideoOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPlayingUIController extends UIController
{
    private AbstractUIVideoOverlay m_overlay;

    public AdPlayingUIController(AbstractUIVideoOverlay overlay)
    {
        m_overlay = overlay;
    }

    @Override
    public void onMediaStatusUpdated()
    {
        // Defaults to false with no session or no custom data. The catch keeps it false when the
        // isAdPlaying key is missing or isn't a boolean, and setAdMode runs on every update either
        // way.
        boolean isAdPlaying = false;
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null && client.hasMediaSession())
        {
            JSONObject customData = client.getMediaStatus().getCustomData();
            if (customData != null)
            {
                try
                {
                    isAdPlaying = customData.getBoolean("isAdPlaying");
                }
                catch (JSONException badV)
                {
                    isAdPlaying = false;
                }
            }
        }

        m_overlay.setAdMode(isAdPlaying);
    }
}
