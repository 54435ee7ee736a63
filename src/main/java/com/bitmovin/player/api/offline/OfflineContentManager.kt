package com.bitmovin.player.api.offline

import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.offline.options.OfflineContentOptions

/**
 * Downloads, lists and deletes the offline content of one source; made by createOfflineContentManager.
 */
interface OfflineContentManager : EventEmitter {
    val offlineSourceConfig: OfflineSourceConfig

    /** Asks for the content's options; the listener hears them. */
    fun getOptions()

    @Throws(NoConnectionException::class)
    fun process(offlineContentOptions: OfflineContentOptions)

    fun deleteAll()

    fun suspend()

    fun resume()

    fun getUsedStorage(): Long

    @Throws(NoConnectionException::class)
    fun downloadLicense()

    @Throws(NoConnectionException::class)
    fun renewOfflineLicense()

    fun releaseLicense()

    fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation?

    fun release()

    companion object {
        /** The active offline configuration (reloadConfiguration replaces it). */
        var offlineConfig: OfflineConfig = OfflineConfig()
            internal set
    }
}
