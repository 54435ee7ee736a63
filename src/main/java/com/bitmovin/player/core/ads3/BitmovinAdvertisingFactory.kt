package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdLoader as ItemLoader
import com.bitmovin.player.core.ads2.AdPlayer

/** Makes the parts that schedule, load and play client-side VAST ads (AdComponentFactory). */
internal interface BitmovinAdvertisingFactory {
    fun createScheduledAdItem(adItem: AdItem): AdItemState
    fun createAdPlaybackManager(videoAdPlayer: AdAwarePlayer): AdPlayer
    fun createAdLoader(): ItemLoader
}
