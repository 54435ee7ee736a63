/*
 * Builds the progressive ad components: scheduled items marked as progressive, an ad manager wired
 * to the player's event emitter, and a loader. createAdManager makes one AdEventForwarder per ad
 * player and connects it in two ways. It is registered as a callback on that player and passed as
 * the eventSender of the returned ProgressiveAdPlayer. Both routes therefore share one
 * break-active flag.
 */
package com.bitmovin.player.core.advertising

import android.os.Handler
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads2.AdBreakSource
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.control.PlaybackService
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.store.PlayerStore

internal class DefaultAdComponentFactory(
    private val eventEmitter: EventEmitter3,
    private val timeService: TimeService,
    private val store: PlayerStore,
    private val scopeProvider: ScopeProvider,
    private val playbackService: PlaybackService,
    private val mainHandler: Handler,
    private val playerConfig: PlayerConfig,
) : AdComponentFactory {
    override fun createScheduledAdItem(adItem: AdItem) = AdItemState(adItem, AdBreakSource.Progressive)

    override fun createAdManager(videoAdPlayer: AdAwarePlayer): ProgressiveAdPlayer {
        val eventForwarder = AdEventForwarder(
            adPlayer = videoAdPlayer,
            eventEmitter = eventEmitter,
            timeService = timeService,
        )
        // Registering the forwarder here is what lets the ad player's quartile callbacks reach it.
        videoAdPlayer.addVideoAdPlayerCallback(eventForwarder)

        // shouldPlayAdBreak is a bound reference, so it calls the config object that is read at
        // this moment.
        return ProgressiveAdPlayer(
            adPlayer = videoAdPlayer,
            mainHandler = mainHandler,
            store = store,
            scopeProvider = scopeProvider,
            timeService = timeService,
            playbackService = playbackService,
            eventSender = eventForwarder,
            eventEmitter = eventEmitter,
            shouldPlayAdBreak = playerConfig.advertisingConfig.shouldPlayAdBreak::shouldPlayAdBreak,
        )
    }

    /**
     * Each call returns a new loader.
     */
    override fun createAdLoader() = DefaultAdLoader()
}
