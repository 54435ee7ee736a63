/*
 * Keeps a seek bar and the cast session's volume in step in both directions once a session
 * connects, with bar progress equal to volume times 100. Receiver volume changes move the bar, bar
 * changes set the session volume, and a session end removes the bar's listener.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui.minicontroller;

import androidx.appcompat.widget.AppCompatSeekBar;
import android.widget.SeekBar;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;

import java.io.IOException;

public class VolumeUIController extends UIController
{
    private AppCompatSeekBar m_volumeControl;
    /**
     * True while the user drags the bar, so receiver volume events don't move the thumb under
     * their finger.
     */
    private boolean m_volumeBeingControlled = false;

    public VolumeUIController(AppCompatSeekBar volumeControl)
    {
        m_volumeControl = volumeControl;
    }

    @Override
    public void onSessionConnected(final CastSession castSession)
    {
        super.onSessionConnected(castSession);

        castSession.addCastListener(new Cast.Listener()
        {
            @Override
            public void onVolumeChanged()
            {
                if (!m_volumeBeingControlled)
                {
                    int progress = (int) (castSession.getVolume() * 100.0);
                    m_volumeControl.setProgress(progress);
                }
            }
        });

        m_volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Every progress change is sent, whether it comes from the user or from
                // setProgress in onVolumeChanged; e.g. progress 30 sets gain 0.3. A failed send is
                // printed and otherwise dropped.
                double gain = progress / 100.0;
                try
                {
                    castSession.setVolume(gain);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                m_volumeBeingControlled = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                m_volumeBeingControlled = false;
            }
        });
    }

    @Override
    public void onSessionEnded()
    {
        super.onSessionEnded();
        m_volumeControl.setOnSeekBarChangeListener(null);
    }
}
