/*
 * Turns player timeline changes and media-source callbacks for one source into calls on the source
 * state listener, track translators and source store. A player listener keeps the latest timeline
 * and reports the source as prepared once its window stops being a placeholder. When a media
 * period is created, the saved subtitle formats are added, a combined period id is resolved from
 * that timeline, initial tracks are selected and translated, and the active period id is
 * dispatched once. A release sets the loading flag, after which timeline and media-period
 * callbacks return early. Most listener work is launched on one main scope, which dispose cancels
 * after removing the player listener.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.analytics2.MediaTrackTranslator
import com.bitmovin.player.core.analytics2.TrackSelectionTranslator
import com.bitmovin.player.core.abr.TrackSelector
import com.bitmovin.player.core.buffer.BufferUpdateService
import com.bitmovin.player.core.control.SourceStateListener
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.findWindowBySourceId
import com.bitmovin.player.core.store.SourceAction
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class MediaSourceStateAggregator(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val exoPlayer: ExoPlayerWrapper,
    private val sourceStateListener: SourceStateListener,
    private val mediaTrackTranslator: MediaTrackTranslator,
    private val bufferUpdateService: BufferUpdateService,
    private val trackSelectionTranslator: TrackSelectionTranslator,
    private val trackSelector: TrackSelector,
    private val eventEmitter: SourceEventEmitter3,
) : MediaSourceCallback {

    /**
     * Becomes true once the source's window is not a placeholder and is cleared on release; while
     * true, timeline changes only refresh currentTimeline.
     */
    private var ready = false
    private var loading = false
    /**
     * Allows SetActivePeriodId to be dispatched only once; because release also sets it, no
     * dispatch happens after a release.
     */
    private var tracksReported = false
    /**
     * Null until the first timeline change arrives while not loading; onMediaPeriodCreated needs
     * it to resolve a period id.
     */
    private var currentTimeline: Timeline? = null

    /**
     * Only media periods created after setSubtitleFormats see these formats.
     */
    private var subtitleFormats = emptyList<Format>()

    private val scope = scopeProvider.createMainScope("MediaSourceStateAggregator")
    /**
     * Read once here and passed unchanged to every selectTracks call.
     */
    private val rendererCapabilities: Array<RendererCapabilities> = exoPlayer.rendererCapabilities

    private val playerListener = object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            // After a release, timeline updates are dropped entirely, so currentTimeline keeps its
            // last value.
            if (loading) return

            currentTimeline = timeline
            if (ready) return

            // If the timeline has no window for this source, ready stays unchanged. A placeholder
            // window leaves ready false; a later real window sets it true and launches onPrepared,
            // and the early return above stops it from being launched again.
            findWindowBySourceId(timeline, sourceId)?.let {
                ready = !it.isPlaceholder

                if (ready) {
                    scope.launch {
                        sourceStateListener.onPrepared()
                    }
                }
            }
        }
    }

    init {
        exoPlayer.addListener(playerListener)
    }

    override fun onSourceTimelineUpdated(mediaSource: MediaSource, timeline: Timeline) {

    }

    override fun dispose() {
        exoPlayer.removeListener(playerListener)
        // The listener is removed first so that no new work is launched into a scope that is being
        // cancelled.
        scope.cancel()
    }

    override fun startBufferUpdates() {
        scope.launch {
            bufferUpdateService.start()
        }
    }

    override fun onSourceReleased(mediaSource: MediaSource) {
        tracksReported = true
        loading = true
        ready = false

        scope.launch {
            sourceStateListener.onReleased()
        }
    }

    override fun onSourcePrepared(mediaSource: MediaSource) {
        scope.launch {
            sourceStateListener.onLoaded()
        }
    }

    override fun onMediaPeriodCreated(initialPeriodUid: Any, mediaPeriod: MediaPeriod) {
        if (loading) return

        val trackGroups = TrackGroupUtils2.addSubtitleTracks(mediaPeriod.trackGroups, subtitleFormats)
        val timeline = currentTimeline
        val window = timeline?.let { findWindowBySourceId(it, sourceId) }
        // Without a stored timeline, no window can be looked up, so a missing timeline or a
        // missing window both leave the id null.
        val mediaPeriodId = if (timeline != null && window != null) {
            TrackGroupUtils2.getMediaPeriodId(timeline, initialPeriodUid, window)
        } else {
            null
        }

        // The warning replaces track handling, so neither selection nor translation runs for this
        // period.
        if (timeline == null || mediaPeriodId == null) {
            eventEmitter.emit(
                SourceEvent.Warning(
                    code = SourceWarningCode.General,
                    message = "Timing information for the source is missing. Track information might be incomplete or missing."
                )
            )
            return
        }

        // Selection runs directly on the calling thread; only translation and the store dispatch
        // are launched on the scope.
        val selectionResult = trackSelector.selectTracks(
            rendererCapabilities = rendererCapabilities,
            trackGroups = trackGroups,
            mediaPeriodId = MediaSource.MediaPeriodId(mediaPeriodId.playlist.uid),
            timeline = timeline,
            initialSelection = true,
        )

        scope.launch {
            mediaTrackTranslator.translateTracks(
                periodId = mediaPeriodId,
                currentTrackGroups = selectionResult.tracks,
            )
            // Only the first period that is translated successfully sets the active period id.
            if (!tracksReported) {
                tracksReported = true
                store.dispatch(SourceAction.SetActivePeriodId(sourceId, mediaPeriodId.playlist))
            }
        }
    }

    override fun setSubtitleFormats(subtitleFormats: List<Format>) {
        this.subtitleFormats = subtitleFormats
    }

    override fun onTrackSelectionsChanged(
        periodUid: Any,
        exoTrackSelections: Array<out ExoTrackSelection?>,
    ) {
        scope.launch {
            // Uses the store's periods at the time the coroutine runs; if none matches periodUid,
            // this selection change is dropped.
            val periodIds = store.state.periodsFlow.value.keys
            val playlistPeriodId = periodIds.firstOrNull { UidUtils.matches(it, MediaUid.create(periodUid)) }
            if (playlistPeriodId == null) return@launch

            trackSelectionTranslator.translateTrackSelections(trackSelections = exoTrackSelections, periodId = playlistPeriodId)
        }
    }
}
