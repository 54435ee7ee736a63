package com.bitmovin.player.api.live

/**
 * A live source's synchronization toward its target latency: seek above seekThreshold seconds off
 * target, otherwise play at playbackRate.
 */
data class TargetSynchronizationConfig(
    val seekThreshold: Double,
    val playbackRate: Float,
)
