/*
 * Keeps the ad from the latest AdStarted event and clears it when an ad finishes or fails, so
 * getAd returns the ad in progress or null. The three handlers are attached to the player on
 * construction and detached in dispose.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent

/**
 * Keeps track of the current ad the player is playing.
 */
internal class AdSourceTracker(private val player: Player) : AdSource2 {
    /**
     * Only the event handlers write this; it is null until an ad starts.
     */
    private var currentAd: Ad? = null

    init {
        player.on(
            PlayerEvent.AdStarted::class,
            ::onAdStarted,
        )

        player.on(
            PlayerEvent.AdError::class,
            ::onAdError,
        )

        player.on(
            PlayerEvent.AdFinished::class,
            ::onAdFinished,
        )
    }

    override fun dispose() {
        player.off(::onAdStarted)
        player.off(::onAdError)
        player.off(::onAdFinished)
    }

    override fun getAd(): Ad? = currentAd

    private fun onAdStarted(event: PlayerEvent.AdStarted) {
        currentAd = event.ad
    }

    private fun onAdError(event: PlayerEvent.AdError) {
        currentAd = null
    }

    private fun onAdFinished(event: PlayerEvent.AdFinished) {
        currentAd = null
    }
}
