// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.events.IEvent;
import com.mux.stats.sdk.core.model.AdData;
import com.mux.stats.sdk.core.model.PlayerData;
import com.mux.stats.sdk.core.model.ViewData;

/** A playback event, named by its type, with the player, view and ad data that go with it. */
public abstract class PlaybackEvent implements IEvent
{
    private final String type;
    private PlayerData playerData;
    private ViewData viewData;
    private AdData adData;

    protected PlaybackEvent(String type, PlayerData playerData)
    {
        this.type = type;
        this.playerData = playerData;
    }

    @Override
    public String getType() { return type; }
    public PlayerData getPlayerData() { return playerData; }
    public void setPlayerData(PlayerData value) { playerData = value; }
    public ViewData getViewData() { return viewData; }
    public void setViewData(ViewData value) { viewData = value; }
    public AdData getAdData() { return adData; }
    public void setAdData(AdData value) { adData = value; }

    @Override
    public String toString()
    {
        return type;
    }
}
