/*
 * Turns the formats of a track group into VideoQuality objects using the source's config, dropping
 * each format the media format filter rejects. For each track index it asks the caller-supplied
 * getFormatSupport for that index and passes the result with the group to the filter. A rejected
 * format is reported as a warning through the deficiency service instead of producing a quality.
 */
package com.bitmovin.player.core.quality

import androidx.media3.common.TrackGroup
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.analytics2.FormatSupport
import com.bitmovin.player.core.analytics2.MediaFormatFilter
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.mediasource.TrackGroupUtils

internal class TrackQualityMapper(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val mediaFormatFilter: MediaFormatFilter,
    private val deficiencyService: DeficiencyService2,
) : VideoQualityProvider {

    private val config = sourceProvider.getSourceById(sourceId).config

    override fun toVideoQualities(
        trackGroup: TrackGroup,
        getFormatSupport: (Int) -> FormatSupport,
    ): List<VideoQuality> =
        TrackGroupUtils.getFormats(trackGroup).mapIndexedNotNull { trackIndex, format ->
            if (mediaFormatFilter.shouldFilter(trackGroup, trackIndex, getFormatSupport(trackIndex).value())) {
                warnFiltered(deficiencyService, format)
                return@mapIndexedNotNull null
            }

            // Kept formats stay in group order and dropped indices leave no entry, so the list can
            // be shorter than the group.
            format.toVideoQuality(config)
        }
}
