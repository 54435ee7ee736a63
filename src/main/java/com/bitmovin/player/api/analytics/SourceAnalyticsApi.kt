package com.bitmovin.player.api.analytics

import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.analytics.plugin.SourceAnalyticsPlugin
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.internal.getExtensionPoint

/** The analytics metadata of one source. */
interface SourceAnalyticsApi {
    val metadata: SourceMetadata
    var customData: CustomData

    companion object {
        /** The analytics of [source], null while none is attached to it. */
        fun from(source: Source): SourceAnalyticsApi? =
            source.getExtensionPoint().getPlugin(SourceAnalyticsPlugin::class)
    }
}
