package com.bitmovin.player.core.control

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.playlist.InternalPlaylist

/**
 * The playback of the loaded playlist: what PlayerImpl reads and forwards while a playlist is
 * loaded. Made per load by the player component's session factory, disposed on unload.
 */
internal interface ActivePlayback : Disposable {
    val source: SourceItem?
    val playlist: InternalPlaylist
    val buffer: BufferApi
    val lowLatency: LowLatencyApi
    val vr: VrApi
    val currentTime: Double
    val currentVideoFrameRate: Float
    val droppedVideoFrames: Int
    val isAd: Boolean
    val adDuration: Double?
    val maxTimeShift: Double
    val timeShift: Double
    val playbackAudioData: AudioQuality?
    val playbackVideoData: VideoQuality?
    val playbackSpeed: Float
    val playbackTimeOffsetToAbsoluteTime: Double
    val playbackTimeOffsetToRelativeTime: Double
    val isPaused: Boolean
    val isPlaying: Boolean
    val isStalled: Boolean

    fun play()

    fun pause()

    fun preload()

    fun seek(time: Double)

    fun timeShift(targetTimeWithinWindowInSeconds: Double)

    fun setPlaybackSpeed(speed: Float)

    fun setMaxSelectableVideoBitrate(bitsPerSecond: Int)

    fun setMaxSelectableVideoQualityForViewportSize(width: Int, height: Int)

    fun scheduleAd(adItem: AdItem)

    fun skipAd()

    fun unload()
}
