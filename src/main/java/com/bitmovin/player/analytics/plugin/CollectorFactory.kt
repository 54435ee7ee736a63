/*
 * Single factory point for AnalyticsCollector instances; it builds an AnalyticsCollectorImpl,
 * which creates its analytics collector immediately.
 */
package com.bitmovin.player.analytics.plugin

import android.content.Context

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata

internal fun createCollector(
    context: Context,
    config: AnalyticsConfig,
    defaultMetadata: DefaultMetadata,
): AnalyticsCollector {
    return AnalyticsCollectorImpl(context, config, defaultMetadata)
}
