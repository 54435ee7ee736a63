/*
 * Adaptive bitrate settings with defaults: no bandwidth override, no bitrate cap, rebuffering
 * allowed, preload on, and a quality-stability balance of 0.5.
 */
package com.bitmovin.player.api.media

/** Adaptive bitrate settings (AdaptationConfigSerializer's fields and defaults). */
data class AdaptationConfig(
    val initialBandwidthEstimateOverride: Long? = null,
    val maxSelectableVideoBitrate: Int = DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE,
    val isRebufferingAllowed: Boolean = true,
    val preload: Boolean = DEFAULT_PRELOAD,
    val qualityStabilityBalance: Float = 0.5f,
) {
    companion object {
        /**
         * Int.MAX_VALUE means no cap, since every representable bitrate is at or below it.
         */
        const val DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE: Int = Int.MAX_VALUE
        const val DEFAULT_PRELOAD: Boolean = true
    }
}
