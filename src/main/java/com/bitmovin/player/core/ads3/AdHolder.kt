package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.core.ads2.AdPlaybackListener

/**
 * Pairs an ad with the callback that reports its playback.
 */
internal data class AdHolder(
    val ad: Ad,
    val videoAdPlayerCallback: AdPlaybackListener,
)
