package com.bitmovin.player.core.download

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.Downloader
import com.bitmovin.player.core.datasource.createCacheFactory
import com.bitmovin.player.core.offline.OfflineContentFiles
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.core.vtt.SubtitleDownloader
import com.bitmovin.player.offline.OfflineContent
import java.util.concurrent.Executor

/**
 * Every downloader reads through a cache-backed source built from the upstream factory, the cache
 * and the content's resource identifier callback.
 */
class CachingDownloaderFactory(
    private val offlineContent: OfflineContent,
    cache: Cache,
    upstreamDataSourceFactory: DataSource.Factory,
    executor: Executor
) : DefaultDownloaderFactory(
    upstreamDataSourceFactory.createCacheFactory(cache, offlineContent.resourceIdentifierCallback, false),
    executor) {

    override fun createDownloader(request: DownloadRequest): Downloader {
        // WebVTT requests are saved as this content's thumbnail VTT file through the same
        // cache-backed factory. Other types use the default downloaders.
        return if (request.mimeType == ManifestMimeType.Type.WebVtt.mimeType) {
            SubtitleDownloader(
                    uri = request.uri,
                    outVttFile = OfflineContentFiles.getThumbVttFile(offlineContent),
                    dataSourceFactory = cacheDataSourceFactory
            )
        } else {
            super.createDownloader(request)
        }
    }
}
