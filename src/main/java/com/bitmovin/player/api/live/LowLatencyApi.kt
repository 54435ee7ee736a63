/*
 * Low-latency control for live playback: latency can only be read, while the target and both
 * synchronization configs can be set.
 */
package com.bitmovin.player.api.live

/** Low-latency live control. */
interface LowLatencyApi {
    val latency: Double
    var targetLatency: Double
    var catchupConfig: LowLatencySynchronizationConfig?
    var fallbackConfig: LowLatencySynchronizationConfig?
}
