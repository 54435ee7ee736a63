package com.bitmovin.player.core.offline2

import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.offline.options.OfflineContentOptions

/**
 * The downloader of one offline content (made by DownloaderFactory2): prepares the content's
 * options and turns the options' actions into download requests and ids to delete.
 */
internal interface OfflineContentDownloader {
    /** The content's options; throws IllegalStateException until [isDownloaded] (prepared). */
    fun getOptions(): OfflineContentOptions

    fun isDownloaded(): Boolean

    fun hasErrorState(): Boolean

    fun getDeleteOptionIds(offlineContentOptions: OfflineContentOptions): List<String>

    fun getDownloadRequests(offlineContentOptions: OfflineContentOptions): List<DownloadRequest>

    fun setCallback(callback: OfflineDownloadCallback?)

    fun release()
}
