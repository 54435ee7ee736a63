/*
 * Switches a play/pause button between local and cast playback and mirrors the receiver's state on
 * it. On session connect, clicks go to a listener that toggles remote playback. On session end,
 * the caller's listener is restored and the button is re-enabled. Each status update marks the
 * button selected while playing and clears that while paused.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;

public class UIVideoControlsCastController extends UIController {
    private final ImageView            m_playPauseBtn;
    private final View.OnClickListener m_castClickLsitener;
    private final View.OnClickListener m_clickLsitener;

    public UIVideoControlsCastController(ImageView playPauseToggle, View.OnClickListener clickListener) {
        m_playPauseBtn = playPauseToggle;
        m_clickLsitener = clickListener;

        m_castClickLsitener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RemoteMediaClient client = getRemoteMediaClient();
                // Clicks without a client or a media session do nothing.
                if ((client != null) && client.hasMediaSession())
                {
                    client.togglePlayback();
                }
            }
        };
    }

    @Override
    public void onSessionConnected(CastSession castSession)
    {
        super.onSessionConnected(castSession);

        m_playPauseBtn.setOnClickListener(m_castClickLsitener);
    }

    @Override
    public void onSessionEnded()
    {
        m_playPauseBtn.setOnClickListener(m_clickLsitener);
        m_playPauseBtn.setEnabled(true);
        super.onSessionEnded();
    }

    @Override
    public void onMediaStatusUpdated() {
        updateViewState();
    }

    private void updateViewState()
    {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession())
        {
            return;
        }

        // Paused and playing are checked first. Buffering or loading the next item disables the
        // button. Any other state, such as idle, leaves the button as it was.
        if (remoteMediaClient.isPaused()) {
            m_playPauseBtn.setEnabled(true);
            m_playPauseBtn.setSelected(false);
        }
        else if (remoteMediaClient.isPlaying()) {
            m_playPauseBtn.setEnabled(true);
            m_playPauseBtn.setSelected(true);
        }
        else if (remoteMediaClient.isBuffering()) {
            m_playPauseBtn.setEnabled(false);
        }
        else if (remoteMediaClient.isLoadingNextItem()) {
            m_playPauseBtn.setEnabled(false);
        }
    }
}
