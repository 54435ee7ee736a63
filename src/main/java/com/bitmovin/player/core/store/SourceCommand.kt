/*
 * Defines the immutable actions that each target one source by its sourceId, so a handler of
 * Action can route them per source. The class is sealed, so a when over SourceCommand must cover
 * every subclass, and each subclass is a data class, so commands with equal source id and payload
 * compare equal. Four of them also carry a CombinedPeriodId, which ties their payload to one
 * period of the source. The rest carry no period and apply to the source as a whole.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.buffer.BufferedRange
import com.bitmovin.player.core.live.ActiveSource
import com.bitmovin.player.core.mediasource.CombinedPeriodId
import com.bitmovin.player.core.mediasource.MediaUid

/**
 * Sealed class of the actions that target a single source, identified by its source id.
 */
internal sealed class SourceCommand(private val id: String) : Action() {
    /**
     * Each subclass overrides this with its own constructor parameter and passes the same value to
     * the superclass constructor, so both hold one string.
     */
    abstract val sourceId: String

    /**
     * Audio and video buffered ranges travel in separate commands, so each media type's range is
     * updated independently.
     */
    data class SetBufferedAudioRange(
        override val sourceId: String,
        val bufferedRange: BufferedRange,
    ) : SourceCommand(sourceId)

    data class SetBufferedVideoRange(
        override val sourceId: String,
        val bufferedRange: BufferedRange,
    ) : SourceCommand(sourceId)

    data class SetLoadingState(
        override val sourceId: String,
        val loadingState: LoadingState,
    ) : SourceCommand(sourceId)

    /**
     * Duration is nullable, so this command can also carry no duration at all.
     */
    data class SetRemoteDuration(
        override val sourceId: String,
        val duration: Double?,
    ) : SourceCommand(sourceId)

    data class SetRemoteAudioTracks(
        override val sourceId: String,
        val tracks: List<AudioTrack>,
    ) : SourceCommand(sourceId)

    data class SetRemoteSubtitleTracks(
        override val sourceId: String,
        val tracks: List<SubtitleTrack>,
    ) : SourceCommand(sourceId)

    /**
     * The track is nullable, so the command can carry a selection of no audio track.
     */
    data class SetRemoteSelectedAudioTrack(
        override val sourceId: String,
        val track: AudioTrack?,
    ) : SourceCommand(sourceId)

    data class SetRemoteSelectedSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack?,
    ) : SourceCommand(sourceId)

    /**
     * Unlike the selection commands, this needs a non-null track, because a denylist entry must
     * name a track.
     */
    data class DenylistSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack,
    ) : SourceCommand(sourceId)

    data class SetPreferredAudioQuality(
        override val sourceId: String,
        val quality: AudioQuality,
    ) : SourceCommand(sourceId)

    data class SetSelectedVideoQuality(
        override val sourceId: String,
        val videoQuality: VideoQuality,
    ) : SourceCommand(sourceId)

    data class SetPreferredAudioTrack(
        override val sourceId: String,
        val track: AudioTrack,
    ) : SourceCommand(sourceId)

    data class SetAudioDownloadQuality(
        override val sourceId: String,
        val downloadQuality: AudioQuality?,
    ) : SourceCommand(sourceId)

    data class SetVideoDownloadQuality(
        override val sourceId: String,
        val downloadQuality: VideoQuality?,
    ) : SourceCommand(sourceId)

    /**
     * Tracks are keyed by MediaUid, so each uid maps to at most one track within the given period.
     */
    data class UpdateAvailableAudio(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val tracks: Map<MediaUid, AudioTrack>,
    ) : SourceCommand(sourceId)

    /**
     * Track and quality are nullable independently, and isQualityAutoSelected is a separate flag,
     * so one command can report a track with no quality.
     */
    data class UpdateSelectedAudio(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val track: AudioTrack?,
        val quality: AudioQuality?,
        val isQualityAutoSelected: Boolean,
    ) : SourceCommand(sourceId)

    data class UpdateManifestSubtitleTracks(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val tracks: List<SubtitleTrack>,
    ) : SourceCommand(sourceId)

    data class SetSelectedSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack?,
    ) : SourceCommand(sourceId)

    /**
     * Qualities are a list scoped to one period, like UpdateAvailableAudio but without uid keys.
     */
    data class UpdateAvailableVideoQualities(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val qualities: List<VideoQuality>,
    ) : SourceCommand(sourceId)
    data class SetSideLoadedSubtitleTracks(
        override val sourceId: String,
        val tracks: List<SubtitleTrack>,
    ) : SourceCommand(sourceId)

    data class SetWindowInformation(
        override val sourceId: String,
        val windowInformation: ActiveSource,
    ) : SourceCommand(sourceId)

    /**
     * The uid is nullable, so the command can carry no active period.
     */
    data class SetActivePeriodId(
        override val sourceId: String,
        val periodUid: MediaUid?,
    ) : SourceCommand(sourceId)

    data class SetLiveEdgeOffsetToRealTime(
        override val sourceId: String,
        val liveEdgeOffsetToRealTime: Double?,
    ) : SourceCommand(sourceId)
}
