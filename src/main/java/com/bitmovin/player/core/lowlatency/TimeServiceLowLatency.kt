/*
 * Adapts a TimeService to LowLatencyApi. It converts sync configs in both directions and reports a
 * missing target latency or latency as -1.0.
 */
package com.bitmovin.player.core.lowlatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.live.TimeService

internal class TimeServiceLowLatency(private val timeService: TimeService) : LowLatencyApi {

    /**
     * A null config stays null in both directions.
     */
    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = timeService.catchupConfig?.toLowLatencySynchronizationConfig()
        set(value) { timeService.catchupConfig = value?.toTargetSynchronizationConfig() }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = timeService.fallbackConfig?.toLowLatencySynchronizationConfig()
        set(value) { timeService.fallbackConfig = value?.toTargetSynchronizationConfig() }

    /**
     * A null target reads as -1.0. The setter stores the value as given, so writing -1.0 stores
     * -1.0, not null.
     */
    override var targetLatency: Double
        get() = timeService.targetLatency ?: -1.0
        set(value) { timeService.targetLatency = value }

    override val latency: Double
        get() = timeService.latency ?: -1.0
}
