/*
 * Hands out one AdsEventBridge per ad item. The bridge is created on first request, whether that
 * request attaches a manager or only reads the flows, so subscribers can get a session before its
 * AdsManager exists.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.cancel

/**
 * Registry for managing ad sessions.
 * Maintains the mapping between ad items and their corresponding event bridges.
 */
class AdsSessionRegistry(scopeProvider: ScopeProvider) : AdEventRelayProvider {
    private val scope = scopeProvider.createMainScope()
    private val sessions = mutableMapOf<AdItem, AdsEventBridge>()

    @Synchronized
    private fun getOrCreateSession(adItem: AdItem): AdsEventBridge = sessions.getOrPut(adItem) {
        AdsEventBridge(scope)
    }

    @Synchronized
    override fun attachAdsManager(adItem: AdItem, adsManager: AdsManager) {
        getOrCreateSession(adItem).attachAdsManager(adsManager)
    }

    override fun getAdSession(adItem: AdItem): IncludedViewBinding {
        return getOrCreateSession(adItem)
    }

    @Synchronized
    override fun dispose() {
        sessions.forEach { (_, session) ->
            session.removeListeners()
        }
        sessions.clear()
        // Cancelled after every bridge has detached its listeners, which also cancels emissions
        // still pending on this scope.
        scope.cancel()
    }
}
