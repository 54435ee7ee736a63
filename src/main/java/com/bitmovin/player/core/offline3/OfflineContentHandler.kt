/*
 * Tracks a single MP4 video download alongside the WebVTT downloads handled by the
 * OfflineDownloader base. It keeps its own option state for the video. That state is updated from
 * loaded track states, download changes and removals. getOptions returns it as a single-option
 * selection together with the thumbnail state. When the video option action asks for Download or
 * Delete, getDownloadRequests and getDeleteOptionIds add one request or id, keyed by the stream id
 * of StreamKey(0, 0, 0). getOptions requires isDownloaded() to be true first.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import androidx.media3.common.StreamKey
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.download.DownloadHelperFactory
import com.bitmovin.player.core.offline.serializeDownloadRequest
import com.bitmovin.player.core.offline2.OfflineDownloader
import com.bitmovin.player.core.offline2.createSingleOptionSelection
import com.bitmovin.player.core.offline2.getVideoOptionAction
import com.bitmovin.player.core.offline2.toOfflineState
import com.bitmovin.player.core.offline2.toUpdatedState
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.core.util.MediaUtils
import com.bitmovin.player.core.util.ManifestMimeType.TextMimeType
import com.bitmovin.player.core.util.ManifestMimeType.VideoMimeType
import com.bitmovin.player.offline.OfflineContent

@OptIn(UnstableApi::class)
internal class OfflineContentHandler(
    offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    warningCallback: SourceWarningCallback,
) : OfflineDownloader(
    offlineContent,
    userAgent,
    context,
    VideoMimeType.Mp4.mimeType,
    warningCallback,
) {
    /**
     * State of the video option; initialize and removal of the MP4 download reset it to
     * NotDownloaded.
     */
    private var state: OfflineOptionEntryState = OfflineOptionEntryState.NotDownloaded

    override fun onTrackStatesLoaded(trackStates: Array<TrackState?>) {
        // Null entries are skipped; each track state that applyTrackState does not accept
        // overwrites state, so the last such entry wins.
        trackStates.filterNotNull().forEach { trackState ->
            if (!applyTrackState(trackState)) {
                state = toOfflineState(trackState.state)
            }
        }
    }

    override fun handleDownloadChanged(download: Download) {
        super.handleDownloadChanged(download)
        var hasStateChanged = false

        // For an MP4 change, the new video state is derived from the old one and the download's
        // state, and downloadState is reset to NotDownloaded.
        if (MediaUtils.equalsNullable(download.request.mimeType, VideoMimeType.Mp4.mimeType)) {
            val offlineOptionState = toUpdatedState(state, download.state)
            hasStateChanged = offlineOptionState != state
            downloadState = OfflineOptionEntryState.NotDownloaded
            state = offlineOptionState
        } else if (MediaUtils.equalsNullable(download.request.mimeType, TextMimeType.WebVtt.mimeType)) {
            // For WebVTT, applyDownloadState reports whether anything changed.
            hasStateChanged = applyDownloadState(download)
        }

        // A change caused by a completed download does not trigger notifyReady here; only changes
        // from other download states do.
        if (hasStateChanged && download.state != Download.STATE_COMPLETED) {
            notifyReady()
        }
    }

    override fun handleDownloadRemoved(download: Download) {
        super.handleDownloadRemoved(download)

        if (MediaUtils.equalsNullable(download.request.mimeType, VideoMimeType.Mp4.mimeType)) {
            downloadState = OfflineOptionEntryState.NotDownloaded
            state = OfflineOptionEntryState.NotDownloaded
        } else if (MediaUtils.equalsNullable(download.request.mimeType, TextMimeType.WebVtt.mimeType)) {
            // For a removed text download, the combined state is recomputed instead of being reset
            // directly.
            updateDownloadState()
        }
    }

    override fun getOptions(): OfflineContentOptions {
        // Throws IllegalStateException when isDownloaded() is false.
        check(isDownloaded()) { "DownloadHandler not prepared" }

        return createSingleOptionSelection(state, getThumbnailState())
    }

    override fun initialize() {
        state = OfflineOptionEntryState.NotDownloaded
    }

    /**
     * The helper is built from the content uri and getDownloadType().
     */
    override fun createDownloadHelper(dataSourceFactory: DataSource.Factory, context: Context): DownloadHelper =
        DownloadHelperFactory.fromUri(uri, getDownloadType(), context)

    override fun getDeleteOptionIds(offlineContentOptions: OfflineContentOptions): List<String> {
        val optionIds = super.getDeleteOptionIds(offlineContentOptions).toMutableList()

        // Without a video option action, only the base ids are returned.
        val action = getVideoOptionAction(offlineContentOptions) ?: return optionIds
        if (action == OfflineOptionEntryAction.Delete) {
            // This is the same stream id used by getDownloadRequests, so deleting targets the
            // requested video download.
            optionIds.add(getStreamId(StreamKey(0, 0, 0)))
        }

        return optionIds
    }

    override fun getDownloadRequests(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val downloadRequests = super.getDownloadRequests(offlineContentOptions).toMutableList()
        // The serialized offline content is attached as the data of the video request.
        val drmData: ByteArray = offlineContent.serializeDownloadRequest()

        val action = getVideoOptionAction(offlineContentOptions) ?: return downloadRequests
        if (action == OfflineOptionEntryAction.Download) {
            // The request id matches the id that getDeleteOptionIds adds, and the MIME type
            // matches the MP4 checks in the download handlers.
            val request = DownloadRequest.Builder(getStreamId(StreamKey(0, 0, 0)), uri)
                .setMimeType(VideoMimeType.Mp4.mimeType)
                .setData(drmData)
                .build()

            downloadRequests.add(request)
        }

        return downloadRequests
    }
}
