/*
 * Wraps HLS playback so that every media period created for a source is a CustomHlsMediaPeriod
 * carrying an advanced loading flag. The flag enters through Factory.setEnableAdvancedLoading and
 * is read in Factory.createMediaSource, which builds the source much as the parent factory does.
 * It is then held as a private constructor value and passed into each period by createPeriod. The
 * value is copied into each source when it is built, so the setter must be called before
 * createMediaSource for the flag to apply to that source.
 */
package com.bitmovin.player.core.hls

import androidx.media3.common.MediaItem
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.hls.playlist.FilteringHlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * [HlsMediaSource] that creates [CustomHlsMediaPeriod]s and passes the advanced loading flag on to them.
 */
internal class CustomHlsMediaSource(
    mediaItem: MediaItem,
    dataSourceFactory: HlsDataSourceFactory,
    extractorFactory: HlsExtractorFactory,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    cmcdConfiguration: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    playlistTracker: HlsPlaylistTracker,
    elapsedRealTimeOffsetMs: Long,
    allowChunklessPreparation: Boolean,
    metadataType: @HlsMediaSource.MetadataType Int,
    useSessionKeys: Boolean,
    timestampAdjusterInitializationTimeoutMs: Long,
    private val enableAdvancedLoading: Boolean
) : HlsMediaSource(
    mediaItem,
    dataSourceFactory,
    extractorFactory,
    compositeSequenceableLoaderFactory,
    cmcdConfiguration,
    drmSessionManager,
    loadErrorHandlingPolicy,
    playlistTracker,
    elapsedRealTimeOffsetMs,
    allowChunklessPreparation,
    metadataType,
    useSessionKeys,
    timestampAdjusterInitializationTimeoutMs
) {
    /**
     * Each call builds a new period whose event dispatchers are bound to the given period id. The
     * remaining arguments come from state the base class already holds, plus this source's
     * advanced loading flag.
     */
    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long
    ): MediaPeriod {
        // Dispatchers are created per period id so media source and DRM events are attributed to
        // the period being created.
        val mediaSourceEventDispatcher = createEventDispatcher(id)
        val drmEventDispatcher = createDrmEventDispatcher(id)
        return CustomHlsMediaPeriod(
            extractorFactory,
            playlistTracker,
            dataSourceFactory,
            mediaTransferListener,
            cmcdConfiguration,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            mediaSourceEventDispatcher,
            allocator,
            compositeSequenceableLoaderFactory,
            allowChunklessPreparation,
            metadataType,
            useSessionKeys,
            playerId,
            timestampAdjusterInitializationTimeoutMs,
            enableAdvancedLoading
        )
    }

    /**
     * Mirrors the base factory's source construction but returns a CustomHlsMediaSource. The flag
     * defaults to false, so sources from an unconfigured factory get advanced loading disabled.
     */
    class Factory(hlsDataSourceFactory: HlsDataSourceFactory) : HlsMediaSource.Factory(hlsDataSourceFactory) {
        private var enableAdvancedLoading: Boolean = false

        /**
         * Affects only sources created after this call, because each source captures the value
         * when it is constructed.
         */
        fun setEnableAdvancedLoading(enableAdvancedLoading: Boolean) {
            this.enableAdvancedLoading = enableAdvancedLoading
        }

        override fun createMediaSource(mediaItem: MediaItem): HlsMediaSource {
            // Fails fast when the media item has no local configuration, before any factory state
            // is changed.
            Assertions.checkNotNull(mediaItem.localConfiguration)
            // The default extractor factory is created lazily and stored back into the factory
            // field. Later calls reuse that same instance, so the subtitle settings below are
            // reapplied to it on every call.
            val hlsExtractorFactory = this.extractorFactory ?: DefaultHlsExtractorFactory().also {
                this.extractorFactory = it
            }

            // The subtitle parser override is applied only when one has been set; otherwise the
            // extractor factory keeps its own parser.
            subtitleParserFactoryOverride?.let {
                hlsExtractorFactory.setSubtitleParserFactory(it)
            }

            hlsExtractorFactory.experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction)

            // Non-null here because of the check at the start of the method.
            val localConfiguration = mediaItem.localConfiguration!!

            // With stream keys present, the base parser factory is wrapped so playlists are
            // filtered to those keys. With an empty key list, the base factory is used unchanged.
            // The trailing !! throws if the base playlist parser factory is null.
            val playlistParserFactory =
                (if (localConfiguration.streamKeys.isNotEmpty()) {
                    FilteringHlsPlaylistParserFactory(this.playlistParserFactory, localConfiguration.streamKeys)
                } else {
                    this.playlistParserFactory
                })!!

            // Stays null when no CMCD configuration factory is set, and that null is passed
            // through to the source.
            val cmcdConfiguration = this.cmcdConfigurationFactory?.createCmcdConfiguration(mediaItem)

            // A fresh playlist tracker is built for each source from the same data source factory,
            // error policy and chosen parser factory.
            return CustomHlsMediaSource(
                mediaItem,
                hlsDataSourceFactory,
                hlsExtractorFactory,
                compositeSequenceableLoaderFactory,
                cmcdConfiguration,
                drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy,
                playlistTrackerFactory.createTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory),
                elapsedRealTimeOffsetMs,
                allowChunklessPreparation,
                metadataType,
                useSessionKeys,
                timestampAdjusterInitializationTimeoutMs,
                enableAdvancedLoading
            )
        }
    }
}
