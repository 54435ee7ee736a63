/*
 * Keeps a TextView in step with one metadata field of the media playing on the cast receiver, and
 * shows a fixed fallback text whenever that field can't be read. The Cast framework calls
 * onMediaStatusUpdated on each status change, and each call reads the field again.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui;

import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;

public class UITextViewController extends UIController
{
    private final TextView m_view;
    private final String m_key;
    private final String m_alternative;

    public UITextViewController(TextView view, String key, String alternative)
    {
        m_view = view;
        m_key = key;
        m_alternative = alternative;
    }

    @Override
    public void onMediaStatusUpdated()
    {
        // Stays false, and so selects the fallback, when there is no client, no media session, no
        // media info, no metadata or no such key; e.g. bound to KEY_TITLE with "READY TO CAST",
        // the view shows that text until an item with a title loads.
        boolean updated = false;
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null && client.hasMediaSession())
        {
            MediaInfo info = client.getMediaStatus().getMediaInfo();

            if (info != null)
            {
                MediaMetadata meta = info.getMetadata();
                if (meta != null)
                {
                    if (meta.containsKey(m_key))
                    {
                        updated = true;
                        m_view.setText(meta.getString(m_key));
                    }
                }
            }
        }

        if (!updated)
            m_view.setText(m_alternative);
    }
}
