/*
 * Presents one LowLatencyApi over a local player and an optional cast player. Reads go to the cast
 * player only while a cast player exists and the remote control reports casting; otherwise they go
 * to the local player. Config writes go to both players, so either player has them after a switch.
 * A target latency write reaches the cast player only while casting.
 */
package com.bitmovin.player.core.lowlatency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.ads.LowLatencyProvider
import com.bitmovin.player.core.cast.RemoteControlApiHolder
import com.bitmovin.player.core.control.CastPlayerCore
import com.bitmovin.player.core.control.LocalPlayerCore

/** A [LowLatencyApi] implementation that uses the cast player while casting and the local player otherwise. */
internal class CastAwareLowLatency(
    private val localPlayer: LocalPlayerCore,
    private val castPlayer: CastPlayerCore?,
    private val remoteControl: RemoteControlApiHolder?,
) : LowLatencyApi {

    /**
     * A null remoteControl counts as not casting, so the local player is used.
     */
    private val activePlayer: LowLatencyProvider
        get() = if (castPlayer != null && remoteControl?.isCasting == true) {
            castPlayer
        } else {
            localPlayer
        }

    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = activePlayer.lowLatency.catchupConfig
        set(value) {
            // Writing both players keeps the getter's result the same whichever player becomes
            // active later.
            castPlayer?.lowLatency?.catchupConfig = value
            localPlayer.lowLatency.catchupConfig = value
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = activePlayer.lowLatency.fallbackConfig
        set(value) {
            castPlayer?.lowLatency?.fallbackConfig = value
            localPlayer.lowLatency.fallbackConfig = value
        }

    override var targetLatency: Double
        get() = activePlayer.lowLatency.targetLatency
        set(value) {
            // Unlike the configs, the cast player gets the value only while casting, but the local
            // player always gets it.
            if (castPlayer != null && remoteControl?.isCasting == true) {
                castPlayer.lowLatency.targetLatency = value
            }
            localPlayer.lowLatency.targetLatency = value
        }

    override val latency: Double
        get() = activePlayer.lowLatency.latency
}
