package com.bitmovin.player.analytics.plugin

import android.content.Context

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.analytics.internal.configureAnalytics
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.internal.getExtensionPoint

/**
 * Creates a new player instance with enabled analytics.
 * @param context The context of the app or activity.
 * @param playerConfig The player configuration.
 * @param analyticsConfig The analytics configuration.
 * @param defaultMetadata The default metadata.
 * @return The instance of [Player].
 */
fun createPlayer(
    context: Context,
    playerConfig: PlayerConfig,
    analyticsConfig: AnalyticsConfig,
    defaultMetadata: DefaultMetadata,
): Player {
    // The player is created first, and then analytics is configured on it with the given config
    // and metadata.
    return Player.create(context, playerConfig).configureAnalytics(
        context = context,
        analyticsPlayerConfig = AnalyticsPlayerConfig.Enabled(analyticsConfig, defaultMetadata),
    )
}

/**
 * Creates a new source instance with analytics.
 * @param sourceConfig The source configuration.
 * @param sourceMetadata The metadata.
 * @return The instance of [Source].
 */
fun createSource(
    sourceConfig: SourceConfig,
    sourceMetadata: SourceMetadata,
): Source {
    // The source carries this metadata, which reaches a collector only once the source is added to
    // a player with analytics.
    return Source.create(sourceConfig).configureAnalytics(
        analyticsSourceConfig = AnalyticsSourceConfig.Enabled(sourceMetadata),
    )
}

internal fun Player.attachPlayerAnalytics(
    analyticsCollector: AnalyticsCollector,
): PlayerAnalyticsPlugin {
    // Constructing the plugin already binds the collector to this player and registers its event
    // listeners.
    val playerPlugin = PlayerAnalyticsPlugin(this, analyticsCollector)
    // Registered on the extension point so that getPlayerPlugin can find it later.
    getExtensionPoint().addPlugin(playerPlugin)
    return playerPlugin
}

internal fun Source.attachSourceAnalytics(
    sourceMetadata: SourceMetadata,
): SourceAnalyticsPlugin {
    // The plugin keeps the internal emitter so that its load warning goes out as a source event.
    val sourcePlugin = SourceAnalyticsPlugin(
        source = this,
        sourceMetadata = sourceMetadata,
        internalEventEmitter = getExtensionPoint().eventEmitter,
    )
    // Registration lets getSourcePlugin return this instance instead of creating another one.
    getExtensionPoint().addPlugin(sourcePlugin)
    return sourcePlugin
}
