package com.bitmovin.player.api.buffer

import kotlinx.serialization.Contextual

/**
 * How much media the player buffers (seconds): forward and backward of the playhead for audio and
 * video, how much it needs before playback starts, and how much after a stall before it restarts.
 */
data class BufferConfig(
    @Contextual
    val audioAndVideo: BufferMediaTypeConfig = BufferMediaTypeConfig(),
    val startupThreshold: Double = 2.5,
    val restartThreshold: Double = 5.0,
)

/** The buffer targets of one media type, in seconds. */
data class BufferMediaTypeConfig(
    val forwardDuration: Double = 50.0,
    val backwardDuration: Double = 0.0,
)
