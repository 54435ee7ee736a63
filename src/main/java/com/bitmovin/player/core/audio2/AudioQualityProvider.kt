/*
 * Builds the AudioQuality list for a track group. It drops every format the MediaFormatFilter
 * rejects for its index and support level, and reports each dropped format as a warning.
 */
package com.bitmovin.player.core.audio2

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.analytics2.FormatSupport
import com.bitmovin.player.core.analytics2.MediaFormatFilter
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.mediasource.getFormats

internal class AudioQualityProvider(
    sourceId: String,
    sourceProvider: SourceProvider,
    private val mediaFormatFilter: MediaFormatFilter,
    private val deficiencyService: DeficiencyService2,
) : AudioQualitySource {
    /**
     * The source is looked up once, at construction, so the source must already be registered
     * under sourceId by then.
     */
    private val sourceConfig: SourceConfig = sourceProvider.getSourceById(sourceId).config

    override fun getAudioQualities(
        trackGroup: TrackGroup,
        getFormatSupport: (Int) -> FormatSupport,
    ): List<AudioQuality> =
        trackGroup.getFormats().mapIndexedNotNull { index: Int, format: Format ->
            if (mediaFormatFilter.isFiltered(trackGroup, index, getFormatSupport.invoke(index).support)) {
                reportFilteredAudioQuality(deficiencyService, format)
                // Returning null removes this format from the result through mapIndexedNotNull.
                null
            } else {
                format.toAudioQuality(sourceConfig)
            }
        }
}
