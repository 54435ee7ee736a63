package com.bitmovin.player.api.analytics

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata

/** Whether a player is created with analytics, and with which config. */
sealed class AnalyticsPlayerConfig {
    data class Enabled(
        val analyticsConfig: AnalyticsConfig,
        val defaultMetadata: DefaultMetadata = DefaultMetadata(),
    ) : AnalyticsPlayerConfig()

    object Disabled : AnalyticsPlayerConfig()
}
