/*
 * Pairs a required analytics config with default and source metadata, each of which defaults to a
 * freshly constructed instance.
 */
package com.bitmovin.player.integration.tub

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata

data class BitmovinAnalyticsConfig constructor(
    val analyticsConfig: AnalyticsConfig,
    val defaultMetadata: DefaultMetadata = DefaultMetadata(),
    val sourceMetadata: SourceMetadata = SourceMetadata(),
)
