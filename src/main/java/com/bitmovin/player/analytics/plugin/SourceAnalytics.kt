package com.bitmovin.player.analytics.plugin

import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.internal.getExtensionPoint

/**
 * Gets the source analytics API for this [Source].
 */
fun Source.getSourceAnalytics(): SourceAnalyticsApi {
    // Always non-null, since a plugin is attached on demand.
    return getSourcePlugin().asSourceAnalyticsApi
}

// Sources without a plugin get one with empty metadata
internal fun Source.getSourcePlugin(): SourceAnalyticsPlugin {
    // The created plugin is registered, so later calls reuse it.
    return getExtensionPoint().getPlugin(SourceAnalyticsPlugin::class) as SourceAnalyticsPlugin?
        ?: attachSourceAnalytics(SourceMetadata())
}
