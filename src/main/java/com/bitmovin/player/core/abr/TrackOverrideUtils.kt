/*
 * Translates player-level audio, video and subtitle choices into track selection overrides on a
 * media3 parameters builder, matching them against the groups in a MappedTrackInfo. Each public
 * method forwards to a private one. Audio finds its group through a TrackGroupLookup and an audio
 * quality id, while video and subtitles search the first renderer of their type for a format with
 * the wanted id and pin that single track. Subtitles also switch the text renderer on or off. The
 * current period's audio track is read from a SourceStateStore3, and only when the period belongs
 * to that store's source.
 */
package com.bitmovin.player.core.abr

import androidx.media3.common.C
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.audio.TrackGroupLookup
import com.bitmovin.player.core.mediasource.MediaUid
import com.bitmovin.player.core.mediasource.formats
import com.bitmovin.player.core.quality.DefaultVideoQuality
import com.bitmovin.player.core.store.SourceStateStore3
import com.bitmovin.player.core.store.getCurrentPeriodInfo

object TrackOverrideUtils {
    /**
     * When neither the requested track nor the current track maps to a group of the audio
     * renderer, the builder is left untouched.
     */
    fun applyAudioTrackOverride(
        trackSelector: TrackSelectionParameters.Builder,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        trackGroupLookup: TrackGroupLookup,
        track: AudioTrack?,
        quality: AudioQuality,
        currentAudioTrack: AudioTrack?,
    ) {
        setAudioOverride(
            trackSelector,
            mappedTrackInfo,
            trackGroupLookup,
            track,
            quality,
            currentAudioTrack,
        )
    }

    /**
     * Null when the period comes from another source or the store has no current period info.
     */
    fun getAudioTrack(
        mediaPeriodId: MediaSource.MediaPeriodId,
        sourceStateStore: SourceStateStore3,
    ): AudioTrack? {
        return resolveAudioTrack(mediaPeriodId, sourceStateStore)
    }

    /**
     * Passing null turns subtitles off by disabling the text renderer rather than by setting an
     * override.
     */
    fun applySubtitleOverride(
        trackSelector: DefaultTrackSelector.Parameters.Builder,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        track: SubtitleTrack?,
    ) {
        setSubtitleOverride(trackSelector, mappedTrackInfo, track)
    }

    fun applyVideoOverride(
        trackSelector: TrackSelectionParameters.Builder,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        quality: VideoQuality,
    ) {
        setVideoOverride(trackSelector, mappedTrackInfo, quality)
    }

    private fun resolveAudioTrack(
        mediaPeriodId: MediaSource.MediaPeriodId,
        sourceStateStore: SourceStateStore3,
    ): AudioTrack? {
        // The period uid is mapped to its source id, so a period of a different source never reads
        // this store's period info.
        if (MediaUid.fromPeriodUid(mediaPeriodId.periodUid) == sourceStateStore.sourceId.value) {
            val periodInfo = sourceStateStore.getCurrentPeriodInfo()
            if (periodInfo != null) {
                return periodInfo.audioTrack
            }
        }
        return null
    }

    /**
     * Uses the track group of [track], falling back to the one of [currentAudioTrack] if [track] has none.
     */
    private fun setAudioOverride(
        trackSelector: TrackSelectionParameters.Builder,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        trackGroupLookup: TrackGroupLookup,
        track: AudioTrack?,
        quality: AudioQuality,
        currentAudioTrack: AudioTrack?,
    ) {
        // With no requested track and adaptive quality there is nothing to pin, so any override
        // already on the builder stays as it is.
        if (track == null && quality.id == "auto") {
            return
        }
        val trackGroup = track?.let { findAudioTrackGroup(mappedTrackInfo, trackGroupLookup.getTrackGroup(it.id)) }
        val currentTrackGroup =
            currentAudioTrack?.let { findAudioTrackGroup(mappedTrackInfo, trackGroupLookup.getTrackGroup(it.id)) }
        // A null track with a fixed quality falls back to the current track's group. For example,
        // track = null, quality id "a2" and an English current track pin format "a2" in the
        // English group. If neither group resolves, nothing is set.
        val selectedTrackGroup = trackGroup ?: currentTrackGroup ?: return
        trackSelector.setOverrideForType(
            TrackSelectionOverride(selectedTrackGroup, getTrackIndices(selectedTrackGroup, quality.id)),
        )
    }

    // An empty list lets the player choose the quality adaptively.
    private fun getTrackIndices(
        trackGroup: TrackGroup,
        qualityId: String,
    ): List<Int> {
        if (qualityId == "auto") {
            return emptyList()
        }
        // An id not found in the group also gives an empty list, so it behaves like "auto". With
        // format ids [a1, a2] and id a2 the result is [1].
        val index = trackGroup.formats.indexOfFirst { it.id == qualityId }.takeIf { it != -1 }
        return if (index != null) listOf(index) else emptyList()
    }

    private fun setVideoOverride(
        trackSelector: TrackSelectionParameters.Builder,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        quality: VideoQuality,
    ) {
        if (quality == DefaultVideoQuality) {
            return
        }
        // Only the first track whose format id matches is pinned, and an unknown id sets no
        // override.
        val trackGroupIndex = findTrack(mappedTrackInfo, quality.id, C.TRACK_TYPE_VIDEO)
        if (trackGroupIndex != null) {
            trackSelector.setOverrideForType(toOverride(trackGroupIndex))
        }
    }

    private fun findTrack(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        formatId: String,
        trackType: Int,
    ): TrackGroupIndex? {
        // Only the first renderer of the requested type is searched.
        val rendererIndex = getRendererIndex(mappedTrackInfo, trackType)
        if (rendererIndex == -1) {
            return null
        }
        // Groups are scanned in order, and the tracks within each group in order, so the first
        // match wins.
        for (groupIndex in 0 until mappedTrackInfo.getTrackGroups(rendererIndex).length) {
            for (trackIndex in 0 until mappedTrackInfo.getTrackGroups(rendererIndex)[groupIndex].length) {
                if (mappedTrackInfo.getTrackGroups(rendererIndex)[groupIndex].getFormat(trackIndex).id == formatId) {
                    val trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex)[groupIndex]
                    return TrackGroupIndex(trackGroup, trackIndex)
                }
            }
        }
        return null
    }

    private fun setSubtitleOverride(
        trackSelector: DefaultTrackSelector.Parameters.Builder,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        track: SubtitleTrack?,
    ) {
        if (track == null) {
            trackSelector.setRendererDisabled(getRendererIndex(mappedTrackInfo, C.TRACK_TYPE_TEXT), true)
            return
        }
        // The renderer is re-enabled before the lookup, so it stays enabled even if no track with
        // that id is found.
        trackSelector.setRendererDisabled(getRendererIndex(mappedTrackInfo, C.TRACK_TYPE_TEXT), false)
        val trackGroupIndex = findTrack(mappedTrackInfo, track.id, C.TRACK_TYPE_TEXT)
        if (trackGroupIndex != null) {
            trackSelector.setOverrideForType(toOverride(trackGroupIndex))
        }
    }

    private fun toOverride(trackGroupIndex: TrackGroupIndex): TrackSelectionOverride =
        TrackSelectionOverride(trackGroupIndex.trackGroup, listOf(trackGroupIndex.trackIndex))

    private fun getRendererIndex(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        trackType: Int,
    ): Int {
        // Lowest index of a renderer of the given type, or -1 when there is none.
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(rendererIndex) == trackType) {
                return rendererIndex
            }
        }
        return -1
    }

    // Returns the last audio track group equal to the given one.
    private fun findAudioTrackGroup(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        trackGroup: TrackGroup?,
    ): TrackGroup? {
        // Groups are compared by equality, not identity, and the loop does not stop at the first
        // hit.
        val trackGroups = mappedTrackInfo.getTrackGroups(getRendererIndex(mappedTrackInfo, C.TRACK_TYPE_AUDIO))
        var matchingTrackGroup: TrackGroup? = null
        for (groupIndex in 0 until trackGroups.length) {
            if (trackGroups[groupIndex] == trackGroup) {
                matchingTrackGroup = trackGroups[groupIndex]
            }
        }
        return matchingTrackGroup
    }
}
