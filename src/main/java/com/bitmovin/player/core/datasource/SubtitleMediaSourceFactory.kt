/*
 * Defines how a source's side-loaded subtitle tracks become media sources: one call takes the
 * tracks, the data source factory, the parser factory and the retry policy to load them with.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.common.Format
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.extractor.text.SubtitleParser
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.playback.RetryLoadErrorHandlingPolicy

/** Makes the media sources of a source's side-loaded subtitle tracks (DefaultSubtitleMediaSourceFactory). */
internal interface SubtitleMediaSourceFactory {
    /**
     * Returns pairs rather than bare media sources, so each media source comes with the format of
     * its track.
     */
    fun createSubtitleMediaSources(
        tracks: List<SubtitleTrack>,
        dataSourceFactory: DataSource.Factory,
        subtitleParserFactory: SubtitleParser.Factory,
        useSaiDuringExtraction: Boolean,
        bitmovinLoadErrorHandlingPolicy: RetryLoadErrorHandlingPolicy,
    ): List<Pair<Format, MediaSource>>
}
