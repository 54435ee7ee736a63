/*
 * Extends Media3's default load control with a switch that can halt loading, setters and getters
 * that take buffer durations in seconds, and tracking of prepared players so their loading state
 * can be reset together. Players join the set on prepare and leave it on stop or release, and
 * resetAllLoadingStates acts on that set. Each setter converts seconds to microseconds and writes
 * the matching field of the parent control.
 */
package com.bitmovin.player.core.playback

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.bitmovin.media3.exoplayer.backBufferDurationUsField
import com.bitmovin.media3.exoplayer.bufferForPlaybackAfterRebufferUs
import com.bitmovin.media3.exoplayer.bufferForPlaybackUs
import com.bitmovin.media3.exoplayer.maxBufferUs
import com.bitmovin.media3.exoplayer.minBufferUs
import com.bitmovin.media3.exoplayer.resetPlayerLoadingState
import com.bitmovin.player.core.util.TimeConverter
import com.bitmovin.player.core.util.microsecondsToSeconds

/**
 * Uses a trim-on-reset allocator with 64 KiB segments, 50 s min and max buffer, 2.5 s to start and
 * 5 s to resume after a rebuffer, -1 so the target byte size is computed from the selected tracks,
 * time prioritised over size thresholds, and no back buffer.
 */
internal open class PlayerLoadControl : DefaultLoadControl(
    DefaultAllocator(true, 65536),
    50000,
    50000,
    2500,
    5000,
    -1,
    true,
    0,
    false
) {
    private var loadingEnabled: Boolean = true
    private var activePlayers: Set<PlayerId> = emptySet()

    override fun onPrepared(playerId: PlayerId) {
        super.onPrepared(playerId)
        activePlayers = activePlayers.plus(playerId)
    }

    override fun onReleased(playerId: PlayerId) {
        activePlayers = activePlayers.minus(playerId)
        super.onReleased(playerId)
    }

    override fun onStopped(playerId: PlayerId) {
        activePlayers = activePlayers.minus(playerId)
        super.onStopped(playerId)
    }

    /**
     * Disabling loading overrides the parent's decision to keep loading; re-enabling hands the
     * decision back to it.
     */
    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean =
        loadingEnabled && super.shouldContinueLoading(parameters)

    fun setMinBufferDuration(minBufferDuration: Double) {
        minBufferUs = TimeConverter.toMicros(minBufferDuration)
    }

    fun setBufferForPlaybackDuration(bufferForPlaybackDuration: Double) {
        bufferForPlaybackUs = TimeConverter.toMicros(bufferForPlaybackDuration)
    }

    fun setBufferForPlaybackAfterRebuffer(bufferForPlaybackAfterRebuffer: Double) {
        bufferForPlaybackAfterRebufferUs = TimeConverter.toMicros(bufferForPlaybackAfterRebuffer)
    }

    fun setMaxBufferDuration(maxBufferDuration: Double) {
        maxBufferUs = TimeConverter.toMicros(maxBufferDuration)
    }

    fun setBackBufferDuration(backBufferDuration: Double) {
        backBufferDurationUsField = TimeConverter.toMicros(backBufferDuration)
    }

    fun getMaxBufferDuration(): Double = maxBufferUs.microsecondsToSeconds()

    fun getBackBufferDuration(): Double = backBufferDurationUsField.microsecondsToSeconds()

    fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }

    fun resetAllLoadingStates() {
        activePlayers.forEach {
            resetPlayerLoadingState(it)
        }
    }

}
