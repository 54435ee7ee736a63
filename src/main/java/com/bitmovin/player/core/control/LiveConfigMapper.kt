/*
 * Builds the per-source live settings from the player-wide LiveConfig when a source supplies none
 * of its own. Low-latency values take precedence over the plain live settings, and the two fixed
 * defaults below fill in any missing sync configs.
 */
package com.bitmovin.player.core.control

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.core.lowlatency.toTargetSynchronizationConfig

/**
 * Default catch-up sync, used only when the low-latency config has no catch-up config.
 */
private val catchupSyncConfig = TargetSynchronizationConfig(
    Double.POSITIVE_INFINITY,
    1.2f,
)

private val fallbackSyncConfig = TargetSynchronizationConfig(
    Double.POSITIVE_INFINITY,
    0.95f,
)

internal fun resolveSourceLiveConfig(config: SourceLiveConfig?, liveConfig: LiveConfig): SourceLiveConfig {
    // A source's own config wins outright and is not merged with the player-wide values.
    return config ?: createSourceLiveConfig(liveConfig)
}

private fun createSourceLiveConfig(config: LiveConfig): SourceLiveConfig {
    // The target latency takes precedence. A negative liveEdgeOffset becomes null: for example,
    // with no low-latency config, -1.0 yields null and 3.0 yields 3.0.
    val liveEdgeOffset =
        config.lowLatencyConfig?.targetLatency
            ?: config.liveEdgeOffset.takeIf { it >= 0.0 }
    val catchupSyncConfig =
        config.lowLatencyConfig?.catchupConfig?.toTargetSynchronizationConfig() ?: catchupSyncConfig
    val fallbackSyncConfig =
        config.lowLatencyConfig?.fallbackConfig?.toTargetSynchronizationConfig() ?: fallbackSyncConfig

    return SourceLiveConfig(
        liveEdgeOffset,
        catchupSyncConfig,
        fallbackSyncConfig,
        config.minTimeShiftBufferDepth,
    )
}
