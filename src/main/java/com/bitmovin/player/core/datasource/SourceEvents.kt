/*
 * Bridges download-completion callbacks to DownloadFinished source events. The dispatcher ignores
 * its first argument and copies the DownloadInfo fields. It reports the duration in seconds and
 * reports a redirect location only when it differs from the requested URL.
 */
package com.bitmovin.player.core.datasource

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.datasource2.DownloadInfo
import com.bitmovin.player.core.datasource2.DrmEventDispatchers
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.util.TimeConverter

internal fun createDownloadListener(eventEmitter: SourceEventEmitter3): DrmEventDispatchers.DrmEventDispatcher =
    DrmEventDispatchers.DrmEventDispatcher { _, downloadInfo ->
        emitDownloadFinished(eventEmitter, downloadInfo)
    }

private fun emitDownloadFinished(
    eventEmitter: SourceEventEmitter3,
    downloadInfo: DownloadInfo,
) {
    val type = downloadInfo.type
    val url = downloadInfo.url
    // A redirect equal to the requested URL becomes null, so lastRedirectLocation is only set when
    // the final location changed.
    val redirectedUrl = downloadInfo.redirectUrl.takeIf { it != url }

    eventEmitter.emit(
        SourceEvent.DownloadFinished(
            downloadType = type,
            url = url,
            lastRedirectLocation = redirectedUrl,
            downloadTime = TimeConverter.toSeconds(downloadInfo.duration),
            httpStatus = downloadInfo.httpStatus,
            size = downloadInfo.size,
            isSuccess = downloadInfo.isSuccess,
        ),
    )
}
