package com.bitmovin.player.api.live

/** Live settings of one source; unset values fall back to the player's [LiveConfig]. */
data class SourceLiveConfig(
    val liveEdgeOffset: Double? = null,
    val targetLatency: Double? = null,
)
