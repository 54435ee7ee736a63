package com.bitmovin.player.core.playback

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.media.MediaType

/**
 * Settings for the player; both timeouts are nullable, and a null value is passed on unchanged.
 */
internal data class ExoPlayerConfig(
    /**
     * List of devices that require a workaround for the video surface.
     */
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,

    /**
     * Indicates whether the player should handle audio focus
     */
    val shouldHandleAudioFocus: Boolean,

    /**
     * Indicates whether the player should handle the audio becoming noisy.
     */
    val shouldHandleWhenAudioBecomingNoisy: Boolean,

    val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>,

    /**
     * Time to wait for the player to release
     */
    val releasePlayerTimeout: Double?,

    /**
     * Time to wait for the player to detach the surface
     */
    val detachSurfaceTimeout: Double?,

    val overrideCodecInfosPriority: (MediaType, List<MediaCodecInfo>) -> List<MediaCodecInfo>,

    /**
     * Enables an attempt to recover the player when the video freezes.
     */
    val attemptVideoFreezeRecovery: Boolean,

    /**
     * Decide whether subtitles should be parsed during the extraction.
     */
    val parseSubtitlesDuringExtraction: Boolean,

    /**
     * Enables limiting quality on DRM errors.
     */
    val limitQualityOnDrmError: Boolean,
)

/**
 * Callback that receives the integer IDs of warnings already reported.
 */
internal typealias AdWarningListener = (alreadyReportedWarnings: Set<Int>) -> Unit
