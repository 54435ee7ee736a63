/*
 * Extension functions that attach analytics to a player or a source only for the Enabled config
 * variant. Either way they return the receiver, so a call chains onto creation, as the Player
 * builder function does.
 */
package com.bitmovin.player.analytics.internal

import android.content.Context
import com.bitmovin.player.analytics.plugin.attachPlayerAnalytics
import com.bitmovin.player.analytics.plugin.attachSourceAnalytics
import com.bitmovin.player.analytics.plugin.createCollector
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsSourceConfig
import com.bitmovin.player.api.source.Source

/** Attaches a new analytics collector to this player when [analyticsPlayerConfig] enables it. */
internal fun Player.configureAnalytics(context: Context, analyticsPlayerConfig: AnalyticsPlayerConfig): Player {
    if (analyticsPlayerConfig is AnalyticsPlayerConfig.Enabled) {
        // A new collector is created on each call, from the config's analytics settings and
        // default metadata.
        attachPlayerAnalytics(
            createCollector(context, analyticsPlayerConfig.analyticsConfig, analyticsPlayerConfig.defaultMetadata),
        )
    }
    return this
}

/** Gives this source its analytics metadata when [analyticsSourceConfig] enables it. */
internal fun Source.configureAnalytics(analyticsSourceConfig: AnalyticsSourceConfig): Source {
    // Disabled leaves the source untouched.
    if (analyticsSourceConfig is AnalyticsSourceConfig.Enabled) {
        attachSourceAnalytics(analyticsSourceConfig.sourceMetadata)
    }
    return this
}
