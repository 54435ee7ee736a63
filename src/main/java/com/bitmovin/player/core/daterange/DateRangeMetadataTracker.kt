/*
 * Watches the source's window information and, each time the HLS media playlist changes, parses
 * its date ranges and shifts their start dates to be relative to the window start. It emits a
 * MetadataParsed event only for ids not seen before, while rebuilding the metadata schedule from
 * every parsed range. Parse failures are reported as source warnings. State lives in the
 * emitted-id set and the last-seen playlist, both touched only from the main scope created here.
 */
package com.bitmovin.player.core.daterange

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.emsg.MetadataHolder
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getHlsManifest
import com.bitmovin.player.core.store.SourceStore
import com.bitmovin.player.core.util.MetadataSchedule
import com.bitmovin.player.core.util.toMillis
import com.bitmovin.player.core.util.toSeconds
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * This class extracts [DateRangeMetadata] from the media manifest and reports them to the event bus.
 */
internal class DateRangeMetadataTracker(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    store: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: MetadataSchedule,
    private val metadataParser: DateRangeMetadataParser,
    private val deficiencyService: DeficiencyService2,
) : DisposableDateRangeSource {
    /**
     * All collection runs on this scope; cancelling it in dispose stops further playlist
     * processing.
     */
    private val scope = scopeProvider.createMainScope()
    /**
     * Keeps events unique per id across playlist refreshes; a range that reappears in a later
     * playlist is scheduled again but not emitted again.
     */
    private val emittedIds = mutableSetOf<String>()
    /**
     * Compared with equality against each new playlist, so window updates that carry an unchanged
     * playlist are ignored.
     */
    private var currentPlaylist: HlsMediaPlaylist? = null

    init {
        store.stateStore.windowInformation.flow
            .filterNotNull()
            .onEach { windowInfo ->
                val hlsManifest = exoPlayer.currentTimeline.getHlsManifest(sourceId) ?: return@onEach
                if (currentPlaylist == hlsManifest.mediaPlaylist) return@onEach
                currentPlaylist = hlsManifest.mediaPlaylist
                // The window start is passed as the offset subtracted from each start date: for
                // example, a start of 1012.5 with a window start of 1000 becomes 12.5.
                processPlaylist(hlsManifest.mediaPlaylist, windowInfo.startTime.toSeconds())
            }
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
        emittedIds.clear()
    }

    /**
     * Keeps input order and drops ranges whose id has already been emitted; duplicate ids within
     * one list are both kept, because the set is only updated afterwards.
     */
    private fun filterNewMetadata(list: List<DateRangeMetadata>): List<DateRangeMetadata> {
        return buildList {
            for (dateRange in list) {
                if (dateRange.id !in emittedIds) {
                    add(dateRange)
                }
            }
        }
    }

    private fun addEmittedIds(ids: List<String>) {
        emittedIds.addAll(ids)
    }

    private fun processPlaylist(mediaPlaylist: HlsMediaPlaylist, startTimeSeconds: Double) {
        when (val result = metadataParser.parseDateRanges(mediaPlaylist)) {
            is DateRangeParseResult.ParseSuccess -> {
                val sortedDateRanges = result.metadata.shiftDateRanges(startTimeSeconds)
                val newDateRanges = filterNewMetadata(sortedDateRanges)
                // Ids are recorded before the events go out, and a later playlist containing the
                // same ids produces no second event.
                addEmittedIds(newDateRanges.map { it.id })
                newDateRanges.forEach {
                    eventEmitter.emit(
                        SourceEvent.MetadataParsed(Metadata(listOf(it), it.startDate), "DATERANGE"),
                    )
                }
                // The schedule is cleared and refilled from all shifted ranges, including ones
                // emitted earlier, so it reflects only the latest playlist; a range without a
                // duration is scheduled with 0 ms.
                schedule.clear()
                sortedDateRanges.forEach {
                    schedule.add(
                        MetadataHolder(Metadata(listOf(it), it.startDate), "DATERANGE"),
                        it.startDate.toMillis(),
                        it.duration?.toMillis() ?: 0,
                    )
                }
            }
            is DateRangeParseResult.ParseFailure -> {
                // On failure the schedule and the emitted ids keep what the previous successful
                // playlist left.
                deficiencyService.report(SourceWarningCode.MetadataParsingFailed, result.message)
            }
        }
    }
}
