/*
 * Dispatches a PlayingEvent on the first play or ad-break start after a viewinit. State moves from
 * IDLE to INITIALIZED to PLAYING, and only a later viewinit sets it back to INITIALIZED, allowing
 * the event again.
 */
package com.mux.stats.sdk.core.trackers;

import playback.PlaybackEvent;
import playback.PlayingEvent;
import com.mux.stats.sdk.core.events.EventEmitter2;

/**
 * PlayState tracker
 */
public class PlayTracker extends BaseTracker {

    private int playState;

    private static abstract class PlayState {
        public static final int IDLE = 1;
        public static final int INITIALIZED = 2;
        public static final int PLAYING = 3;
    }

    public PlayTracker(EventEmitter2 bus) {
        super(bus);
        playState = PlayState.IDLE;
    }

    @Override
    protected void handlePlaybackEvent(PlaybackEvent event) {

        switch (event.getType()) {
            case "viewinit":
                playState = PlayState.INITIALIZED;
                break;
            case "play":
            case "adbreakstart":
                // Because of this guard, a play before any viewinit, or a repeated play while
                // already PLAYING, dispatches nothing.
                if (playState == PlayState.INITIALIZED) {
                    playState = PlayState.PLAYING;
                    dispatch(new PlayingEvent(event.getPlayerData()));
                }
                break;
            default: /* This event contains no playstate updates */; break;
        }
    }

}
