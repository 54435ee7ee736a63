package com.bitmovin.player.core.audio

import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.core.analytics2.FormatSupport
import com.bitmovin.player.core.audio2.AudioQualityTranslator
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.deficiency.DeficiencyService2

internal class AudioTrackMapper(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val audioQualityTranslator: AudioQualityTranslator,
    private val deficiencyService: DeficiencyService2,
    private val audioTrackIdStorage: TrackGroupLookup,
) : AnchorLinkMapper {
    private val sourceConfig = sourceProvider.getSourceById(sourceId).config

    /**
     * Maps the non-empty audio track groups to AudioTracks together with their audio qualities.
     * If an anchorId is given, the track whose id matches it is marked as selected, otherwise the
     * selection state of the track group is used. Tracks without any quality are reported to the
     * deficiency service and left out of the result.
     */
    override fun mapAudioTracks(
        trackGroups: List<Tracks.Group>,
        anchorId: String?,
    ): Map<AudioTrack, List<AudioQuality?>?> {
        // Groups with no formats are dropped before mapping, so they get no AudioTrack and are
        // never reported as filtered.
        val audioTrackGroups = trackGroups
            .filter { trackGroup -> trackGroup.type == C.TRACK_TYPE_AUDIO && trackGroup.mediaTrackGroup.length > 0 }

        val audioTracksWithQualities = audioTrackGroups.map { audioTrackGroup ->
            val trackGroupId = audioTrackIdStorage.getTrackGroupId(audioTrackGroup.mediaTrackGroup)
            val trackGroupIdMatchesAnchorId = trackGroupId == anchorId
            // With an anchorId, only the group whose id equals it is selected and the group's own
            // selection state is ignored. Without one, the player's selection decides.
            val isSelected = when (anchorId) {
                null -> audioTrackGroup.isSelected
                else -> trackGroupIdMatchesAnchorId
            }

            val audioTrack = AudioTrackUtils.createAudioTrack(
                audioTrackGroup.mediaTrackGroup,
                sourceConfig,
                trackGroupId,
                isSelected,
            )
            val audioQualities = audioQualityTranslator.translate(audioTrackGroup.mediaTrackGroup) { index ->
                FormatSupport(audioTrackGroup.getTrackSupport(index))
            }
            audioTrack to audioQualities
        }

        // A track whose translated quality list is empty is left out of the result. A non-empty
        // list keeps it, even when it contains null entries.
        val (invalidTracks, validTracks) = audioTracksWithQualities.partition { (_, qualities) ->
            qualities.isEmpty()
        }

        // Filtered tracks are still reported, so their removal stays visible to the deficiency
        // service.
        invalidTracks.forEach { (track, _) ->
            AudioTrackUtils.reportFilteredTrack(deficiencyService, track)
        }

        return validTracks.toMap()
    }
}
