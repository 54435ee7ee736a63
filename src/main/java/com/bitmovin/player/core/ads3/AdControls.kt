package com.bitmovin.player.core.ads3

import com.bitmovin.player.core.ads2.AdItemState

/** The main content around an ad break: paused before it, resumed after it (AdPlaybackControls). */
internal interface AdControls {
    fun pause()
    fun resume()
    fun applyAdContentDuration(scheduledAdItem: AdItemState)
}
