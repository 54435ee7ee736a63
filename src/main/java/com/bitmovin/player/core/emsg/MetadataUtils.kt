/*
 * Helpers for metadata. One picks the consumer-facing type from the first entry. The other shifts
 * a period-relative time into source time using the window start and the period's offset within
 * the window.
 */
package com.bitmovin.player.core.emsg

import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.live.adjustTime
import com.bitmovin.player.core.live.isLive
import com.bitmovin.player.core.live.startTime
import com.bitmovin.player.core.mediasource.MediaUid
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getPeriodByUid
import com.bitmovin.player.core.store.SourceStateStore
import com.bitmovin.player.core.store.SourceStateStore3
import com.bitmovin.player.core.util.toSeconds

internal object MetadataUtils {
    /**
     * Uses the type of the first metadata entry as the consumer facing metadata type.
     */
    internal fun Metadata.getMetadataType(): String? = findMetadataType(this)

    /**
     * A null type makes both MetadataListener paths drop the metadata.
     */
    private fun findMetadataType(metadata: Metadata): String? =
            metadata.get(0)?.type

    internal fun calculateAdjustedTime(
        time: Double,
        sourceItem: SourceItem,
        playlistUid: MediaUid.PlaylistUid,
        sourceStateStore: SourceStateStore,
        exoPlayer: ExoPlayerWrapper,
    ): Double? {
        val sourceId = sourceItem.id
        val stateStore = sourceStateStore.getStore(SourceStateStore3::class, sourceId)
        // Returns null, so callers keep the raw time, until the source has window information or
        // while the period uid is absent from the current timeline.
        val windowInformation = stateStore.getWindowInformation().value ?: return null
        val playlistOffset =
            exoPlayer.currentTimeline.getPeriodByUid(playlistUid.uid)?.positionInWindowMs ?: return null
        // Window start and period position are summed before conversion; for example, a sum of
        // 12,000 ms gives 12.0 s.
        val playlistOffsetSeconds = (windowInformation.startTime + playlistOffset).toSeconds()
        // For live windows the offset is added directly, so a time of 3.0 s with a 12.0 s offset
        // yields 15.0 s. Otherwise the sum is passed on with the source type for the window's own
        // adjustment.
        return if (windowInformation.isLive()) {
            time + playlistOffsetSeconds
        } else {
            windowInformation.adjustTime(time + playlistOffsetSeconds, sourceItem.config.type)
        }
    }
}
