package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.core.ads2.AdPlaybackListener

/**
 * The holder defaults to null, so a state may carry only break and item.
 */
internal data class AdState(
    val adBreak: AdBreak,
    val adItem: AdItem,
    val adHolder: AdHolder? = null,
)

/** The same break and item with this ad playing. */
internal fun AdState.withAdHolder(ad: Ad, callback: AdPlaybackListener) = copy(adHolder = AdHolder(ad, callback))

/** The same break and item with no ad playing. */
internal fun AdState.clearAdHolder() = copy(adHolder = null)

/** Whether an ad of the break is playing. */
internal fun AdState?.isActive() = this?.adHolder != null
