package com.bitmovin.player.api.live

/** Live settings of the player; [liveEdgeOffset] and [targetLatency] are in seconds. */
data class LiveConfig(
    val liveEdgeOffset: Double? = null,
    val targetLatency: Double? = null,
)
