/*
 * Reads a possibly null Cast MediaStatus into the values the player reports: track lists, stream
 * position, volume, live timing and playback state. Each function returns a fixed default for a
 * null status, or for a missing part of it, instead of failing. Track functions map Cast
 * MediaTrack objects through CastTrackMapper and match the mapped tracks against the status's
 * active track ids.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.subtitle.noTrack
import com.bitmovin.player.core.util.TimeConverter
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack

internal fun getAudioMediaTracks(status: MediaStatus?): List<MediaTrack> {
    return status?.mediaInfo?.mediaTracks
        ?.filter { it.type == MediaTrack.TYPE_AUDIO }
        .orEmpty()
}

internal fun getAudioTracks(status: MediaStatus?): List<AudioTrack> {
    return getAudioMediaTracks(status).map { CastTrackMapper.toAudioTrack(it) }
}

/**
 * Keeps only text tracks whose subtype is none, captions, subtitles or unknown, so other text
 * subtypes are not offered as subtitles.
 */
internal fun getTextMediaTracks(status: MediaStatus?): List<MediaTrack> {
    return status?.mediaInfo?.mediaTracks
        ?.filter { it.type == MediaTrack.TYPE_TEXT }
        ?.filter { (it.subtype in listOf(MediaTrack.SUBTYPE_NONE, MediaTrack.SUBTYPE_CAPTIONS, MediaTrack.SUBTYPE_SUBTITLES, MediaTrack.SUBTYPE_UNKNOWN)) }
        .orEmpty()
}

internal fun getTextTracks(status: MediaStatus?): List<SubtitleTrack> {
    return getTextMediaTracks(status).map { CastTrackMapper.toSubtitleTrack(it) }
}

internal fun getStreamPositionSeconds(status: MediaStatus?): Double {
    return if (status != null) {
        TimeConverter.toSeconds(status.streamPosition)
    } else 0.0
}

/**
 * Cast stream volume is a fraction, so 0.5 gives 50, and because toInt truncates, 0.999 gives 99.
 */
internal fun getVolumePercent(status: MediaStatus?): Int {
    return if (status != null) {
        (status.streamVolume * 100).toInt()
    } else 0
}

internal fun getLiveWindowDuration(status: MediaStatus?): Double {
    val liveRange = status?.liveSeekableRange
    return if (liveRange != null) {
        val windowDuration = (liveRange.startTime - liveRange.endTime)
            .coerceAtMost(0L)

        TimeConverter.toSeconds(windowDuration)
    } else 0.0
}

/**
 * Gives the distance of the position behind the end of the seekable range, and it is never
 * positive. A position of 50000 with a range end of 60000 gives -10000 before conversion, and a
 * position past the end gives 0.
 */
internal fun getLiveOffset(status: MediaStatus?): Double {
    val liveRange = status?.liveSeekableRange
    return if (status != null && liveRange != null) {
        val liveOffset = (status.streamPosition - liveRange.endTime)
            .coerceAtMost(0L)

        TimeConverter.toSeconds(liveOffset)
    } else 0.0
}

internal fun isFinished(status: MediaStatus?): Boolean {
    return status != null && status.playerState == MediaStatus.PLAYER_STATE_IDLE
            && status.idleReason == MediaStatus.IDLE_REASON_FINISHED
}

internal fun isLiveStream(status: MediaStatus?): Boolean {
    return status?.mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE
}

/**
 * Also true when there is no status or no live range; false only when the range reports the live
 * stream as done.
 */
internal fun isNotLiveDone(status: MediaStatus?): Boolean {
    return status?.liveSeekableRange?.isLiveDone != true
}

internal fun isPaused(status: MediaStatus?): Boolean {
    return status?.playerState == MediaStatus.PLAYER_STATE_PAUSED
}

internal fun isPlaying(status: MediaStatus?): Boolean {
    return status?.playerState == MediaStatus.PLAYER_STATE_PLAYING
}

/**
 * Buffering counts as active, unlike in isPlaying.
 */
internal fun isActive(status: MediaStatus?): Boolean {
    return status?.playerState == MediaStatus.PLAYER_STATE_PLAYING ||
            status?.playerState == MediaStatus.PLAYER_STATE_BUFFERING
}

internal fun isBuffering(status: MediaStatus?): Boolean {
    return status?.playerState == MediaStatus.PLAYER_STATE_BUFFERING
}

internal fun findActiveAudioTrack(status: MediaStatus?, availableAudioTracks: List<AudioTrack>): AudioTrack? {
    return findActiveTrack(status, availableAudioTracks) as AudioTrack?
}

/**
 * Falls back to noTrack when nothing matches, whereas findActiveAudioTrack returns null.
 */
internal fun findActiveSubtitleTrack(status: MediaStatus?, availableSubtitleTracks: List<SubtitleTrack>): SubtitleTrack {
    return findActiveTrack(status, availableSubtitleTracks) as SubtitleTrack? ?: noTrack
}

/**
 * Returns the first track, in list order, whose id converted to Long is among the active track
 * ids. The noTrack entry is skipped, so it is never reported as active. A null status or a null id
 * array yields null.
 */
private fun findActiveTrack(status: MediaStatus?, initialTracks: List<Track>): Track? {
    return initialTracks.firstNotNullOfOrNull { track ->
        if (track.id == noTrack.id) {
            return@firstNotNullOfOrNull null
        }
        if (status != null) {
            status.activeTrackIds
                ?.takeIf { activeTrackIds -> activeTrackIds.contains(track.id.toLong()) }
                ?.let { track }
        } else null
    }
}
