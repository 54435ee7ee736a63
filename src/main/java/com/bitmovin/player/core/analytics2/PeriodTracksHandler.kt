/*
 * When a period's tracks change, this turns the ExoPlayer Tracks into store updates keyed by
 * source and period. Video qualities come from the selected video track group. The audio track map
 * is rebuilt while keeping the stored default. Subtitle tracks are split into side-loaded and
 * manifest lists. Each step dispatches its own SourceCommand, and because the video step exits
 * early on its own, a missing video selection only raises a warning; the audio and text updates
 * still run.
 */
package com.bitmovin.player.core.analytics2

import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.audio.AudioTrackTranslator
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.mediasource.CombinedPeriodId
import com.bitmovin.player.core.quality.VideoQualityProvider
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStore
import com.bitmovin.player.core.subtitle2.TrackListResolver

internal class PeriodTracksHandler(
    private val sourceId: String,
    private val sourceStore: SourceStore,
    private val videoQualityTranslator: VideoQualityProvider,
    private val subtitleTrackTranslator: TrackListResolver,
    private val audioTrackTranslator: AudioTrackTranslator,
    private val eventEmitter: SourceEventEmitter3,
) : MediaTrackTranslator {

    override fun onTracksChanged(periodId: CombinedPeriodId, tracks: Tracks) {
        emitVideoQualities(periodId, tracks)
        updateAudioTrackMap(periodId, tracks)
        emitTextTracks(periodId, tracks)
    }

    private fun updateAudioTrackMap(periodId: CombinedPeriodId, tracks: Tracks) {
        // Reuses the id of the audio track already marked default for this period, so
        // retranslating keeps the same default. It is null when the period has no stored map yet
        // or no track is marked default.
        val defaultTrackId = sourceStore.state.audioTrackMap.value[periodId]
            ?.let { audioTracks ->
                audioTracks.keys
                    .firstOrNull { it.isDefault }
                    ?.id
            }
        val audioTrackMap = audioTrackTranslator.translate(tracks.groups, defaultTrackId)
        sourceStore.dispatch(SourceCommand.UpdateAvailableAudio(sourceId, periodId, audioTrackMap))
    }

    private fun emitTextTracks(periodId: CombinedPeriodId, tracks: Tracks) {
        val (sideLoadedTracks, manifestTracks) = subtitleTrackTranslator.resolve(tracks.groups)
        // Side-loaded subtitles are stored per source, not per period, unlike the manifest tracks
        // dispatched next.
        sourceStore.dispatch(SourceCommand.SetSideLoadedSubtitleTracks(sourceId, sideLoadedTracks))
        sourceStore.dispatch(SourceCommand.UpdateManifestSubtitleTracks(sourceId, periodId, manifestTracks))
    }

    private fun emitVideoQualities(periodId: CombinedPeriodId, tracks: Tracks) {
        // Only the first selected video group is used. If video groups exist but none is selected,
        // the result is null and the warning below is emitted.
        val selectedVideoTrackGroup =
            tracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }.firstOrNull { it.isSelected }
        if (selectedVideoTrackGroup == null) {
            eventEmitter.emit(
                SourceEvent.Warning(
                    code = SourceWarningCode.General,
                    message = "No single selected video track group found.",
                ),
            )
            return
        }

        val videoQualities =
            videoQualityTranslator.getVideoQualities(selectedVideoTrackGroup.mediaTrackGroup) {
                // Each track's support is looked up by its index within the selected group and
                // wrapped as PlayerFormatSupport for the quality translator.
                PlayerFormatSupport(selectedVideoTrackGroup.getTrackSupport(it))
            }

        sourceStore.dispatch(SourceCommand.UpdateAvailableVideoQualities(sourceId, periodId, videoQualities))
    }
}
