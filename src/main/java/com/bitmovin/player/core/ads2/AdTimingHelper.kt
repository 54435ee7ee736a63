package com.bitmovin.player.core.ads2

/** When a scheduled ad item is loaded and played, by its position resolved against the content duration. */
internal object AdTimingHelper {
    /** Seconds before its position from which an ad item is loaded. */
    private const val PRELOAD_OFFSET = 5.0

    /** Due once the playback reached its position. */
    fun isDue(ad: AdItemState, time: Double, duration: Double?): Boolean {
        val position = ad.resolvePosition(duration) ?: return false
        return time >= position
    }

    /** Loadable from PRELOAD_OFFSET seconds before its position. */
    fun isLoadable(ad: AdItemState, time: Double, duration: Double?): Boolean {
        val position = ad.resolvePosition(duration) ?: return false
        return time >= position - PRELOAD_OFFSET
    }
}
