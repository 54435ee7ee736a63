/*
 * Creates downloaders that read through a cache, sending WebVTT requests to a subtitle downloader
 * that writes the offline content's thumbnail VTT file and all other requests to the default
 * media3 factory. The public constructor wraps the upstream factory with the cache and the
 * content's resource identifier callback, and that one cache data source factory serves both kinds
 * of downloader.
 */
package com.bitmovin.player.core.download

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.Downloader
import com.bitmovin.player.core.datasource.createCacheFactory
import com.bitmovin.player.core.offline.thumbVttFile
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.core.vtt.SubtitleDownloader
import com.bitmovin.player.offline.OfflineContent
import java.util.concurrent.Executor

class CachingDownloaderFactory private constructor(
    private val offlineContent: OfflineContent,
    private val cacheDataSourceFactory: CacheDataSource.Factory,
    executor: Executor
) : DefaultDownloaderFactory(cacheDataSourceFactory, executor) {
    /**
     * Builds the cache data source factory from the upstream factory before delegating to the
     * private constructor.
     */
    constructor(
        content: OfflineContent,
        cache: Cache,
        upstreamFactory: DataSource.Factory,
        executorService: Executor
    ) : this(
        content,
        upstreamFactory.createCacheFactory(cache, content.resourceIdentifierCallback, false),
        executorService)

    override fun createDownloader(request: DownloadRequest): Downloader {
        // An exact match on the WebVTT mime type string sends the request to thumbVttFile; any
        // other type, including a null one, goes to the default downloader.
        return if (request.mimeType == ManifestMimeType.TextMimeType.WebVtt.mimeType) {
            SubtitleDownloader(
                    uri = request.uri,
                    outVttFile = offlineContent.thumbVttFile,
                    dataSourceFactory = cacheDataSourceFactory
            )
        } else {
            super.createDownloader(request)
        }
    }
}
