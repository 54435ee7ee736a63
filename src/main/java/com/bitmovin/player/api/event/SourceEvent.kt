/*
 * Declares the events a source emits as a sealed hierarchy, so a when over SourceEvent can cover
 * every case. Error and Warning carry SourceErrorCode and SourceWarningCode through ErrorEvent and
 * WarningEvent. Track and quality changes come in three kinds: an added or removed event for one
 * item, a changed event with old and new values that may each be null, and plural changed events
 * that carry the full lists. Data-class equality uses constructor fields only and never the
 * inherited timestamp.
 */
package com.bitmovin.player.api.event

import kotlinx.serialization.Contextual
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.WarningEvent
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.source.Source

/** Events a source emits. */
sealed class SourceEvent : Event() {
    data class Error(
        override val code: SourceErrorCode,
        override val message: String,
        override val data: Any? = null,
    ) : SourceEvent(), ErrorEvent

    data class Warning(override val code: SourceWarningCode, override val message: String) :
        SourceEvent(), WarningEvent

    data class Info(val message: String) : SourceEvent()
    /**
     * Load and Loaded both hold the source itself, but Unloaded holds nothing and is compared by
     * identity.
     */
    data class Load(val source: Source) : SourceEvent()
    data class Loaded(val source: Source) : SourceEvent()
    class Unloaded : SourceEvent()
    /**
     * from and to are the old and new durations as doubles, with no sentinel defined here for
     * unknown.
     */
    data class DurationChanged(val from: Double, val to: Double) : SourceEvent()
    data class DownloadFinished(
        @Contextual val downloadType: Any? = null,
        val url: String? = null,
        val httpStatus: Int = 0,
        val downloadTime: Double = 0.0,
        val size: Long = 0,
        val isSuccess: Boolean = true,
        val lastRedirectLocation: String? = null,
    ) : SourceEvent()
    data class MetadataParsed(val metadata: Metadata, val type: String) : SourceEvent()
    /**
     * Carries the raw DrmData bytes, and their Type tells what kind of data they are.
     */
    data class DrmDataParsed(val data: DrmData) : SourceEvent()
    /**
     * from and to are typed Any?, so nothing here fixes what a period value is, and either may be
     * null.
     */
    data class PeriodChanged(val from: Any?, val to: Any?) : SourceEvent()
    /**
     * AudioAdded and AudioRemoved differ from AudioTrackAdded and AudioTrackRemoved only by their
     * extra time field.
     */
    data class AudioAdded(val audioTrack: AudioTrack, val time: Double) : SourceEvent()
    data class AudioRemoved(val audioTrack: AudioTrack, val time: Double) : SourceEvent()
    data class AudioChanged(val oldAudioTrack: AudioTrack?, val newAudioTrack: AudioTrack?) : SourceEvent()
    data class AudioTrackAdded(val audioTrack: AudioTrack) : SourceEvent()
    data class AudioTrackRemoved(val audioTrack: AudioTrack) : SourceEvent()
    data class AudioTrackChanged(val oldAudioTrack: AudioTrack?, val newAudioTrack: AudioTrack?) : SourceEvent()
    /**
     * Unlike SubtitleTracksChanged, this event carries no lists, so listeners get no track data
     * from it and instances compare by identity.
     */
    class AudioTracksChanged : SourceEvent()
    data class AudioQualityAdded(val audioQuality: AudioQuality) : SourceEvent()
    data class AudioQualityRemoved(val audioQuality: AudioQuality) : SourceEvent()
    data class AudioQualityChanged(val oldAudioQuality: AudioQuality?, val newAudioQuality: AudioQuality?) :
        SourceEvent()
    /**
     * Holds the whole old and new lists, and either list may be empty.
     */
    data class AudioQualitiesChanged(val oldAudioQualities: List<AudioQuality>, val newAudioQualities: List<AudioQuality>) :
        SourceEvent()
    /**
     * This is a separate event from AudioQualityChanged, with the same old and new fields, both
     * nullable.
     */
    data class AudioDownloadQualityChanged(val oldAudioQuality: AudioQuality?, val newAudioQuality: AudioQuality?) :
        SourceEvent()
    data class VideoQualityAdded(val videoQuality: VideoQuality) : SourceEvent()
    data class VideoQualityRemoved(val videoQuality: VideoQuality) : SourceEvent()
    data class VideoQualityChanged(val oldVideoQuality: VideoQuality?, val newVideoQuality: VideoQuality?) :
        SourceEvent()
    data class VideoQualitiesChanged(val oldVideoQualities: List<VideoQuality>, val newVideoQualities: List<VideoQuality>) :
        SourceEvent()
    data class VideoDownloadQualityChanged(val oldVideoQuality: VideoQuality?, val newVideoQuality: VideoQuality?) :
        SourceEvent()
    /**
     * The subtitle events mirror the audio set: SubtitleAdded and SubtitleTrackAdded have the same
     * shape here.
     */
    data class SubtitleAdded(val subtitleTrack: SubtitleTrack) : SourceEvent()
    data class SubtitleRemoved(val subtitleTrack: SubtitleTrack) : SourceEvent()
    data class SubtitleChanged(val oldSubtitleTrack: SubtitleTrack?, val newSubtitleTrack: SubtitleTrack?) :
        SourceEvent()
    data class SubtitleTrackAdded(val subtitleTrack: SubtitleTrack) : SourceEvent()
    data class SubtitleTrackRemoved(val subtitleTrack: SubtitleTrack) : SourceEvent()
    data class SubtitleTrackChanged(val oldSubtitleTrack: SubtitleTrack?, val newSubtitleTrack: SubtitleTrack?) :
        SourceEvent()
    data class SubtitleTracksChanged(val oldSubtitleTracks: List<SubtitleTrack>, val newSubtitleTracks: List<SubtitleTrack>) :
        SourceEvent()
}
