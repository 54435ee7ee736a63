/*
 * Implements the player's listener with an empty body for every callback, so a screen can subclass
 * it and override only the events it needs.
 */
package com.nexstreaming.app.apis;

import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexPlayer;

/** Player listener with empty answers; screens override the events they handle. */
public class NexListenerObject implements NexPlayer.IListener {
    @Override
    public void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2) {
    }

    @Override
    public void onError(NexPlayer mp, NexPlayer.NexErrorCode errorcode) {
    }

    @Override
    public void onEndOfContent(NexPlayer mp) {
    }

    /**
     * While this stays empty, caption events are simply dropped.
     */
    @Override
    public void onTextRenderRender(NexPlayer mp, int trackType, NexClosedCaption caption) {
    }
}
