// Stand-in for the media3 fork's ExoPlayer.Builder.setBitmovinExoPlaybackExceptionHandler (com.bitmovin.media3, not
// served by any registry). androidx.media3's ExoPlayer has no place to resolve a playback exception, so the handler
// is given no home and the builder is returned as it was.
package com.bitmovin.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer

fun ExoPlayer.Builder.setBitmovinExoPlaybackExceptionHandler(
    handler: BitmovinExoPlaybackExceptionHandler?,
): ExoPlayer.Builder = this
