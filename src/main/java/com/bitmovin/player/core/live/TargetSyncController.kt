package com.bitmovin.player.core.live

import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.core.buffer.BufferGuard
import com.bitmovin.player.core.control.PlaybackService

internal class TargetSyncController(private val bufferGuard: BufferGuard) : LowLatencySeekService {
    override fun synchronize(
        latency: Double,
        targetLatency: Double,
        maxLatency: Double,
        liveEdgeConfig: TargetSynchronizationConfig?,
        backwardConfig: TargetSynchronizationConfig?,
        playbackService: PlaybackService,
    ) {
        // Above target, the live-edge rule applies; at or below target, the backward rule applies.
        // A missing config for the chosen side yields null, which means no seek.
        val shouldSeek = if (latency > targetLatency) {
            liveEdgeConfig?.let {
                shouldSeekToLiveEdge(it, latency, targetLatency, maxLatency)
            }
        } else {
            backwardConfig?.let {
                shouldSeekBackward(it, latency, targetLatency)
            }
        }
        // When either rule fires, the seek is timeShift(-targetLatency).
        if (shouldSeek == true) {
            playbackService.timeShift(-targetLatency)
        }
    }

    private fun shouldSeekToLiveEdge(
        synchronizationConfig: TargetSynchronizationConfig,
        latency: Double,
        targetLatency: Double,
        maxLatency: Double,
    ): Boolean {
        // With target 3 and threshold 1, latency 3.5 never seeks. Latency 4.5 seeks if the target
        // exceeds maxLatency, and otherwise only when the buffer guard allows skipping 1.5.
        return when {
            // If current latency is less than target + threshold -> don't seek
            latency < (targetLatency + synchronizationConfig.seekThreshold) -> false

            // If target is more than maximum latency -> seek
            (targetLatency > maxLatency) -> true

            // Otherwise check if buffer guard allows seeking
            else -> bufferGuard.allowsSeek(latency - targetLatency)
        }
    }

    private fun shouldSeekBackward(
        synchronizationConfig: TargetSynchronizationConfig,
        latency: Double,
        targetLatency: Double,
    ): Boolean {
        // With target 3 and threshold 1, latency 1.5 seeks because 2.5 < 3, while latency 2.5 does
        // not.
        return when {
            // If current latency plus threshold is less than target -> seek backwards
            (latency + synchronizationConfig.seekThreshold) < targetLatency -> true

            // Otherwise -> don't seek
            else -> false
        }
    }
}
