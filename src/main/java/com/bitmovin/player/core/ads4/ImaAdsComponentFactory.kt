/*
 * Builds and wires the IMA ad components for a player from injected collaborators, delegating
 * construction to imaDependencyCreator. createAdsLoader also attaches a playback listener to the
 * given player and remembers that player so dispose can detach its callbacks later. createAdBreak
 * registers each new AdItemState with the break translator and watches its status. When a break
 * reaches DESTROYED, its per-break components and loader are released. dispose shuts down the
 * shared providers, the translator and the content observer, then clears the remembered players.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads2.AdBreakSource
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2
import com.bitmovin.player.core.ads2.AdViewContainer
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.control.PlaybackService
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.store.PlayerStore

class ImaAdsComponentFactory internal constructor(
    private val imaDependencyCreator: AdComponentFactory,
    private val scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter3,
    private val deficiencyService: DeficiencyService,
    private val playerConfig: PlayerConfig,
    private val adConfig: InternalAdConfig,
    private val timeService: TimeService,
    private val playbackService: PlaybackService,
    private val adViewGroupHolder: AdViewContainer,
    private val imaAdEventRelayProvider: AdEventRelayProvider,
    private val imaAdBreakTranslator: ImaAdBreakTranslator,
    private val imaAdsComponentsProvider: ImaAdsComponentsProvider,
    private val imaMainContentObserver: AdCallbackManager,
    private val imaAdLoaderProvider: ImaAdLoaderProvider
) : AdsComponentFactory {

    /**
     * Players given a callback in createAdsLoader. Each addition builds a new list, and dispose
     * empties it.
     */
    private var activeVideoAdPlayers: List<AdAwarePlayer> = emptyList()

    override fun createAdsManager(videoAdPlayer: AdAwarePlayer): ImaAdsController {
        // Every event the adapter produces is forwarded straight to the player's event emitter.
        val adPlayer = imaDependencyCreator.createAdPlayerAdapter(videoAdPlayer, imaMainContentObserver) {
            eventEmitter.emit(it)
        }

        return imaDependencyCreator.createAdManager(
            store,
            eventEmitter,
            deficiencyService,
            adConfig,
            timeService,
            adPlayer,
            imaDependencyCreator,
            adViewGroupHolder.viewGroup,
            imaAdEventRelayProvider,
            imaAdsComponentsProvider,
            scopeProvider,
            imaAdLoaderProvider
        )
    }

    override fun dispose() {
        imaAdEventRelayProvider.dispose()
        imaAdBreakTranslator.dispose()
        imaAdsComponentsProvider.dispose()
        imaMainContentObserver.dispose()
        // Clearing the list afterwards means a later dispose call does not detach these players'
        // callbacks again.
        activeVideoAdPlayers.forEach { it.clearVideoAdPlayerCallbacks() }
        activeVideoAdPlayers = emptyList()
    }

    override fun createAdBreak(adItem: AdItem): AdItemState {
        val adBreakState = AdItemState(adItem, AdBreakSource.Ima)
        imaAdBreakTranslator.register(adBreakState)
        // The listener is added after the translator registration, so the translator already knows
        // the break when the first status change arrives.
        adBreakState.addStatusListener { adBreak, status ->
            onAdBreakStatusChanged(adBreak, status)
        }
        return adBreakState
    }

    private fun onAdBreakStatusChanged(adBreak: AdItemState, status: AdItemState2) {
        // Only DESTROYED releases resources; every other status is ignored.
        if (status == AdItemState2.DESTROYED) {
            imaAdsComponentsProvider.release(adBreak)
            imaAdLoaderProvider.release(adBreak)
        }
    }

    override fun createAdsLoader(videoAdPlayer: AdAwarePlayer): AdsLoader2 {
        // One event sender is shared by the loader and its playback listener, so both report
        // through the same emitter and time service.
        val adEventSender = imaDependencyCreator.createAdEventSender(eventEmitter, timeService)
        val adsLoader = imaDependencyCreator.createImaAdPlayer(
            videoAdPlayer,
            store,
            scopeProvider,
            eventEmitter,
            playerConfig,
            adConfig,
            timeService,
            playbackService,
            adEventSender,
            imaAdEventRelayProvider,
            imaAdsComponentsProvider,
        )

        val adPlaybackListener =
            imaDependencyCreator.createImaAdPlaybackListener(adsLoader, videoAdPlayer, adEventSender)
        // The same listener is set on the loader and added as a callback on the player, so it
        // receives calls from both sides.
        adsLoader.setPlaybackListener(adPlaybackListener)
        videoAdPlayer.addVideoAdPlayerCallback(adPlaybackListener)
        // Calling this twice with one player lists it twice, so dispose clears its callbacks
        // twice.
        activeVideoAdPlayers = activeVideoAdPlayers + videoAdPlayer
        return adsLoader
    }
}
