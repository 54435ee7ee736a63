package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem

/**
 * The holder defaults to null, so a state may carry only break and item.
 */
internal data class AdState(
    val adBreak: AdBreak,
    val adItem: AdItem,
    val adHolder: AdHolder? = null,
)
