/*
 * Relays events from an IMA AdsManager into two shared flows, launching each emission on the given
 * scope so the SDK callback never suspends. attachAdsManager detaches from any previous manager
 * first, so at most one manager feeds the flows at a time; removeListeners detaches and forgets
 * it.
 */
package com.bitmovin.player.core.ads4

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class AdsEventBridge(private val mainScope: CoroutineScope) : IncludedViewBinding {
    private var adsManager: AdsManager? = null
    /**
     * With no replay or extra buffer, emit suspends until every current subscriber takes the
     * event, and an event with no subscribers is dropped.
     */
    override val adEventFlow: MutableSharedFlow<AdEvent> = MutableSharedFlow()
    override val adErrorFlow: MutableSharedFlow<AdErrorEvent> = MutableSharedFlow()
    private val adEventListener = AdEvent.AdEventListener { adEvent ->
        mainScope.launch {
            adEventFlow.emit(adEvent)
        }
    }
    private val adErrorListener = AdErrorEvent.AdErrorListener { adErrorEvent ->
        mainScope.launch {
            adErrorFlow.emit(adErrorEvent)
        }
    }

    fun removeListeners() {
        val adsManager = adsManager
        adsManager?.removeAdEventListener(adEventListener)
        adsManager?.removeAdErrorListener(adErrorListener)
        this.adsManager = null
    }

    fun attachAdsManager(adsManager: AdsManager) {
        removeListeners()
        this.adsManager = adsManager
        adsManager.addAdEventListener(adEventListener)
        adsManager.addAdErrorListener(adErrorListener)
    }
}
