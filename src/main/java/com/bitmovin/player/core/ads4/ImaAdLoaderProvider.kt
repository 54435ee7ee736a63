package com.bitmovin.player.core.ads4

import android.view.ViewGroup
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads2.AdItemState
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import kotlinx.coroutines.flow.SharedFlow

/** Hands out IMA ads loaders per ad item (ImaAdsLoaderManager). */
internal interface ImaAdLoaderProvider : Disposable {
    val adsManagerLoadedFlow: SharedFlow<AdsManagerLoadedEvent>
    val adErrorFlow: SharedFlow<AdErrorEvent>

    fun requestAdsLoader(adItem: AdItemState, adPlayer: VideoAdPlayer, imaSdkSettings: ImaSdkSettings): AdsLoader

    fun releaseAdsLoader(scheduledAdItem: AdItemState)

    fun setAdContainer(adContainerView: ViewGroup?)
}
