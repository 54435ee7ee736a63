/*
 * Builds the ad components for the Bitmovin advertising path from dependencies fixed at
 * construction: scheduled ad item states, an ad scheduler bound to a given ad-aware player, and a
 * VAST ad loader. Each scheduler call creates a new event forwarder and playback listener. The
 * same forwarder instance is handed both to the listener and to the scheduler, so ad events from
 * either side pass through one shared ad state. The loader reuses the scope provider, time service
 * and event emitter that the rest of the factory holds.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads2.AdBreakSource
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.linearad.LinearAdBinding
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.vastclient.internal.VastClient

internal class AdComponentFactory(
    private val scopeProvider: ScopeProvider,
    private val timeService: TimeService,
    private val eventEmitter: EventEmitter3,
    private val controls: AdControls,
    private val store: PlayerStore,
    private val vastClient: VastClient,
    private val adEventConsumer: LinearAdBinding,
    private val playerConfig: PlayerConfig,
    private val vastResponseMapper: VastResponseMapper,
) : BitmovinAdvertisingFactory {

    /**
     * Only tags the item with the Bitmovin break source; no timing or playback state is attached
     * here.
     */
    override fun createScheduledAdItem(adItem: AdItem): AdItemState {
        return AdItemState(
            adItem,
            AdBreakSource.Bitmovin,
        )
    }

    override fun createAdPlaybackManager(videoAdPlayer: AdAwarePlayer): AdScheduler {
        // One forwarder per scheduler; sharing it with the listener below keeps a single current
        // ad state for this player.
        val adEventForwarder = AdEventForwarder(eventEmitter, videoAdPlayer)
        val adPlaybackListener = AdPlaybackListener(
            adAwarePlayer = videoAdPlayer,
            eventListener = adEventForwarder,
            store = store,
            adEventConsumer = adEventConsumer,
        )
        // The policy object is read from the config once per call and captured, and the lambda
        // asks it about each ad break as it comes up.
        val shouldPlayAdBreak = playerConfig.advertisingConfig.shouldPlayAdBreak
        return AdScheduler(
            adPlaybackListener,
            controls,
            adEventForwarder,
            videoAdPlayer = videoAdPlayer,
            adEventConsumer = adEventConsumer,
            shouldPlayAdBreak = { shouldPlayAdBreak.shouldPlayAdBreak(it) },
            scopeProvider = scopeProvider,
        )
    }

    override fun createAdLoader(): VastAdLoader {
        // The macro provider returns an empty set for every call, so no extra macros are supplied
        // to the loader.
        return VastAdLoader(
            vastClient = vastClient,
            vastResponseMapper = vastResponseMapper,
            scopeProvider = scopeProvider,
            timeService = timeService,
            eventEmitter = eventEmitter,
            macroProvider = { _, _ -> emptySet() },
        )
    }
}
