/*
 * Builds Media3 source factories for subtitle streams on top of a caller's DataSource.Factory. The
 * progressive factory parses every load as one fixed subtitle format. The single-sample factory
 * wraps the data source unchanged. The two methods share no state and can be called in any order.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.common.Format
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.extractor.text.SubtitleParser

internal class SubtitleMediaSourceFactory2 {

    fun createMediaSourceFactory(
        dataSourceFactory: DataSource.Factory,
        subtitleFormat: Format,
        subtitleParserFactory: SubtitleParser.Factory,
    ): ProgressiveMediaSource.Factory {
        // A new parser is created from subtitleFormat for each extractor. The extractor therefore treats
        // every stream loaded through the returned factory as that one subtitle format.
        val subtitleExtractorFactory =
            ExtractorsFactory {
                // The array holds only this one extractor, so the progressive source has nothing
                // to choose between and sends every load to the SubtitleExtractor.
                arrayOf<Extractor>(
                    SubtitleExtractor(
                        subtitleParserFactory.create(subtitleFormat),
                        subtitleFormat,
                    ),
                )
            }
        val progressiveMediaSourceFactory =
            ProgressiveMediaSource.Factory(dataSourceFactory, subtitleExtractorFactory)
        return progressiveMediaSourceFactory
    }

    fun createDataSourceFactory(
        dataSourceFactory: DataSource.Factory,
    ): SingleSampleMediaSource.Factory {
        // No format or parser is attached here; the caller supplies those when it builds a media
        // source from this factory.
        return SingleSampleMediaSource.Factory(dataSourceFactory)
    }
}
