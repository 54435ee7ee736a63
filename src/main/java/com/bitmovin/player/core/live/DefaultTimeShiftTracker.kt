/*
 * Computes live latency, live-edge delay and maximum time shift for the active source from its
 * window information. Whenever the active source changes, the init coroutine clears liveOffset and
 * waits for that source's first InfiniteTimeState. From it, the coroutine derives liveOffset as
 * the gap between the clock-adjusted live edge and the window end, and stores that gap as the
 * source's offset to real time if none is stored yet. The getters read the stored offset: if it
 * exists, the live-edge time is computed from the clock; otherwise the window duration is used.
 * dispose cancels the coroutine scope.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStateStore
import com.bitmovin.player.core.store.observeActiveSource
import com.bitmovin.player.core.util.TimeConverter
import com.bitmovin.player.core.util.TimeProvider
import com.bitmovin.player.core.util.getPositionWithOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class DefaultTimeShiftTracker(
    private val store: PlayerStore,
    private val exoPlayer: ExoPlayerWrapper,
    private val timeProvider: TimeProvider,
    scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
    private val sourceProvider: SourceProvider,
) : LiveEdgeProvider {

    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * Seconds between the clock-adjusted live edge and the window end for the current source; null
     * until its first InfiniteTimeState arrives and reset on every source switch.
     */
    private var liveOffset: Double? = null

    init {
        scope.launch {
            store.playbackState
                .observeActiveSource { sourceId ->
                    liveOffset = null
                    collectLiveEdgeOffset(store.get<SourceStateStore>(sourceId), sourceId)
                }
        }
    }

    override fun getLatency(): Double {
        // Returns 0.0 whenever the active source's window information is not an InfiniteTimeState.
        val live = liveStatus ?: return 0.0
        // Latency is the live-edge time minus the playback position, converted to seconds.
        return TimeConverter.toSeconds(getLiveEdgeTime(live) - exoPlayer.currentPosition)
    }

    override fun getLiveEdgeDelay(): Double {
        val live = liveStatus ?: return 0.0
        return TimeConverter.toSeconds(getLiveEdgeTime(live))
    }

    override fun getMaxTimeShift(): Double {
        if (!playerConfig.playbackConfig.isTimeShiftEnabled) {
            return 0.0
        }
        val info = liveStatus ?: return 0.0
        val maxTimeShift = info.duration
        val liveOffset = liveOffset
        val liveEdgeOffset = getLiveEdgeOffsetToRealTime()
        // The difference between the locally measured offset and the stored real-time offset
        // widens the reachable range. Example: liveOffset 5 and stored offset 3 give 2.
        val liveEdgeTimeShift = if (liveOffset != null && liveEdgeOffset != null) {
            liveOffset - liveEdgeOffset
        } else {
            0.0
        }
        // Example: a 60 s window with a correction of 2 gives -(60 + 2) = -62.
        val timeShift = -(TimeConverter.toSeconds(maxTimeShift) + liveEdgeTimeShift)
        // Example: with a depth of -40, a result of -62 is returned, but -30 becomes 0.0.
        return if (timeShift > sourceProvider.requireActiveSource().config.minTimeShiftBufferDepth) {
            0.0
        } else {
            timeShift
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private suspend fun collectLiveEdgeOffset(sourceState: SourceStateStore, sourceId: String) {
        sourceState.windowInformation.stateFlow
            .filterIsInstance<InfiniteTimeState>()
            .take(1)
            .collect {
                val liveEdge = getPositionWithOffset(
                    timeProvider = timeProvider,
                    sourceTimestamp = it.timestamp,
                )
                val endTimestamp = it.offset + it.duration
                liveOffset = TimeConverter.toSeconds(liveEdge - endTimestamp)
                // Dispatching only when nothing is stored keeps the first recorded real-time
                // offset for the source.
                if (getLiveEdgeOffsetToRealTime() == null) {
                    store.dispatch(
                        SourceCommand.SetLiveEdgeOffsetToRealTime(
                            sourceId,
                            liveOffset,
                        ),
                    )
                }
            }
    }

    private fun getLiveEdgeTime(infiniteTimeRange: InfiniteTimeState): Long {
        val liveEdgeOffset = getLiveEdgeOffsetToRealTime()
        return if (liveEdgeOffset != null) {
            val liveEdge = getPositionWithOffset(
                timeProvider = timeProvider,
                sourceTimestamp = infiniteTimeRange.timestamp,
            )
            // Clock-adjusted position minus the stored real-time offset minus the window offset,
            // all in ticks.
            liveEdge - TimeConverter.toOffsetTicks(liveEdgeOffset) - infiniteTimeRange.offset
        } else {
            // Without a stored real-time offset, the window duration is used as the live-edge
            // time.
            infiniteTimeRange.duration
        }
    }

    /**
     * Looked up anew on each read via the store's active source id.
     */
    private val liveStatus: InfiniteTimeState?
        get() = store.get<SourceStateStore>(store.playbackState.activeSourceId.value)
            .windowInformation.value as? InfiniteTimeState

    private val currentSourceState get() = store.get<SourceStateStore>(sourceProvider.requireActiveSource().id)
    private fun getLiveEdgeOffsetToRealTime(): Double? = currentSourceState.liveEdgeOffsetToRealTime.value
}
