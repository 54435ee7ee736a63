/*
 * Keeps one AdsManager per scheduled ad item, with all access synchronized on the store. Removing
 * an item or disposing the store destroys the managers it held, so a manager returned earlier must
 * not be used afterwards.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.core.ads2.AdItemState
import com.google.ads.interactivemedia.v3.api.AdsManager

class AdsManagerStore : ImaAdsComponentsProvider {
    private val adsManagers = mutableMapOf<AdItemState, AdsManager>()

    @Synchronized
    override fun storeAdsManager(scheduledAdItem: AdItemState, adsManager: AdsManager) {
        // Replaces any existing entry without destroying the previous manager.
        adsManagers[scheduledAdItem] = adsManager
    }

    @Synchronized
    override fun getAdsManager(scheduledAdItem: AdItemState): AdsManager? {
        return adsManagers[scheduledAdItem]
    }

    @Synchronized
    override fun removeAdsManager(scheduledAdItem: AdItemState) {
        adsManagers.remove(scheduledAdItem)?.destroy()
    }

    @Synchronized
    override fun dispose() {
        adsManagers.forEach { (_, adsManager) ->
            adsManager.destroy()
        }
        adsManagers.clear()
    }
}
