/*
 * Checks that OfflineDownloadTracker records the stream keys of finished DASH downloads in the
 * content's track-state data. It also checks that MediaUtils.getOfflineStreamKeys, reading through
 * an OfflineSourceConfig built on the same files, returns exactly those keys. The tracker gets a
 * main-looper handler, and the test idles that looper after each change before reading the keys
 * back. Deleting one download must leave the other download's keys in place.
 */
package com.bitmovin.player.core.offline6

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.offline.contentDataFile
import com.bitmovin.player.core.offline.dataFile
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.core.util.MediaUtils
import com.bitmovin.player.offline.OfflineContent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Offline track state: OfflineDownloadTracker keeps the streams of a finished DASH download in the
 * content's track-state file, and playing the content offline (MediaUtils.getOfflineStreamKeys, which the
 * media item takes) is restricted to exactly those streams; removing one download drops only its streams.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineTrackStateTest {
    /**
     * The URL is never fetched; it only has to match across the content, the download requests and
     * the offline config.
     */
    private val url = "http://127.0.0.1/show.mpd"
    private val context = RuntimeEnvironment.getApplication()
    private val content = OfflineContent(SourceConfig(url, SourceType.Dash), File(context.filesDir, "offline").path, "show")
    private val tracker = OfflineDownloadTracker(Handler(Looper.getMainLooper()))
    /**
     * Built on the same content's dataFile and contentDataFile, so it reads exactly what the
     * tracker wrote.
     */
    private val offlineConfig =
        OfflineSourceConfig(url, SourceType.Dash, null, content.dataFile, content.contentDataFile, isRestrictToOffline = true)

    /**
     * The five zeros after the state are the media3 Download's start time, update time, content
     * length, stop reason and failure reason.
     */
    private fun download(id: String, state: Int, vararg keys: StreamKey) = Download(
        DownloadRequest.Builder(id, Uri.parse(url)).setMimeType(ManifestMimeType.Dash.mimeType)
            .setStreamKeys(keys.toList()).build(),
        state, 0, 0, 0, 0, 0,
    )

    @Test
    fun downloadedStreamsAreKeptAndRestrictOfflinePlayback() {
        // StreamKey(periodIndex, groupIndex, streamIndex): video is period 0, group 0, stream 1,
        // and audio is period 0, group 1, stream 0.
        val video = StreamKey(0, 0, 1)
        val audio = StreamKey(0, 1, 0)
        tracker.updateTracks(content, download("show-v", Download.STATE_COMPLETED, video))
        tracker.updateTracks(content, download("show-a", Download.STATE_COMPLETED, audio))
        shadowOf(Looper.getMainLooper()).idle()

        // Keys come back in update order, video first and then audio.
        assertEquals(listOf(video, audio), MediaUtils.getOfflineStreamKeys(offlineConfig))

        // The removal passes audio's own key, so only audio is dropped and video stays.
        tracker.deleteTracks(content, download("show-a", Download.STATE_REMOVING, audio))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(video), MediaUtils.getOfflineStreamKeys(offlineConfig))
    }
}
