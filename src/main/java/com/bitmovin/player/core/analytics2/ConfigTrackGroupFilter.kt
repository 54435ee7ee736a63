/*
 * Adapts AdvertLogging's config-based track support check to the MediaFormatFilter interface,
 * using the injected ConfigService.
 */
package com.bitmovin.player.core.analytics2

import androidx.media3.common.TrackGroup
import com.bitmovin.player.core.control.ConfigService

internal class ConfigTrackGroupFilter(
    private val configService: ConfigService,
) : MediaFormatFilter {
    override fun isSupported(trackGroup: TrackGroup, groupIndex: Int, trackIndex: Int): Boolean {
        return AdvertLogging.isSupported(configService, trackGroup, groupIndex, trackIndex)
    }
}
