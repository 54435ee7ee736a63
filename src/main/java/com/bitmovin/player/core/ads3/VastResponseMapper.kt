package com.bitmovin.player.core.ads3

import com.bitmovin.player.core.admodel.AdBundleItem
import com.bitmovin.vastclient.internal.AdBundle

/** Maps a resolved VAST ad to the player's ad model (BitmovinAdMapper). */
internal interface VastResponseMapper {
    fun createAd(adBundle: AdBundle): AdBundleItem
}

/** Further ads of a loaded ad break, mapped one at a time (VastAdLoader's buffet of the VAST response). */
internal interface AdBuffet2 {
    suspend fun next(): AdBundleItem?
}

/** Told when the viewer opened an ad's click-through URL. */
internal fun interface BitmovinAdCallback {
    fun clickThroughUrlOpened()
}
