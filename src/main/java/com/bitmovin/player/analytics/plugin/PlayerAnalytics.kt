package com.bitmovin.player.analytics.plugin

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.core.internal.getExtensionPoint

/**
 * Gets the analytics API for this player.
 *
 * If the analytics API is null, make sure the player was created with analytics enabled.
 * See [createPlayer].
 *
 * @return The analytics API.
 */
fun Player.getAnalyticsApi(): AnalyticsApi? {
    // Null when no PlayerAnalyticsPlugin is registered on this player's extension point.
    return getPlayerPlugin()?.analyticsApi
}

/**
 * Unlike sources, a player never gets a plugin created on demand.
 */
internal fun Player.getPlayerPlugin(): PlayerAnalyticsPlugin? {
    return getExtensionPoint().getPlugin(PlayerAnalyticsPlugin::class) as PlayerAnalyticsPlugin?
}
