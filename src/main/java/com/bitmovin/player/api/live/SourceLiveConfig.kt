package com.bitmovin.player.api.live

/**
 * Live settings of one source (as LiveConfigMapper builds them from the player's [LiveConfig] when the source
 * has none, and MediaItemBuilder/DefaultTimeService read them); [targetLatency] in seconds, null = unset.
 */
data class SourceLiveConfig(
    val targetLatency: Double?,
    val catchupConfig: TargetSynchronizationConfig,
    val fallbackConfig: TargetSynchronizationConfig,
    val minTimeShiftBufferDepth: Double,
)
