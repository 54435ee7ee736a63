/*
 * Seeks the playhead once per service lifetime to a live start position. The first coroutine waits
 * for the first Play or Playing status and, once the active source's window information is an
 * InfiniteTimeState, either jumps to the live edge when the measured latency misses the target
 * latency or applies the configured start offset. The shared startOffsetApplied flag then stops
 * that handling. The second coroutine, for each active source, asks startPositionHolder.isReady on
 * every change or ticker tick until it answers false. dispose cancels both.
 */
package com.bitmovin.player.core.control

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.live.InfiniteTimeState
import com.bitmovin.player.core.live.LiveEdgeProvider
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.live.WindowInformation
import com.bitmovin.player.core.playback.PlaybackStatus
import com.bitmovin.player.core.playback.PlayheadMode
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceStateStore
import com.bitmovin.player.core.store.observeActiveSource
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class LocalStartOffsetService(
    private val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    scopeProvider: ScopeProvider,
    private val timeShiftService: TimeShiftService,
    private val liveEdgeProvider: LiveEdgeProvider,
    private val timeService: TimeService,
    private val startPositionHolder: StartPositionHolder,
) : Disposable {

    private val scope = scopeProvider.createMainScope("LocalStartOffsetService")
    /**
     * Set only after a start position was handled and never reset, so later sources or play events
     * do not seek again.
     */
    private var startOffsetApplied = false

    init {
        scope.launch {
            // Filter out state changes until the start offset was applied.
            store.playbackState.playback.flow
                .playingStateChanges()
                .suppressedBy { startOffsetApplied }
                .collect {
                    // Reads the current store values rather than a flow, so it uses whatever
                    // source is active when the play status arrives.
                    val activeSourceId = store.playbackState.activeSourceId.value
                    val activeSource = store.getSourceStore(SourceStateStore::class, activeSourceId)
                        .windowInformation.value

                    if (activeSource != null) {
                        val source = sourceProvider.findSourceById(activeSourceId)
                        val infiniteTimeState = activeSource as? InfiniteTimeState

                        if (infiniteTimeState != null && source != null) {
                            applySourceStartPosition(source, infiniteTimeState)
                            // Set even when applySourceStartPosition ended early without seeking.
                            // It stays false while the window is not yet an InfiniteTimeState, so
                            // a later Play or Playing event tries again.
                            startOffsetApplied = true
                        }
                    }
                }
        }

        scope.launch {
            store.playbackState.observeActiveSource { activeSourceId ->
                val source = sourceProvider.findSourceById(activeSourceId) ?: return@observeActiveSource

                // combine emits only after all four flows have emitted once. The ticker
                // re-evaluates isReady each tick even when no state changed, and takeWhile ends
                // collection at the first false.
                combine(
                    store.playbackState.playback.flow,
                    store.playbackState.activeAdBreak.flow,
                    store.getSourceStore(SourceStateStore::class, activeSourceId).windowInformation.flow
                        .loadedStateChanges()
                        .distinctUntilChanged(),
                    SecondTicker.tickerFlow,
                ) { playbackState, activeAdBreak, loaded, _ ->
                    startPositionHolder.isReady(
                        source = source,
                        playheadMode = store.playbackState.playheadMode.value,
                        playbackState = playbackState,
                        activeAdBreak = activeAdBreak,
                        loaded = loaded,
                    )
                }.takeWhile { it }.collect { }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    /**
     * True only while the window information is an InfiniteTimeState. A null window counts as not
     * loaded.
     */
    private fun Flow<WindowInformation?>.loadedStateChanges(): Flow<Boolean> {
        return map {
            it is InfiniteTimeState
        }
    }

    private fun Flow<PlaybackStatus>.playingStateChanges(): Flow<PlaybackStatus> {
        return filter { state ->
            state == PlaybackStatus.Play || state == PlaybackStatus.Playing
        }
    }

    /**
     * The predicate is read on each emission, so flipping the flag drops all later statuses.
     */
    private fun Flow<PlaybackStatus>.suppressedBy(predicate: () -> Boolean): Flow<PlaybackStatus> {
        return filter { !predicate() }
    }

    /**
     * A configured target latency takes precedence. When it is set, startOffset is ignored even if
     * latency needs no correction.
     */
    private fun applySourceStartPosition(source: SourceItem, sourceActive: InfiniteTimeState) {
        val latencyTarget = source.liveConfig.targetLatency

        if (latencyTarget != null) {
            correctLiveLatency(latencyTarget)
            return
        }

        val playbackState = store.playbackState.playheadMode.value

        // Without the ReadyPlaybackState playhead mode no start offset is applied.
        if (playbackState != PlayheadMode.ReadyPlaybackState) {
            return
        }

        val sourceConfigOptions = source.config.options

        if (sourceConfigOptions.startOffset != null) {
            applyStartOffsetOption(sourceConfigOptions, sourceActive)
        }
    }

    private fun applyStartOffsetOption(options: SourceOptions, sourceInformation: InfiniteTimeState) {
        val startOffset = options.startOffset ?: return
        // A missing reference point counts as End, meaning the offset is relative to the live
        // edge.
        val timelineReference = options.startOffsetTimelineReference ?: TimelineReferencePoint.End

        // A Start reference is skipped when the window has no length, because there is no range to
        // offset into.
        if (
            timelineReference == TimelineReferencePoint.Start &&
            sourceInformation.windowStart == sourceInformation.windowEnd
        ) {
            return
        }

        seekWithinTimeShift(startOffset, timelineReference)
    }

    private fun seekWithinTimeShift(position: Double, timelineReferencePoint: TimelineReferencePoint) {
        val windowBegin = liveEdgeProvider.maxTimeShift
        val seekPosition = when (timelineReferencePoint) {
            TimelineReferencePoint.Start -> position + windowBegin
            TimelineReferencePoint.End -> position
        }

        // With maxTimeShift -60, a Start offset of 10 gives -50. An End offset of 5 clamps to 0,
        // the live edge, and an End offset of -90 clamps to -60.
        val coercedPosition = seekPosition.coerceIn(windowBegin, 0.0)

        timeShiftService.seek(coercedPosition, false)
    }

    private fun correctLiveLatency(targetLatency: Double) {
        val liveEdgeDeviation = timeService.latency ?: return

        // Example: latency 12 and target 3 differ by 9, which is not below 5, so it seeks to 0.0.
        // Latency 6 against target 3 differs by 3 and is left alone.
        if (abs(liveEdgeDeviation - targetLatency) < LATENCY_OFFSET_THRESHOLD) {
            return // Detected latency is good enough.
        }

        timeShiftService.seek(0.0, false)
    }

    private companion object {
        /**
         * Allowed deviation between measured and target latency, in the same unit as
         * timeService.latency.
         */
        const val LATENCY_OFFSET_THRESHOLD = 5.0
    }
}
