/*
 * Helpers for offline downloads: they build download ids from a content path and a stream key, map
 * media3 Download states to option entry states, build a one-video option selection, and create a
 * handler on a thread's looper.
 */
package com.bitmovin.player.core.offline2

import android.os.Handler
import android.os.HandlerThread
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.offline.contentPath
import com.bitmovin.player.core.offline4.OfflineContentOptions2
import com.bitmovin.player.core.offline4.OfflineContentOptions3
import com.bitmovin.player.core.offline4.OfflineOptionsFactory
import com.bitmovin.player.core.offline4.VideoOptionEntry
import com.bitmovin.player.offline.OfflineContent
import java.util.UUID

fun getContentId(id: String, offlineContent: OfflineContent): String {
    return prefixWithContentId(id, offlineContent)
}

private fun streamKeyToString(streamKey: StreamKey): String {
    // For example, period 1, group 2 and stream 3 give "1:2:3".
    return "${streamKey.periodIndex}:${streamKey.groupIndex}:${streamKey.streamIndex}"
}

fun getStreamKeyId(streamKey: StreamKey): String {
    return streamKeyToString(streamKey)
}

private fun prefixWithContentId(id: String, offlineContent: OfflineContent): String {
    val contentId = offlineContent.contentPath
    // Plain concatenation with no separator, so any separator must come from contentPath.
    return "$contentId$id"
}

fun createSingleOptionSelection(
    offlineOptionEntryState: OfflineOptionEntryState,
    thumbnailOption: OfflineOptionsFactory?,
): OfflineContentOptions3 {
    // A new random id on every call, so two selections never share a video option id.
    val id = UUID.randomUUID().toString()
    // Only the state argument varies. Every other field of the single video entry is fixed.
    val videoOption = VideoOptionEntry(
        id,
        -1,
        null,
        null,
        null,
        -1,
        -1,
        -1f,
        StreamKey(0, 0, 0),
        offlineOptionEntryState,
    )

    return OfflineContentOptions2(
        videoOptions = listOf(videoOption),
        audioOptions = listOf(),
        textOptions = listOf(),
        thumbnailOption = thumbnailOption,
    )
}

fun getVideoOptionAction(offlineContentOptions: OfflineContentOptions) =
    offlineContentOptions.videoOptions[0].action

fun toOfflineState(downloadState: Int): OfflineOptionEntryState = when (downloadState) {
    Download.STATE_COMPLETED -> OfflineOptionEntryState.Downloaded
    Download.STATE_DOWNLOADING -> OfflineOptionEntryState.Downloading
    Download.STATE_FAILED -> OfflineOptionEntryState.Failed
    Download.STATE_REMOVING -> OfflineOptionEntryState.Deleting
    // Queued and restarting both map to Suspended, while stopped and unknown states map to
    // NotDownloaded.
    Download.STATE_QUEUED,
    Download.STATE_RESTARTING,
    -> OfflineOptionEntryState.Suspended
    Download.STATE_STOPPED -> OfflineOptionEntryState.NotDownloaded
    else -> OfflineOptionEntryState.NotDownloaded
}

fun toUpdatedState(
    oldDownloadState: OfflineOptionEntryState,
    newDownloadState: Int,
): OfflineOptionEntryState {
    // A failed entry that is queued again keeps Failed. For example, Failed with STATE_QUEUED
    // gives Failed, but NotDownloaded with STATE_QUEUED gives Suspended.
    val isRestart = oldDownloadState == OfflineOptionEntryState.Failed &&
        newDownloadState == Download.STATE_QUEUED

    return if (isRestart) {
        OfflineOptionEntryState.Failed
    } else {
        toOfflineState(newDownloadState)
    }
}

fun createHandler(handlerThread: HandlerThread): Handler {
    // The thread must be started first, as OfflineDownloader does, so that its looper exists.
    return Handler(handlerThread.looper)
}
