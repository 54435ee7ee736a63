/*
 * Stands in when there is no active session. Reads give fixed defaults, and writes are dropped
 * after emitting a warning named after the setter.
 */
package com.bitmovin.player.core.lowlatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.deficiency.emitNoActiveSessionWarning
import com.bitmovin.player.core.events.EventEmitter

/**
 * A [LowLatencyApi] implementation whose getters return default values
 * and whose setters only emit a warning.
 */
internal class UnavailableLowLatency(private val eventEmitter: EventEmitter) : LowLatencyApi {

    /**
     * The setter never assigns the backing field, so this always reads null. The same holds for
     * fallbackConfig.
     */
    override var catchupConfig: LowLatencySynchronizationConfig? = null
        set(value) { eventEmitter.emitNoActiveSessionWarning("setCatchupConfig") }

    override var fallbackConfig: LowLatencySynchronizationConfig? = null
        set(value) { eventEmitter.emitNoActiveSessionWarning("setFallbackConfig") }

    /**
     * Returns -1.0, while latency returns negative infinity.
     */
    override var targetLatency: Double
        get() = -1.0
        set(value) { eventEmitter.emitNoActiveSessionWarning("setTargetLatency") }

    override val latency: Double
        get() = Double.NEGATIVE_INFINITY
}
