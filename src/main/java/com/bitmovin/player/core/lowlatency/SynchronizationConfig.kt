/*
 * Converts sync configs between the public and time-service forms by copying seekThreshold and
 * playbackRate.
 */
package com.bitmovin.player.core.lowlatency

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig

internal fun TargetSynchronizationConfig.toLowLatencySynchronizationConfig() =
    LowLatencySynchronizationConfig(
        seekThreshold = seekThreshold,
        playbackRate = playbackRate,
    )

/**
 * The arguments are positional, so they depend on the constructor's parameter order.
 */
internal fun LowLatencySynchronizationConfig.toTargetSynchronizationConfig() =
    TargetSynchronizationConfig(
        seekThreshold,
        playbackRate,
    )
