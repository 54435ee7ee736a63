package com.bitmovin.player.api.media.video.quality

import com.bitmovin.player.api.media.Quality

/** One video rendition of a source. */
data class VideoQuality(
    val id: String,
    val label: String? = null,
    val bitrate: Int = -1,
    val averageBitrate: Int = -1,
    val peakBitrate: Int = -1,
    val codec: String? = null,
    val frameRate: Float = -1f,
    val width: Int = -1,
    val height: Int = -1,
) : Quality
