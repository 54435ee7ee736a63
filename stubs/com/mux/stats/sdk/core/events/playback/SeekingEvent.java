// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class SeekingEvent extends PlaybackEvent
{
    public SeekingEvent(PlayerData playerData)
    {
        super("seeking", playerData);
    }
}
