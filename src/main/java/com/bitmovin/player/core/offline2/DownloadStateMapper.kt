/*
 * Supplies the relative weight that AllShowsListAdapter uses to combine the progress of several
 * downloads, plus factories for that adapter and for the handler thread and handlers it runs on.
 */
package com.bitmovin.player.core.offline2

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.core.download.BitmovinDownloadManager
import com.bitmovin.player.core.offline.TrackKey
import com.bitmovin.player.core.util.ManifestMimeType

internal object DownloadStateMapper {
    // Relative weight of a download within the combined progress
    fun priorityOf(download: Download): Int {
        // WebVTT requests weigh 1 whatever stream keys they carry.
        if (download.request.mimeType == ManifestMimeType.TextMimeType.WebVtt.mimeType) {
            return 1
        }
        // Only the first stream key's track type counts: video weighs 10, audio 4, text 1, and any
        // other type, a key that is not a TrackKey, or no key at all weighs 5.
        val key: Any? = download.request.streamKeys.firstOrNull()
        if (key is TrackKey) {
            return when (key.type) {
                C.TRACK_TYPE_VIDEO -> 10
                C.TRACK_TYPE_AUDIO -> 4
                C.TRACK_TYPE_TEXT -> 1
                else -> null
            } ?: 5
        }
        return 5
    }

    fun createProgressHandler(
        downloadManager: BitmovinDownloadManager,
        updateIntervalMs: Long,
    ): AllShowsListAdapter = AllShowsListAdapter(
        downloadManager = downloadManager,
        updateIntervalMs = updateIntervalMs,
    )

    fun createHandlerThread(name: String): HandlerThread = HandlerThread(name)

    fun createHandler(looper: Looper): Handler = Handler(looper)
}
