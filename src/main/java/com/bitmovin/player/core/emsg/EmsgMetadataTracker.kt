/*
 * Turns the event streams of a source's DASH manifest into player metadata. It emits a parse event
 * for each entry not seen in the previous manifest and rebuilds the metadata schedule. Each change
 * of the active source triggers a check of the current timeline window for that source. Its
 * manifest is processed only if it differs from the last one handled. The `lastMetadata` and
 * `manifest` fields carry state between runs, and dispose stops further runs.
 */
package com.bitmovin.player.core.emsg

import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.live.ActiveSource
import com.bitmovin.player.core.live.isLive
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.findWindowBySourceId
import com.bitmovin.player.core.store.SourceStore
import com.bitmovin.player.core.util.MetadataSchedule
import com.bitmovin.player.core.util.msToSeconds
import com.bitmovin.player.core.util.msToUs
import com.bitmovin.player.core.util.secondsToMs
import com.bitmovin.player.core.util.usToMs
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class EmsgMetadataTracker(
    scopeProvider: ScopeProvider,
    private val sourceId: String,
    private val store: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: MetadataSchedule,
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    private var lastMetadata: Set<Metadata> = emptySet()

    /**
     * Remembers the last processed manifest, so an unchanged manifest is not processed again.
     */
    private var manifest: DashManifest? = null

    override fun dispose() {
        scope.cancel()
        lastMetadata = emptySet()
    }

    init {
        store.sourceState.activeSource.valueFlow
            .filterNotNull()
            .onEach { activeSource ->
                val dashManifest = exoPlayer.currentTimeline
                    .findWindowBySourceId(sourceId)
                    ?.getDashManifest()
                    ?.takeIf { it != manifest }
                    ?: return@onEach
                // The field is set before processing, so a later emission with an equal manifest
                // is skipped.
                this.manifest = dashManifest
                processManifest(dashManifest, activeSource)
            }
            .launchIn(scope)
    }

    private fun processManifest(manifest: DashManifest, activeSource: ActiveSource) {
        val currentMetadata = mutableSetOf<Metadata>()
        // Builds the full metadata set of this manifest, and uses it both for deduplication
        // against the previous run and for scheduling.
        manifest.getPeriods().forEach { period ->
            period.eventStreams.forEach { eventStream ->

                eventStream.presentationTimesUs.zip(eventStream.events).forEach { (presentationTimeUs, eventMessage) ->

                    // start time of metadata is derived from the event's presentation time offset us
                    // offset is converted to milliseconds and relative to period time
                    var startTime = presentationTimeUs.usToMs() + period.startMs

                    // adjust start time for live streams
                    if (activeSource.isLive()) {
                        // Example: presentationTimeUs 2_000_000 gives 2000 ms, and period.startMs
                        // 10000 makes 12000 ms; for live sources availabilityStartTimeMs is then
                        // added.
                        startTime += manifest.availabilityStartTimeMs
                    }

                    val metadata = Metadata(
                        listOf(eventMessage.toEventMessage()),
                        startTime.msToSeconds(),
                    )

                    // This is added even when not emitted, so known entries stay in the set
                    // carried into the next run.
                    currentMetadata.add(metadata)

                    // only emit new metadata
                    if (lastMetadata.contains(metadata).not()) {
                        // The membership check uses Metadata equality against the previous
                        // manifest's set only.
                        eventEmitter.emit(SourceEvent.MetadataParsed(metadata, "EMSG"))
                    }
                }
            }
        }
        // Replacing the set means an entry that drops out of one manifest and returns later is
        // emitted again.
        lastMetadata = currentMetadata
        updateSchedule(currentMetadata.toList())
    }

    private fun updateSchedule(metadata: List<Metadata>) {
        // every new update of metadata clears the former metadata schedule
        schedule.clear()
        metadata.forEach {
            // The start time converts back from seconds to ms. The duration comes from the first
            // event message, converted from ms to µs, e.g. 5000 ms gives 5_000_000. A missing
            // duration falls back to 0.
            schedule.add(
                MetadataHolder(it, "EMSG"),
                it.startTime.secondsToMs(),
                it.getEventMessages().firstOrNull()?.durationMs?.msToUs() ?: 0L,
            )
        }
    }
}
