package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions

/**
 * The download half of an offline content manager (DefaultOfflineContentManager delegates to it): the
 * content's options, its downloads and the storage they use.
 */
internal interface OfflineDownloadManager {
    val offlineSourceConfig: OfflineSourceConfig

    /** The options reach the listener once the content is prepared. */
    fun getOptions()

    fun process(offlineContentOptions: OfflineContentOptions)

    fun getUsedStorage(): Long

    fun deleteAll()

    fun resume()

    fun suspend()

    fun release()
}
