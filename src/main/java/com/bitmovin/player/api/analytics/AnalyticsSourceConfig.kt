package com.bitmovin.player.api.analytics

import com.bitmovin.analytics.api.SourceMetadata

/** Whether a source is created with analytics metadata, and with which. */
sealed class AnalyticsSourceConfig {
    data class Enabled(val sourceMetadata: SourceMetadata = SourceMetadata()) : AnalyticsSourceConfig()

    object Disabled : AnalyticsSourceConfig()
}
