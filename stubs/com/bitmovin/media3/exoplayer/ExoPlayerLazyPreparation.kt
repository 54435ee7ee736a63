// Stand-in for the media3 fork's ExoPlayer.setUseLazyPreparation (com.bitmovin.media3, not served by any registry).
// androidx.media3 takes lazy preparation only from ExoPlayer.Builder (the SDK builds with false), so a later change
// has no home and the player keeps preparing every source at once.
package com.bitmovin.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer

@Suppress("UNUSED_PARAMETER")
fun ExoPlayer.setUseLazyPreparation(useLazyPreparation: Boolean) = Unit
