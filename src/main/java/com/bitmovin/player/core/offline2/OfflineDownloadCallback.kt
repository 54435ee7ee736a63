package com.bitmovin.player.core.offline2

import com.bitmovin.player.api.deficiency.OfflineErrorCode

/** What an [OfflineContentDownloader] reports to its owner. */
internal interface OfflineDownloadCallback {
    /** The combined progress of the content's downloads, 0 to 100. */
    fun onProgress(progress: Float)

    fun onResumed()

    fun onPaused()

    /** The options are prepared or their states changed. */
    fun onReady()

    fun onComplete()

    fun onError(errorCode: OfflineErrorCode, message: String?, exception: Exception?)
}
