// Stand-in for the media3 fork's playback-exception hook (com.bitmovin.media3, not served by any registry).
// androidx.media3's ExoPlayer has no such hook, so nothing calls it there.
package com.bitmovin.media3.exoplayer

import androidx.media3.exoplayer.ExoPlaybackException

interface BitmovinExoPlaybackExceptionHandler {
    fun getResolution(
        primaryException: ExoPlaybackException,
        secondaryException: ExoPlaybackException?,
    ): ExoPlaybackExceptionResolution
}
