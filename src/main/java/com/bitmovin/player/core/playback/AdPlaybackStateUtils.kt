package com.bitmovin.player.core.playback

/** How the ad scheduler reads the content's playback state. */
internal object AdPlaybackStateUtils {
    /** Ads may start while the content is asked to play (Play, Playing, Stalled). */
    fun isAdPlaybackRunning(state: PlaybackState2): Boolean = state.isActive
}
