package com.bitmovin.player.api.live

/** Low-latency live settings (as LowLatencyConfigSerializer and LiveConfigMapper read them); targetLatency in seconds. */
data class LowLatencyConfig(
    val targetLatency: Double = 5.0,
    val catchupConfig: LowLatencySynchronizationConfig = LowLatencySynchronizationConfig(playbackRate = 1.2f),
    val fallbackConfig: LowLatencySynchronizationConfig = LowLatencySynchronizationConfig(playbackRate = 0.95f),
)
