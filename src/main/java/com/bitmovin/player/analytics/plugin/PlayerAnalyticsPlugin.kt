package com.bitmovin.player.analytics.plugin

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.plugin.Plugin

/**
 * This plugin is responsible for connecting [AnalyticsCollector] and [Player] as well as
 * handing the collector to the [SourceAnalyticsPlugin]s of the sources added to the player.
 */
internal class PlayerAnalyticsPlugin(
    private val player: Player,
    private val analyticsCollector: AnalyticsCollector,
) : Plugin {
    val analyticsApi: AnalyticsApi get() = analyticsCollector

    init {
        analyticsCollector.setPlayer(player)

        // Sources added to this player receive the collector, and the setter pushes their metadata
        // to it at once.
        player.on(PlayerEvent.SourceAdded::class) { (source) ->
            source.getSourcePlugin().collector = analyticsCollector
        }

        // Removed sources drop the collector, so later custom data changes are not forwarded.
        player.on(PlayerEvent.SourceRemoved::class) { (source) ->
            source.getSourcePlugin().collector = null
        }

        player.on(PlayerEvent.Active::class) {
            updateCollectorPlayer()
        }

        player.on(PlayerEvent.PlaylistTransition::class) {
            updateCollectorPlayer()
        }

        player.on(PlayerEvent.Inactive::class) {
            updateCollectorPlayer()
        }

        // On destroy the collector is always detached, whatever the current source is.
        player.on(PlayerEvent.Destroy::class) {
            analyticsCollector.setPlayer(null)
        }
    }

    // Detaches the player while its current source has no analytics
    private fun updateCollectorPlayer() {
        val source = player.source
        val newPlayer =
            if (source == null || SourceAnalyticsApi.from(source) != null) {
                player
            } else {
                null
            }
        analyticsCollector.setPlayer(newPlayer)
    }
}
