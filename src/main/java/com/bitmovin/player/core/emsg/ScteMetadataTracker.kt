/*
 * Watches the active source's window information and, whenever this source's HLS media playlist
 * changes, turns its SCTE tags into metadata. Tags are first shifted by the window start time.
 * They are then filtered against seenMetadata and emitted right away as MetadataParsed events of
 * type SCTE. All shifted tags also replace the contents of the shared MetadataSchedule at their
 * start offsets. The flow collection runs in a main scope that dispose cancels.
 */
package com.bitmovin.player.core.emsg

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.media3.exoplayer.hls.playlist.ScteTag
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.live.ActiveSource
import com.bitmovin.player.core.live.startTime
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getHlsManifest
import com.bitmovin.player.core.scte.toMetadata
import com.bitmovin.player.core.store.SourceStore
import com.bitmovin.player.core.util.MetadataSchedule
import com.bitmovin.player.core.util.toMicros
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ScteMetadataTracker(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
    private val schedule: MetadataSchedule,
) : MetadataTracker {

    // Needed to avoid handling the same update multiple times if there are other changes on windowInfo.
    private var currentPlaylist: HlsMediaPlaylist? = null
    /**
     * Kept for the tracker's whole lifetime across playlist updates and handed to
     * filterNewMetadata on each update.
     */
    private val seenMetadata = HashSet<Any>()

    private val scope: CoroutineScope = scopeProvider.createMainScope()

    /**
     * Collection starts as soon as the tracker is constructed; each non-null window information
     * triggers a check of the current timeline's playlist.
     */
    init {
        store.getActiveSourceStore().getWindowInformation()
            .asFlow()
            .filterNotNull()
            .onEach { windowInfo -> updatePlaylist(exoPlayer.getCurrentTimeline(), windowInfo) }
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun updatePlaylist(timeline: Timeline, windowInfo: ActiveSource) {
        // Only HLS sources contain SCTE tags.
        val playlist = timeline.getHlsManifest(sourceId)?.mediaPlaylist
        // The comparison uses equality, so a refreshed but equal playlist, or null followed by
        // null, emits nothing.
        if (playlist == currentPlaylist) {
            // Not really a new playlist.
            return
        }

        // Set before emitting, so a null playlist also resets the tracker and the next non-null
        // playlist counts as new.
        currentPlaylist = playlist

        currentPlaylist?.let { emitScteMetadata(it, windowInfo.startTime.toMicros()) }
    }

    private fun emitScteMetadata(playlist: HlsMediaPlaylist, scteTimeOffsetUs: Long) {
        // The same window-start offset in microseconds is applied to every tag, for both emission
        // and scheduling.
        val adjustedTags = playlist.scteTags.adjustScteTags(scteTimeOffsetUs)
        adjustedTags.filterNewMetadata(seenMetadata).emitEvents()

        scheduleScteEvents(adjustedTags)
    }

    private fun List<Metadata>.emitEvents() {
        for (metadata in this) {
            eventEmitter.emit(SourceEvent.MetadataParsed(metadata, "SCTE"))
        }
    }

    private fun scheduleScteEvents(tags: List<ScteTag>) {
        // Clearing first makes the schedule hold only the tags of the latest playlist, including
        // tags already emitted immediately.
        schedule.clear()

        tags.forEach { tag ->
            schedule.addEvent(
                MetadataHolder(tag.toMetadata(), "SCTE"),
                tag.startOffsetUs,
            )
        }
    }

}
