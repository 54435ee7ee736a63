/*
 * Declares every event the player emits as one sealed hierarchy, so a when over PlayerEvent can
 * cover every case. Error and Warning carry PlayerErrorCode and PlayerWarningCode through
 * ErrorEvent and WarningEvent, and Info carries only text. Events with a payload are data classes,
 * so equals and copy use their constructor fields only and never the timestamp inherited from
 * Event. Events without a payload are plain classes, so two instances never compare equal.
 */
package com.bitmovin.player.api.event

import kotlinx.serialization.Contextual
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig

import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.event.data.ImpressionData
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.WarningEvent
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.data.LicenseData
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.metadata.Metadata as MetadataEntries
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.TimelineReferencePoint

/** Events the player emits. */
sealed class PlayerEvent : Event() {
    data class Error(
        override val code: PlayerErrorCode,
        override val message: String,
        @Contextual override val data: Any? = null,
    ) : PlayerEvent(), ErrorEvent

    data class Warning(override val code: PlayerWarningCode, override val message: String) :
        PlayerEvent(), WarningEvent

    data class Info(val message: String) : PlayerEvent()
    /**
     * This class has no fields and is neither an object nor a data class, so each emission needs
     * its own instance and equality is by identity.
     */
    class Active : PlayerEvent()
    class Inactive : PlayerEvent()
    class Destroy : PlayerEvent()
    class Ready : PlayerEvent()
    data class Play(val time: Double) : PlayerEvent()
    data class Playing(val time: Double) : PlayerEvent()
    data class Paused(val time: Double) : PlayerEvent()
    data class TimeChanged(val time: Double) : PlayerEvent()
    /**
     * Each side is a SeekPosition of source and seconds, so a seek that crosses playlist entries
     * names both sources.
     */
    data class Seek(val from: SeekPosition, val to: SeekPosition) : PlayerEvent()
    class Seeked : PlayerEvent()
    /**
     * Every field has a default, so a bare TimeShift() reports position and target 0.0 and no
     * reference point, and it then reads the same as a real shift to zero.
     */
    data class TimeShift(
        val position: Double = 0.0,
        val target: Double = 0.0,
        val timelineReferencePoint: TimelineReferencePoint? = null,
    ) : PlayerEvent()
    class TimeShifted : PlayerEvent()
    class DvrWindowExceeded : PlayerEvent()
    class StallStarted : PlayerEvent()
    class StallEnded : PlayerEvent()
    class PlaybackFinished : PlayerEvent()
    class RenderFirstFrame : PlayerEvent()
    class Muted : PlayerEvent()
    class Unmuted : PlayerEvent()
    /**
     * index is the source's place in the playlist for this addition or removal.
     */
    data class SourceAdded(val source: Source, val index: Int) : PlayerEvent()
    data class SourceRemoved(val source: Source, val index: Int) : PlayerEvent()
    data class PlaylistTransition(val from: Source, val to: Source) : PlayerEvent()
    /**
     * The MetadataEntries import alias keeps this nested Metadata event apart from the
     * api.metadata.Metadata type that its field holds.
     */
    data class Metadata(val metadata: MetadataEntries, val type: String) : PlayerEvent()
    /**
     * Either quality may be null, so a change from no quality or to no quality can be reported.
     */
    data class VideoPlaybackQualityChanged(val oldVideoQuality: VideoQuality?, val newVideoQuality: VideoQuality?) :
        PlayerEvent()
    data class AudioPlaybackQualityChanged(val oldAudioQuality: AudioQuality?, val newAudioQuality: AudioQuality?) :
        PlayerEvent()
    /**
     * aspectRatio is a separate field and is not derived here from width and height.
     */
    data class VideoSizeChanged(val width: Int, val height: Int, val aspectRatio: Float) : PlayerEvent()
    data class DroppedVideoFrames(val droppedFrames: Int, val elapsedTime: Double) : PlayerEvent()
    data class LicenseValidated(val data: LicenseData) : PlayerEvent()
    data class Impression(val data: ImpressionData) : PlayerEvent()
    data class CueEnter(val cue: Cue) : PlayerEvent()
    data class CueExit(val cue: Cue) : PlayerEvent()
    data class ScalingModeChanged(val from: ScalingMode, val to: ScalingMode) : PlayerEvent()
    class FullscreenEnter : PlayerEvent()
    class FullscreenExit : PlayerEvent()
    class FullscreenEnabled : PlayerEvent()
    class FullscreenDisabled : PlayerEvent()
    class PictureInPictureEnter : PlayerEvent()
    class PictureInPictureExit : PlayerEvent()
    data class PictureInPictureAvailabilityChanged(val isPictureInPictureAvailable: Boolean) : PlayerEvent()
    class CastAvailable : PlayerEvent()
    class CastStart : PlayerEvent()
    /**
     * deviceName is nullable, so a cast session can start before any receiver name is known.
     */
    data class CastStarted(val deviceName: String?) : PlayerEvent()
    class CastStopped : PlayerEvent()
    class CastPlaying : PlayerEvent()
    class CastPaused : PlayerEvent()
    class CastPlaybackFinished : PlayerEvent()
    class CastTimeUpdated : PlayerEvent()
    /**
     * The payload bundles the current playback time with the receiver name, and that name may be
     * null.
     */
    data class CastWaitingForDevice(val castPayload: CastPayload) : PlayerEvent()
    class VrViewingDirectionChange : PlayerEvent()
    class VrViewingDirectionChanged : PlayerEvent()
    data class VrStereoChanged(val isStereo: Boolean) : PlayerEvent()
    /**
     * Every field has a default, so a bare AdStarted() reports 0.0 for duration, time offset and
     * skip offset, 0 for indexInQueue, and null for the ad and its URL.
     */
    data class AdStarted(
        val clientType: AdSourceType? = null,
        val clickThroughUrl: String? = null,
        val indexInQueue: Int = 0,
        val duration: Double = 0.0,
        val timeOffset: Double = 0.0,
        val position: String? = null,
        val skipOffset: Double = 0.0,
        val ad: Ad? = null,
    ) : PlayerEvent()
    data class AdFinished(val ad: Ad?) : PlayerEvent()
    data class AdSkipped(val ad: Ad?) : PlayerEvent()
    data class AdClicked(val clickThroughUrl: String?) : PlayerEvent()
    /**
     * The payload type is written fully qualified because this nested event class has the same
     * simple name as the advertising AdQuartile type.
     */
    data class AdQuartile(val quartile: com.bitmovin.player.api.advertising.AdQuartile) : PlayerEvent()
    data class AdBreakStarted(val adBreak: AdBreak? = null) : PlayerEvent()
    data class AdBreakFinished(val adBreak: AdBreak? = null) : PlayerEvent()
    data class AdScheduled(val numberOfAds: Int) : PlayerEvent()
    data class AdLinearityChanged(val isLinear: Boolean) : PlayerEvent()
    /**
     * AdManifestLoad comes without a download time, and AdManifestLoaded adds one as a Long.
     */
    data class AdManifestLoad(val adConfig: AdConfig, val adBreak: AdBreak?) : PlayerEvent()
    data class AdManifestLoaded(val adConfig: AdConfig, val adBreak: AdBreak?, val downloadTime: Long) :
        PlayerEvent()
    /**
     * Unlike Error, this event holds its code as a raw Int and not as a PlayerErrorCode. It does
     * not implement ErrorEvent, so code that handles ErrorEvent does not see it.
     */
    data class AdError(
        val adItem: AdItem?,
        val code: Int,
        val message: String?,
        val adConfig: AdConfig?,
    ) : PlayerEvent()
}
