/*
 * Drives a closed-caption toggle for cast playback and keeps the shared flag
 * ChromecastManager.CAPTIONS_ENABLED and the receiver's active tracks in agreement. While a
 * session is connected, a click flips the flag and requests a status refresh. The resulting
 * onMediaStatusUpdated call reaches setClosedCaptions, which applies the flag to the receiver and
 * re-enables the toggle. When the session ends, the caller's own listener comes back. The toggle
 * and an optional separator are shown only when the current media has tracks.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.valdano.cnvideoapp.apps.go.chromecast.ChromecastManager;

import java.util.List;

public class UIVideoCCController extends UIController {
    private final ImageView            m_closedCaptioningToggle;
    private final View.OnClickListener m_castClickLsitener;
    private final View.OnClickListener m_clickListener;
    private final View                 m_seperator;

    public UIVideoCCController(ImageView closedCaptioningToggle, View seperator, View.OnClickListener clickListener) {
        m_seperator = seperator;
        m_closedCaptioningToggle = closedCaptioningToggle;
        m_closedCaptioningToggle.setEnabled(true);
        m_clickListener = clickListener;

        // The toggle stays disabled from the click until setClosedCaptions finishes, so repeated
        // taps can't flip the flag again before the receiver is updated. Selected means captions
        // are on, so the new flag is the opposite of the current selected state.
        m_castClickLsitener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                ChromecastManager.CAPTIONS_ENABLED = !view.isSelected();

                RemoteMediaClient client = getRemoteMediaClient();
                client.requestStatus();
            }
        };
    }

    @Override
    public void onSessionConnected(CastSession castSession)
    {
        super.onSessionConnected(castSession);

        m_closedCaptioningToggle.setOnClickListener(m_castClickLsitener);
        // Requests status at once, so the toggle reflects the receiver's tracks without waiting
        // for the next change.
        getRemoteMediaClient().requestStatus();
    }

    @Override
    public void onSessionEnded()
    {
        m_closedCaptioningToggle.setOnClickListener(m_clickListener);
        m_closedCaptioningToggle.setEnabled(true);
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

        // Disabled while the receiver loads the next item; a later status update checks it again.
        if (remoteMediaClient.isLoadingNextItem())
        {
            m_closedCaptioningToggle.setEnabled(false);
            return;
        }
        else
        {
            MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
            setClosedCaptions(mediaInfo);
        }
    }

    private void setClosedCaptions(MediaInfo mediaInfo)
    {
        // Stays disabled until a status update arrives that carries media info.
        if (mediaInfo == null)
        {
            m_closedCaptioningToggle.setEnabled(false);
            return;
        }

        List<MediaTrack> mediaTracks = mediaInfo.getMediaTracks();

        if (mediaTracks != null && mediaTracks.size() != 0)
        {
            m_closedCaptioningToggle.setVisibility(View.VISIBLE);
            if (m_seperator != null)
            {
                m_seperator.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            m_closedCaptioningToggle.setVisibility(View.GONE);
            if (m_seperator != null)
            {
                m_seperator.setVisibility(View.GONE);
            }
            return;
        }

        RemoteMediaClient client = getRemoteMediaClient();
        long[] activeTrackIDs = client.getMediaStatus().getActiveTrackIds();

        if (ChromecastManager.CAPTIONS_ENABLED)
        {
            // The first media track is taken as the subtitle track.
            long subtitleTrackID = mediaTracks.get(0).getId();

            long[] currentActiveTrackIDs = client.getMediaStatus() != null ?
                    client.getMediaStatus().getActiveTrackIds() : null;

            boolean currentActiveTrackIDsContainsSubtitleTrack = false;
            if (currentActiveTrackIDs == null)
            {
                currentActiveTrackIDsContainsSubtitleTrack = false;
            }
            else if (activeTrackIDs != null)
            {
                for (long activeTrackID : activeTrackIDs)
                {
                    // if the subtitleTrackID exists in the currentActiveTrackIDs then
                    // the subtitle track is already active
                    if (activeTrackID == subtitleTrackID)
                    {
                        currentActiveTrackIDsContainsSubtitleTrack = true;
                    }
                }
            }
            // A track change is requested only when the subtitle track isn't already active. For
            // example, with tracks [7] and active IDs [], the request sends [7]; with active IDs
            // [7], nothing is sent.
            if (!currentActiveTrackIDsContainsSubtitleTrack)
            {
                // Enable the subtitle
                long[] tracks = new long[] { subtitleTrackID };
                getRemoteMediaClient().setActiveMediaTracks(tracks);
            }
            m_closedCaptioningToggle.setSelected(true);
        }
        else
        {
            m_closedCaptioningToggle.setSelected(false);

            // An empty array clears every active track. The request is skipped when none are
            // active, so a status update with captions off doesn't send another request each time.
            if (activeTrackIDs != null && activeTrackIDs.length != 0)
            {
                // Disable the subtitle
                long[] tracks = new long[0];
                client.setActiveMediaTracks(tracks);
            }
        }
        m_closedCaptioningToggle.setEnabled(true);
    }
}
