/*
 * Builds progressive media sources whose periods are ErrorAwareProgressiveMediaPeriod instances
 * rather than the stock period. The nested Factory reuses every setting configured on the base
 * factory and constructs this class. For each period, createPeriod picks a data source and
 * attaches the transfer listener. It then passes the item's image duration, converted to
 * microseconds, into the new period.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.util.ReleasableExecutor
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.datasource2.HttpRequestDataSourceFactory
import com.google.common.base.Supplier

/**
 * Custom subclass of [ProgressiveMediaSource] that creates [ErrorAwareProgressiveMediaPeriod]s and passes the
 * image duration on to them.
 */
internal class CustomProgressiveMediaSource(
    mediaItem: MediaItem,
    dataSourceFactory: DataSource.Factory,
    progressiveMediaExtractorFactory: ProgressiveMediaExtractor.Factory,
    drmSessionManager: DrmSessionManager,
    loadableLoadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    continueLoadingCheckIntervalBytes: Int,
    suppressPrepareError: Boolean,
    downloadExecutorSupplier: Supplier<ReleasableExecutor>?
) : ProgressiveMediaSource(
    mediaItem,
    dataSourceFactory,
    progressiveMediaExtractorFactory,
    drmSessionManager,
    loadableLoadErrorHandlingPolicy,
    continueLoadingCheckIntervalBytes,
    suppressPrepareError,
    downloadExecutorSupplier
) {
    /**
     * Only createMediaSource is replaced; builder setters inherited from the base factory still
     * fill the fields read there.
     */
    class Factory(
        dataSourceFactory: DataSource.Factory
    ) : ProgressiveMediaSource.Factory(dataSourceFactory) {
        /**
         * The DRM session manager is looked up per media item through the provider, while all
         * other arguments are the factory's current settings at call time.
         */
        override fun createMediaSource(mediaItem: MediaItem): ProgressiveMediaSource {
            return CustomProgressiveMediaSource(
                /* mediaItem = */ mediaItem,
                /* dataSourceFactory = */ dataSourceFactory,
                /* progressiveMediaExtractorFactory = */ progressiveMediaExtractorFactory,
                /* drmSessionManager = */ drmSessionManagerProvider[mediaItem],
                /* loadableLoadErrorHandlingPolicy = */ loadErrorHandlingPolicy,
                /* continueLoadingCheckIntervalBytes = */ continueLoadingCheckIntervalBytes,
                /* suppressPrepareError = */ suppressPrepareError,
                /* downloadExecutorSupplier = */ downloadExecutorSupplier
            )
        }
    }

    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod {
        // Copied to a local so the type check below can smart-cast it, which Kotlin does not allow
        // on an inherited property.
        val dataSourceFactory = dataSourceFactory
        // An HttpRequestDataSourceFactory is told the request is MediaProgressive so its requests
        // are tagged as progressive media; any other factory gets the plain no-argument call.
        val dataSource: DataSource = if (dataSourceFactory is HttpRequestDataSourceFactory) {
            dataSourceFactory.createDataSource(HttpRequestType.MediaProgressive)
        } else {
            dataSourceFactory.createDataSource()
        }
        // Attaches the listener the source was prepared with, if any; when it is null the data
        // source gets no listener.
        transferListener?.let(dataSource::addTransferListener)
        // Read once so the uri, cache key and image duration below all come from the same
        // configuration.
        val localConfiguration: MediaItem.LocalConfiguration = localConfiguration
        val playerId = playerId

        // Util.msToUs turns an imageDurationMs of 5000 into 5,000,000 us and passes C.TIME_UNSET
        // through unchanged; loadExecutor is null when no download executor supplier was set, and
        // this source is the period's listener.
        return ErrorAwareProgressiveMediaPeriod(
            /* uri = */ localConfiguration.uri,
            /* dataSource = */ dataSource,
            /* progressiveMediaExtractor = */ progressiveMediaExtractorFactory.createProgressiveMediaExtractor(playerId),
            /* drmSessionManager = */ drmSessionManager,
            /* drmEventDispatcher = */ createDrmEventDispatcher(id),
            /* loadErrorHandlingPolicy = */ loadableLoadErrorHandlingPolicy,
            /* mediaSourceEventDispatcher = */ createEventDispatcher(id),
            /* listener = */ this,
            /* allocator = */ allocator,
            /* customCacheKey = */ localConfiguration.customCacheKey,
            /* continueLoadingCheckIntervalBytes = */ continueLoadingCheckIntervalBytes,
            /* suppressPrepareError = */ suppressPrepareError,
            /* loadDurationAddedToLoadPositionUs = */ Util.msToUs(localConfiguration.imageDurationMs),
            /* loadExecutor = */ downloadExecutorSupplier?.get()
        )
    }
}
