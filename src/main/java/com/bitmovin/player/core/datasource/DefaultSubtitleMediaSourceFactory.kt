/*
 * Turns a source's side-loaded subtitle tracks into media sources paired with their formats, ready
 * to be merged with the main source. A track goes on only if it is a text track with a URL and can
 * be converted to a subtitle configuration and a format. The player must also be able to render
 * it, and the parser factory must support it; a track that fails after the URL check raises an
 * UnsupportedCodecOrFormat warning and is dropped. Surviving tracks are built through one of two
 * factories chosen by the extraction flag, and both use the given retry policy.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.extractor.text.SubtitleParser
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.RetryLoadErrorHandlingPolicy

internal class DefaultSubtitleMediaSourceFactory(
    private val deficiencyService: DeficiencyService2,
    private val exoPlayer: ExoPlayerWrapper,
    private val subtitleMediaSourceFactoryProvider: SubtitleMediaSourceFactory2,
) : SubtitleMediaSourceFactory {
    override fun createSubtitleMediaSources(
        tracks: List<SubtitleTrack>,
        dataSourceFactory: DataSource.Factory,
        subtitleParserFactory: SubtitleParser.Factory,
        useSaiDuringExtraction: Boolean,
        bitmovinLoadErrorHandlingPolicy: RetryLoadErrorHandlingPolicy,
    ): List<Pair<Format, MediaSource>> =
        tracks.mapNotNull { track ->
            if (track.type != TrackType.Text || track.url.isNullOrEmpty()) {
                return@mapNotNull null
            }
            val subtitleConfig = SubtitleUtil.toSubtitleConfiguration(track)
            val format = subtitleConfig?.let { SubtitleUtil.toFormat(it) }

            // The format is only derived when a configuration exists, and the renderer check runs
            // before the parser check.
            if (
                subtitleConfig == null ||
                format == null ||
                !SubtitleUtil.canRenderSubtitle(exoPlayer, format) ||
                !subtitleParserFactory.supportsFormat(format)
            ) {
                deficiencyService.emitWarning(SourceWarningCode.UnsupportedCodecOrFormat, data = track.url)
                return@mapNotNull null
            }
            // When subtitles are parsed during extraction, the track is loaded as a MediaItem from
            // its URI and parsed with subtitleParserFactory. Otherwise the subtitle configuration
            // itself is handed over with an unset duration.
            val source = if (useSaiDuringExtraction) {
                subtitleMediaSourceFactoryProvider
                    .createMediaSourceFactory(
                        dataSourceFactory = dataSourceFactory,
                        subtitleFormat = format,
                        subtitleParserFactory = subtitleParserFactory,
                    )
                    .setLoadErrorHandlingPolicy(bitmovinLoadErrorHandlingPolicy)
                    .createMediaSource(
                        MediaItem.fromUri(subtitleConfig.uri.toString()),
                    )
            } else {
                subtitleMediaSourceFactoryProvider
                    .createDataSourceFactory(dataSourceFactory)
                    .setLoadErrorHandlingPolicy(bitmovinLoadErrorHandlingPolicy)
                    .createMediaSource(subtitleConfig, C.TIME_UNSET)
            }

            // The format is returned alongside the source so the caller can report formats
            // separately from the sources it merges.
            format to source
        }
}
