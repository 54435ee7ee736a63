package com.bitmovin.player.api.live

/**
 * How playback catches up with (or falls back to) the target latency: above playbackRateThreshold
 * seconds off target the rate changes to playbackRate, above seekThreshold seconds it seeks.
 */
data class LowLatencySynchronizationConfig(
    val playbackRateThreshold: Double = 1.0,
    val seekThreshold: Double = 4.0,
    val playbackRate: Float,
)
