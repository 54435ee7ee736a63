// Stand-in for the media3 fork's answer to a playback exception (com.bitmovin.media3, not served by any
// registry): ignore it, or retry with a lower-bitrate track.
package com.bitmovin.media3.exoplayer

sealed class ExoPlaybackExceptionResolution {
    object Ignore : ExoPlaybackExceptionResolution()
    object TryLowerBitrateTrack : ExoPlaybackExceptionResolution()
}
