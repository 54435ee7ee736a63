/*
 * Dispatches each scheduled ad item to the player registered for its adHandler and broadcasts
 * playback controls to every registered player. Unlike the loader manager, a missing player only
 * emits a warning, and this class does not change the item's state.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter3

internal class AdPlayerManager2(
    private val players: Map<Any, AdPlayer>,
    private val eventEmitter: EventEmitter3,
) : AdPlayer, AdViewHandler {
    /**
     * Fixed at construction; only players that are also AdViewHandler receive attachToView.
     */
    private val viewListeners: List<AdViewHandler> = players.values.filterIsInstance<AdViewHandler>()

    override fun attachToView(viewGroup: ViewGroup) {
        viewListeners.forEach { it.attachToView(viewGroup) }
    }

    override fun schedule(scheduledAdItem: AdItemState) {
        val player = players[scheduledAdItem.adHandler]
        if (player == null) {
            val sourceType = scheduledAdItem.adItem.getSourceType()
            val warning = "No ad player registered for ad type $sourceType."
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.AdvertisingGeneral,
                    warning,
                ),
            )
            return
        }
        player.schedule(scheduledAdItem)
    }

    /**
     * True when at least one player reports an ad; false for an empty map.
     */
    override val isAd: Boolean
        get() = players.values.any { it.isAd }

    /**
     * Pause, play, skip and release reach every player, regardless of which one holds the ad.
     */
    override fun pause() {
        players.values.forEach { it.pause() }
    }

    override fun play() {
        players.values.forEach { it.play() }
    }

    override fun release() {
        players.values.forEach { it.release() }
    }

    override fun skip() {
        players.values.forEach { it.skip() }
    }
}
