/*
 * Turns metadata reported by the media3 player into player events. Metadata reported during
 * playback becomes a player-level Metadata event, while metadata parsed for a period becomes a
 * MetadataParsed event on the owning source's emitter. Both paths drop empty metadata and periods
 * whose uid is not a playlist uid. They then resolve the source item, convert the presentation
 * time into adjusted seconds through MetadataUtils, and skip metadata without a type. Player
 * events are emitted through a main-thread coroutine scope that dispose cancels.
 */
package com.bitmovin.player.core.emsg

import androidx.media3.common.C
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.emsg.MetadataUtils.getMetadataType
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.metadata.MetadataMapper
import com.bitmovin.player.core.metadata.PlayerReportListener
import com.bitmovin.player.core.mediasource.MediaUid
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getSourceId
import com.bitmovin.player.core.playback.getSourceIdForPeriod
import com.bitmovin.player.core.playback.getWindowOrNull
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.util.MediaUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class MetadataListener(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
) : PlayerReportListener, AnalyticsListener, Disposable {

    /**
     * Created once per listener; cancelling it in dispose also drops Metadata events that were
     * launched but not yet emitted.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    override fun dispose() {
        scope.cancel()
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, exoMetadata: Metadata) {
        if (exoMetadata.length() == 0) return // filter out empty metadata

        val timeline = eventTime.timeline
        // Metadata that is not tied to a period, or is tied to a period that is not a playlist
        // entry, cannot be mapped to a source and is dropped.
        val periodId = eventTime.mediaPeriodId ?: return
        val playlistUid = MediaUid.create(periodId.periodUid) as? MediaUid.PlaylistUid ?: return

        val sourceId = timeline.getSourceIdForPeriod(periodId) ?: return
        val sourceItem = sourceProvider.getSourceById(sourceId)

        // When the metadata carries no presentation time, the current playback time from the store
        // is used as is, without adjustment.
        val metadata = exoMetadata.buildMetadata(sourceItem, playlistUid) {
            store.playbackState.time.value
        } ?: return
        val metadataType = metadata.getMetadataType() ?: return

        // Emission runs inside a coroutine on the main scope, so it is skipped once dispose has
        // cancelled that scope.
        scope.launch { eventEmitter.emit(PlayerEvent.Metadata(metadata, metadataType)) }
    }

    override fun onPeriodMetadata(
        exoMetadata: Metadata,
        windowIndex: Int?,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) {
        if (exoMetadata.length() == 0) return // filter out empty metadata

        // Without a window index, the source cannot be looked up in the timeline.
        if (windowIndex == null) {
            return
        }

        val playlistUid = MediaUid.create(mediaPeriodId.periodUid) as? MediaUid.PlaylistUid ?: return

        // Unlike onMetadata, the timeline comes from the player's current state rather than from
        // an event time, so a window index outside it ends processing.
        val timeline = exoPlayer.currentTimeline
        val window = timeline.getWindowOrNull(windowIndex) ?: return
        val sourceId = window.mediaItem.getSourceId()
        val sourceItem = sourceProvider.getSourceById(sourceId)

        // Period metadata has no playback position to fall back to, so -1.0 is used when no
        // presentation time is present.
        val metadata = exoMetadata.buildMetadata(sourceItem, playlistUid) { -1.0 } ?: return
        val metadataType = metadata.getMetadataType() ?: return

        // Emitted synchronously on the source's own emitter, not through the coroutine scope.
        sourceItem.eventEmitter.emit(SourceEvent.MetadataParsed(metadata, metadataType))
    }

    /**
     * Keeps the unadjusted seconds whenever MetadataUtils cannot compute an adjusted time, for
     * example before window information exists. A presentation time of 3,000,000 µs enters here as
     * 3.0 s.
     */
    private fun Double.adjustTime(
        sourceItem: SourceItem,
        playlistUid: MediaUid.PlaylistUid,
    ): Double = MetadataUtils.calculateAdjustedTime(this, sourceItem, playlistUid, store, exoPlayer) ?: this

    /**
     * Uses [fallbackTimeProvider] only if the metadata has no presentation time.
     */
    private fun Metadata.buildMetadata(
        sourceItem: SourceItem,
        playlistUid: MediaUid.PlaylistUid,
        fallbackTimeProvider: () -> Double,
    ) = MetadataMapper.toPlayerMetadata(
        metadata = this,
        presentationTimeSeconds = presentationTimeUs.takeIf { it != C.TIME_UNSET }
            ?.let { MediaUtils.toSecondsFromMicros(it).adjustTime(sourceItem, playlistUid) }
            ?: fallbackTimeProvider(),
    )
}
