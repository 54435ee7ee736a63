package com.bitmovin.player.api.live

/**
 * Live settings of the player (fields and defaults as LiveConfigSerializer and core/control/LiveConfigMapper read
 * them); [liveEdgeOffset] and [minTimeShiftBufferDepth] are in seconds, a negative liveEdgeOffset means unset.
 */
data class LiveConfig(
    val lowLatencyConfig: LowLatencyConfig? = null,
    val synchronization: List<SynchronizationConfigEntry> = emptyList(),
    val liveEdgeOffset: Double = -1.0,
    val minTimeShiftBufferDepth: Double = -40.0,
)
