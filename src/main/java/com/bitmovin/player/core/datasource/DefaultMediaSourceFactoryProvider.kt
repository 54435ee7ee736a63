/*
 * Builds the format-specific media source factories (DASH, HLS, Smooth Streaming, progressive)
 * from a holder of data source factories, applying player and source configuration to each. The
 * three adaptive factories all share the injected composite loader factory. The DASH path also
 * gets the shared base URL exclusion list and a manifest parser whose warnings are re-emitted as
 * source warning events. HLS swaps in a playlist tracker that loads playlists through the holder's
 * manifest and variant factories. Live tuning differs by format: Smooth uses the player's live
 * edge offset, and DASH chooses its target delay and clock by whether the source live config has a
 * target latency.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.dash.BitmovinDashMediaSource
import com.bitmovin.player.core.R.PlayerDashChunkSource
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.hls.CustomHlsMediaSource
import com.bitmovin.player.core.hls.RequestTypeDataSourceFactory
import com.bitmovin.player.core.manifest.DashManifestParser
import com.bitmovin.player.core.mediasource.AdaptiveCompositeLoaderFactory
import com.bitmovin.player.core.mediasource.CustomProgressiveMediaSource
import com.bitmovin.player.core.playlist.PlaylistTracker
import com.bitmovin.player.core.util.MediaUtils
import com.bitmovin.player.core.util.TimeConverter

internal class DefaultMediaSourceFactoryProvider(
    private val configService: ConfigService,
    private val liveConfig: SourceLiveConfig,
    private val bitmovinDashMediaSourceTimeDelegate: BitmovinDashMediaSource.TimeDelegate,
    private val loaderFactory: AdaptiveCompositeLoaderFactory,
    private val baseUrlExclusionList: BaseUrlExclusionList,
    private val eventEmitter: SourceEventEmitter3,
) : MediaSourceFactoryProvider {
    /**
     * Serves as the warning callback of the DASH manifest parser, so parser warnings surface as
     * SourceEvent.Warning on this source's emitter.
     */
    private fun emitWarning(code: SourceWarningCode, message: String) {
        eventEmitter.emit(SourceEvent.Warning(code, message))
    }

    override fun getSmoothStreamingFactory(
        factoryHolder: DataSourceFactoryHolder,
    ): SsMediaSource.Factory =
        createExtractorFactory(factoryHolder).setCompositeSequenceableLoaderFactory(loaderFactory).apply {
            val liveEdgeOffsetInSeconds = configService.playerConfig.liveConfig.liveEdgeOffset
            // Only a non-negative offset overrides the factory's presentation delay: 0 is still
            // applied, while -1 skips the call and keeps the factory's own default.
            if (liveEdgeOffsetInSeconds >= 0) {
                setLivePresentationDelayMs(MediaUtils.toMillis(liveEdgeOffsetInSeconds))
            }
        }

    override fun getHlsFactory(factoryHolder: DataSourceFactoryHolder): HlsMediaSource.Factory {
        val customHlsMediaSourceFactory =
            CustomHlsMediaSource.Factory(
                RequestTypeDataSourceFactory(factoryHolder.dataDataSourceFactory),
            )
        // Advanced loading follows the assumeEmsgMetadataForHlsChunklessPreparations tweak.
        customHlsMediaSourceFactory.setEnableAdvancedLoading(
            configService.playerConfig.tweaksConfig.assumeEmsgMetadataForHlsChunklessPreparations,
        )
        // The extractor factory set here is the BundledHlsExtractorFactory from
        // createLoadErrorPolicy. The tracker factory lambda is only stored at this point, so
        // createPlaylistTracker runs later, when the factory builds an HLS source.
        val hlsMediaSourceFactory =
            customHlsMediaSourceFactory
                .setExtractorFactory(
                    createLoadErrorPolicy(configService.playerConfig.tweaksConfig.useFiletypeExtractorFallbackForHls),
                )
                .setAllowChunklessPreparation(
                    configService.playerConfig.tweaksConfig.allowChunklessPreparationForHls,
                )
                .setCompositeSequenceableLoaderFactory(
                    loaderFactory,
                )
                .setPlaylistTrackerFactory { dataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory ->
                    createPlaylistTracker(
                        factoryHolder,
                        dataSourceFactory,
                        loadErrorHandlingPolicy,
                        playlistParserFactory,
                    )
                }

        return hlsMediaSourceFactory
    }

    override fun getDashFactory(factoryHolder: DataSourceFactoryHolder): DashMediaSource.Factory {
        // The tweak is kept only when it is non-null and non-negative, then converted to whole
        // milliseconds. Null or -1 gives null, so the defaults below apply; 0 is kept as is.
        val targetLiveDelay = configService.playerConfig.tweaksConfig.localDynamicDashWindowUpdateInterval
            ?.takeIf { it >= 0 }
            ?.let { TimeConverter.toMillisDouble(it).toInt() }

        return createChunkSourceFactory(
            factoryHolder,
            PlayerDashChunkSource.Factory(factoryHolder.dataDataSourceFactory),
        )
            .apply {
                // With a target latency, the library's live edge handling is turned off, the delay
                // falls back to 100 ms and the time delegate supplies the clock. Without one, the
                // fallback is 5000 ms and the default clock stays.
                if (liveConfig.targetLatency != null) {
                    setLiveEdgeEnabled(false)
                    setTargetLiveDelayMs(targetLiveDelay ?: DEFAULT_TARGET_LIVE_DELAY_MS)
                    setClockSource(bitmovinDashMediaSourceTimeDelegate)
                } else {
                    setTargetLiveDelayMs(targetLiveDelay ?: REALTIME_SOURCE_DEFAULT_TARGET_LIVE_DELAY_MS)
                }
                setManifestParser(DashManifestParser { code, message -> emitWarning(code, message) })
                setCompositeSequenceableLoaderFactory(loaderFactory)
                // The exclusion list injected into this provider is reused, so every DASH factory
                // built by one provider instance shares the same excluded base URLs.
                setBaseUrlExclusionList(baseUrlExclusionList)
            }
    }

    override fun getProgressiveFactory(
        factoryHolder: DataSourceFactoryHolder,
    ): CustomProgressiveMediaSource.Factory {
        // Progressive sources only get the holder's data factory, with no loader factory or live
        // settings.
        return CustomProgressiveMediaSource.Factory(factoryHolder.dataDataSourceFactory)
    }

    private fun createPlaylistTracker(
        factoryHolder: DataSourceFactoryHolder,
        dataSourceFactory: HlsDataSourceFactory,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playlistParserFactory: HlsPlaylistParserFactory,
    ): HlsPlaylistTracker {
        val manifestHlsDataSourceFactory = DefaultHlsDataSourceFactory(factoryHolder.manifestDataSourceFactory)
        // The non-null assertion throws if the holder has no variant data source factory. Because
        // this runs inside the tracker factory, the failure appears when the HLS source is built,
        // not in getHlsFactory.
        val variantHlsDataSourceFactory = DefaultHlsDataSourceFactory(factoryHolder.variantDataSourceFactory!!)

        return PlaylistTracker(
            manifestHlsDataSourceFactory,
            variantHlsDataSourceFactory,
            loadErrorHandlingPolicy,
            playlistParserFactory,
        )
    }

    private companion object {
        /**
         * Both values are in milliseconds: the first is the fallback for sources with a target
         * latency, the second for sources without one.
         */
        private const val DEFAULT_TARGET_LIVE_DELAY_MS = 100
        private const val REALTIME_SOURCE_DEFAULT_TARGET_LIVE_DELAY_MS = 5000
    }
}
