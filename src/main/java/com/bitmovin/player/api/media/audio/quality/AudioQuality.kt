package com.bitmovin.player.api.media.audio.quality

import com.bitmovin.player.api.media.Quality

/** One audio rendition of an audio track. */
data class AudioQuality(
    val id: String,
    val label: String? = null,
    val bitrate: Int = -1,
    val averageBitrate: Int = -1,
    val peakBitrate: Int = -1,
    val codec: String? = null,
) : Quality
