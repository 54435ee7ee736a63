/*
 * Builds the complete media source for one source id. It looks up the source item, creates its
 * data source factories, picks the format-specific factory by source type and configures it. It
 * then wraps the result for timeline handling and merges in side-loaded subtitles. Along the way
 * it sends the target latency to the store and attaches DRM warning and download quality listeners
 * on the main handler. The factory settings must precede createMediaSource, and subtitle formats
 * are reported to the listener before the merged source is returned.
 */
package com.bitmovin.player.core.datasource

import android.os.Handler
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.extractor.text.SubtitleParser
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.analytics2.DownloadQualityTranslator
import com.bitmovin.player.core.control.LiveConfigMapper
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.drm2.DrmSessionWarningListener
import com.bitmovin.player.core.mediasource.MediaSourceCallback
import com.bitmovin.player.core.playback.RetryLoadErrorHandlingPolicy
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStore

internal class SourceMediaSourceProvider(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val mainHandler: Handler,
    private val sourceProvider: SourceProvider,
    private val mediaSourceListener: MediaSourceCallback,
    private val dataSourceFactoryProvider: DataSourceFactoryProvider,
    private val mediaSourceFactoryProvider: MediaSourceFactoryProvider,
    private val subtitleMediaSourceFactory: SubtitleMediaSourceFactory,
    private val downloadQualityTranslator: DownloadQualityTranslator,
    private val bitmovinLoadErrorHandlingPolicy: RetryLoadErrorHandlingPolicy,
    private val subtitleParserFactory: SubtitleParser.Factory,
    private val store: SourceStore,
) : MediaSourceProvider {
    override fun createMediaSource(
        drmSessionManagerProvider: DrmSessionManagerProvider,
    ): MediaSource {
        val sourceItem = sourceProvider.getSourceById(sourceId)
        val dataSourceFactoryHolder = dataSourceFactoryProvider.createHolder(sourceItem)
        // The source live config is resolved against the player's, and its targetLatency later
        // drives both the store command and whether source options are applied.
        val liveConfig = LiveConfigMapper.resolveSourceLiveConfig(
            sourceLiveConfig = sourceItem.config.liveConfig,
            playerLiveConfig = playerConfig.liveConfig,
        )
        // The when is an expression with no else branch, so every SourceType must have a branch;
        // the shared setters below are then called on whichever factory was picked.
        val mediaSourceFactory = when (sourceItem.config.type) {
            SourceType.Dash -> mediaSourceFactoryProvider.getDashFactory(dataSourceFactoryHolder)
            SourceType.Hls -> mediaSourceFactoryProvider.getHlsFactory(dataSourceFactoryHolder)
            SourceType.Smooth -> mediaSourceFactoryProvider.getSmoothStreamingFactory(dataSourceFactoryHolder)
            SourceType.Progressive -> mediaSourceFactoryProvider.getProgressiveFactory(dataSourceFactoryHolder)
        }
        // These settings are applied before createMediaSource so the created source picks them up.
        // This also replaces any load error policy set earlier on the factory with the shared
        // retry policy.
        mediaSourceFactory.experimentalParseSubtitlesDuringExtraction(
            playerConfig.tweaksConfig.parseSubtitlesDuringExtraction,
        )
        mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        mediaSourceFactory.setSubtitleParserFactory(subtitleParserFactory)
        mediaSourceFactory.setLoadErrorHandlingPolicy(bitmovinLoadErrorHandlingPolicy)
        val mediaSource = mediaSourceFactory.createMediaSource(
            sourceItem.createMediaItem(playerConfig),
        )
        // This is dispatched on every call, even when targetLatency is null, in which case null is
        // what reaches the store.
        store.dispatch(
            SourceCommand.SetLiveEdgeOffsetToRealTime(
                sourceId = sourceId,
                targetOffsetMs = liveConfig.targetLatency,
            ),
        )
        // DRM warnings go to the source item's own emitter, and both listeners deliver their
        // callbacks on mainHandler.
        mediaSource.addDrmEventListener(mainHandler, DrmSessionWarningListener(sourceItem.eventEmitter))
        mediaSource.addEventListener(mainHandler, downloadQualityTranslator)

        // applyOptions is true only without a target latency: a null targetLatency applies the
        // source options, while any value leaves them unapplied.
        val timelineMediaSource = mediaSource.createTimelineMediaSource(
            mediaSourceListener = mediaSourceListener,
            sourceOptions = sourceItem.config.options,
            applyOptions = liveConfig.targetLatency == null,
        )
        // The same parseSubtitlesDuringExtraction tweak chooses the subtitle path, so side-loaded
        // subtitles follow the same parsing mode as the main source.
        val subtitleMediaSources = subtitleMediaSourceFactory.createSubtitleMediaSources(
            tracks = sourceItem.config.subtitleTracks,
            dataSourceFactory = dataSourceFactoryHolder.dataDataSourceFactory,
            subtitleParserFactory = subtitleParserFactory,
            bitmovinLoadErrorHandlingPolicy = bitmovinLoadErrorHandlingPolicy,
            useSaiDuringExtraction = playerConfig.tweaksConfig.parseSubtitlesDuringExtraction,
        )
        // Only formats of tracks that survived filtering are reported; the list is empty if none
        // did.
        mediaSourceListener.onSubtitleFormats(subtitleMediaSources.map { it.first })

        // If no subtitle source survived, the timeline source is returned as is, without a merging
        // wrapper.
        return timelineMediaSource.mergeWithSources(subtitleMediaSources.map { it.second })
    }
}
