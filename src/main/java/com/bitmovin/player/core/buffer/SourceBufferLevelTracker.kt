/*
 * Refreshes one source's audio and video buffered ranges in the source store. updateBufferLevels
 * runs on the main dispatcher and takes a snapshot of window data from the player timeline. It
 * then switches to a dispatcher bound to the player's playback looper to translate buffer
 * positions for the source, and dispatches the video and audio ranges as store commands. A
 * multi-period window also triggers two warnings through the source event emitter, emitted once
 * per tracker.
 */
package com.bitmovin.player.core.buffer

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.findWindowBySourceId
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStore
import com.bitmovin.player.core.util.PlayerComponentFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class SourceBufferLevelTracker (
    private val sourceId: String,
    private val store: SourceStore,
    private val scopeProvider: ScopeProvider,
    private val sourceBufferPositionTranslator: SourceBufferPositionTranslator,
    private val exoplayer: ExoPlayerWrapper,
    private val sourceEventEmitter: SourceEventEmitter3,
    dependencyCreator: PlayerComponentFactory,
) : BufferUpdateService {

    /**
     * Set once the multi-period warnings have been emitted, so repeated updates on the same
     * tracker emit them at most once.
     */
    private var warningShown: Boolean = false

    // Buffer positions are read on the playback thread
    private val dependencies: CoroutineDispatcher = dependencyCreator.createDispatcher(
        thread = exoplayer.playbackLooper,
    )

    override suspend fun updateBufferLevels() = withContext(scopeProvider.dispatchers.main) {
        // Translator positions are read for this tracker's sourceId, and the resulting ranges
        // are always published under this tracker's sourceId.
        val windowState = computeWindowState()

        publishBufferLevels(
            fetchBufferLevels(
                sourceId,
                windowState,
            ),
        )
        // Only the first multi-period update warns, after the ranges are published; later updates
        // see warningShown and skip both events.
        if (windowState.isMultiPeriod && !warningShown) {
            warningShown = true
            emitJointBufferWarning()
            emitBackwardBufferWarning()
        }
    }

    private fun emitBackwardBufferWarning() {
        sourceEventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.General,
                "Reading backward buffer levels is currently not supported for multi-period streams.",
            ),
        )
    }

    private fun emitJointBufferWarning() {
        sourceEventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.General,
                "Separate Audio & Video forward buffer levels currently aren't supported for multi-period streams. Falling back to joint Audio & Video buffer level.",
            ),
        )
    }

    /**
     * Builds the snapshot passed to the translator from the window matching this source id.
     * Without such a window, start time and start position fall back to 0, and the stream counts
     * as single period because both period indices are null.
     */
    private fun computeWindowState(): WrapperLineage {
        val timeline = exoplayer.currentTimeline
        val window = timeline.findWindowBySourceId(sourceId)
        val windowStartTimeMs: Long
        val currentWindowStartPositionMs = when {
            window != null -> {
                val period = timeline.getPeriod(window.firstPeriodIndex, Timeline.Period())
                // An unset window start time becomes 0, so the snapshot carries 0 rather than
                // C.TIME_UNSET.
                windowStartTimeMs = if (window.windowStartTimeMs == C.TIME_UNSET) 0L else window.windowStartTimeMs
                // The first period's offset within the window serves as the window start position.
                period.positionInWindowMs
            }
            else -> {
                windowStartTimeMs = 0L
                0L
            }
        }
        // A window spanning more than one period, for example periods 2 to 4, counts as
        // multi-period.
        val isMultiPeriod = window?.firstPeriodIndex != window?.lastPeriodIndex
        // DVR is flagged only for a live window whose manifest is a DASH manifest.
        return WrapperLineage(
            isMultiPeriod = isMultiPeriod,
            bufferedPosition = exoplayer.bufferedPosition,
            windowStartTimeMs = windowStartTimeMs,
            windowStartPositionMs = currentWindowStartPositionMs,
            isDvrEnabled = window?.manifest is DashManifest && window.isLive,
        )
    }

    private fun publishBufferLevels(bufferLevels: SourceBufferLevels) {
        // Video is dispatched before audio, each as a separate command keyed by this tracker's
        // source id.
        store.dispatch(SourceCommand.SetBufferedVideoRange(sourceId, bufferLevels.videoRange()))
        store.dispatch(SourceCommand.SetBufferedAudioRange(sourceId, bufferLevels.audioRange()))
    }

    /**
     * Runs on the playback-looper dispatcher, reading start and end for audio and video through
     * the translator's extension functions on the source id.
     */
    private suspend fun fetchBufferLevels(
        sourceId: String,
        windowState: WrapperLineage,
    ): SourceBufferLevels = withContext(dependencies) {
        val audioStart = with(sourceBufferPositionTranslator) { sourceId.audioStart(windowState) }
        val audioEnd = with(sourceBufferPositionTranslator) { sourceId.audioEnd(windowState) }

        val videoStart = with(sourceBufferPositionTranslator) { sourceId.videoStart(windowState) }
        val videoEnd = with(sourceBufferPositionTranslator) { sourceId.videoEnd(windowState) }

        SourceBufferLevels(
            BufferedRange(audioStart, audioEnd),
            BufferedRange(videoStart, videoEnd),
        )
    }
}
