package com.bitmovin.player.core.playback

/**
 * What the playhead is doing, as the store's playback state holds it (PlaybackAction.SetPlayheadMode);
 * PlaybackReducer imports it as PlayheadState. Only the resting mode is written: no built file requests a seek through the store.
 */
sealed class PlayheadMode {
    /** The playhead follows the playback; no seek or time shift is pending. */
    object ReadyPlaybackState : PlayheadMode()
}
