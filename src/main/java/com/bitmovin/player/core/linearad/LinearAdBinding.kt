package com.bitmovin.player.core.linearad

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.admodel.AdBundleItem
import kotlinx.coroutines.flow.SharedFlow

/** The linear ad currently playing, bound by the ad scheduler for the ad trackers (AdEventBus). */
internal interface LinearAdBinding : Disposable {
    val currentLinearAd: AdBundleItem?
    fun setLinearAd(linearAd: AdBundleItem)
    fun clearLinearAd(linearAd: AdBundleItem)
}

/** Where the ad player's ad events are published for the trackers (AdEventBus). */
internal interface AdEventSink {
    val events: SharedFlow<AdEvent>
    fun publish(event: AdEvent)
}
