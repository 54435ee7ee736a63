/*
 * Maps a device's MediaStatus onto the player's cast PlayerState and reports device media errors
 * as warnings. toPlayerState starts from the previous state and overwrites its fields from the
 * status. It falls back to earlier values for mute, subtitle and audio, and for duration once
 * playback has finished. Helpers such as isBuffering or volume are called on a status that may be
 * null, so they decide each value when no status is present. getQueueIds and getQueueItems read
 * the client's media status through the same kind of helpers.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.util.toSeconds
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal fun toPlayerState(
    prevState: PlayerState,
    mediaStatus: MediaStatus?,
    subtitle: SubtitleTrack?,
    audio: AudioTrack?,
    currentTime: Double?,
): PlayerState {
    val hasMediaStatus = mediaStatus != null
    val isBuffering = mediaStatus.isBuffering()
    val isPlaying = mediaStatus.isPlaying()
    val isPlayingAds = mediaStatus.isPlayingAds()
    val isReady = mediaStatus.isReady()
    val isFinished = mediaStatus.isFinished()
    // Mute comes from the status when one exists; otherwise the previous value is kept.
    val isMuted = mediaStatus?.isMute ?: prevState.isMuted
    // A live stream counts as live here only if isNotLiveDone also holds; one that fails it takes
    // the seekable-range branch below.
    val isLive = mediaStatus.isLive() && mediaStatus.isNotLiveDone()
    val volume = mediaStatus.volume()
    // A finished stream reports its full duration as the current time
    val streamTimeSeconds = if (isFinished) prevState.duration ?: 0.0 else currentTime ?: mediaStatus.streamPositionSeconds()
    val duration =
        when {
            // An ongoing live stream reports an infinite duration.
            isLive -> Double.POSITIVE_INFINITY
            // The span endTime minus startTime, passed through toSeconds; null when the status has
            // no seekable range.
            mediaStatus.isLive() -> mediaStatus?.liveSeekableRange?.run { (endTime - startTime).toSeconds() }
            else -> getMediaInfoDuration(mediaStatus?.mediaInfo)
        }
    // Non-live streams get 0.0 for both the window duration and the offset.
    val liveWindowDuration = if (mediaStatus.isLive()) mediaStatus.liveWindowDuration() else 0.0
    val liveOffset = if (mediaStatus.isLive()) mediaStatus.liveOffset() else 0.0
    // Null track arguments keep the previous selection, so this function cannot clear a track to
    // null.
    val availableSubtitle = subtitle ?: prevState.subtitle
    val availableAudio = audio ?: prevState.audio

    // copy keeps any PlayerState fields not listed here unchanged.
    return prevState.copy(
        hasMediaStatus = hasMediaStatus,
        isBuffering = isBuffering,
        isPlaying = isPlaying,
        isPlayingAds = isPlayingAds,
        isFinished = isFinished,
        isMuted = isMuted,
        isReady = isReady,
        isLive = isLive,
        volume = volume,
        currentTime = streamTimeSeconds,
        duration = duration,
        liveWindowDuration = liveWindowDuration,
        liveOffset = liveOffset,
        subtitle = availableSubtitle,
        audio = availableAudio,
    )
}

internal fun RemoteMediaClient.getQueueIds() = mediaStatus.queueIds()

internal fun RemoteMediaClient.getQueueItems() = mediaStatus.queueItems()

/**
 * Unlike the load error warning, this message has no cast status, only the media error's reason,
 * type and detailed code.
 */
internal fun EventEmitter.reportMediaError(error: MediaError) {
    report(error)
}

private fun EventEmitter.report(error: MediaError) {
    emit(
        PlayerEvent.Warning(
            code = PlayerWarningCode.RemotePlaybackFailed,
            message = """
        A media error occurred on the connected cast-compatible device:
        Reason: ${error.reason}
        Type: ${error.type}
        Detailed error code: ${error.detailedErrorCode}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent(),
        ),
    )
}
