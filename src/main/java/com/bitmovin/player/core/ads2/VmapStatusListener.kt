package com.bitmovin.player.core.ads2

/** Told each time a scheduled ad item starts or stops playing. */
internal interface VmapStatusListener {
    fun onPlayingChanged(adItemState: AdItemState, isPlaying: Boolean)
}
