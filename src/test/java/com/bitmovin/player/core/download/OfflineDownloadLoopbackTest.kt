/*
 * Downloads a 64 KiB file and a small WebVTT file from a loopback HTTP server through
 * CachingDownloaderFactory, then checks where the bytes end up. Both downloads go through the
 * cache that CacheFactory opens on the content's dataFile. The reported progress must reach 100,
 * and the .exo files under that folder must add up to both payloads. The VTT bytes must also
 * appear unchanged in the content's thumbVttFile. The cache is released and the server is closed
 * in finally, whether the checks pass or fail.
 */
package com.bitmovin.player.core.download

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.offline.dataFile
import com.bitmovin.player.core.offline.thumbVttFile
import com.bitmovin.player.core.offline2.CacheFactory
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.player.offline.OfflineContent
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Offline download: the SDK's downloader factory (CachingDownloaderFactory over the offline content's
 * cache from CacheFactory) downloads a progressive file served on loopback into the content's folder on
 * the device's storage; a WebVTT request (the thumbnail track) is written to the content's thumb.vtt.
 * (The download manager above it runs downloads only under a granted player licence.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineDownloadLoopbackTest {
    @Test
    fun progressiveFileFromLoopbackIsDownloadedIntoTheContentsStorage() {
        // A repeating 0..250 byte pattern of 65536 bytes; only its length is compared below,
        // against the cache and the .exo files.
        val media = ByteArray(64 * 1024) { (it % 251).toByte() }
        val vtt = "WEBVTT\n\n00:00.000 --> 00:05.000\nthumbs.jpg#xywh=0,0,160,90\n".toByteArray()
        // One handler serves both requests: paths ending in .vtt get the VTT body, and every other
        // path gets the media bytes.
        val server = serveLoopback { path -> if (path.endsWith(".vtt")) "text/vtt" to vtt else "video/mp4" to media }
        val context = RuntimeEnvironment.getApplication()
        val url = "http://127.0.0.1:${server.localPort}/clip.mp4"
        val content = OfflineContent(SourceConfig.fromUrl(url), File(context.filesDir, "offline").path, "clip")
        val cache = CacheFactory.getCache(content.dataFile, context)
        val factory = CachingDownloaderFactory(content, cache, DefaultHttpDataSource.Factory(), Executors.newSingleThreadExecutor())
        try {
            var percent = 0f
            // download blocks until the media3 download finishes, and its callback's third
            // argument is the percentage, so the last value stored must be 100 once the call
            // returns.
            factory.createDownloader(DownloadRequest.Builder("clip", Uri.parse(url)).build())
                .download { _, _, p -> percent = p }
            // This request carries the text/vtt mime type and passes null, so no progress is
            // observed for it.
            factory.createDownloader(
                DownloadRequest.Builder("thumb", Uri.parse("http://127.0.0.1:${server.localPort}/thumbs.vtt"))
                    .setMimeType("text/vtt").build(),
            ).download(null)

            assertEquals(100f, percent)
            // With LENGTH_UNSET, getCachedBytes counts every cached byte of the URL's key from
            // position 0, which should be 65536 here.
            assertEquals(media.size.toLong(), cache.getCachedBytes(url, 0, C.LENGTH_UNSET.toLong()))
            val stored = content.dataFile.walk().filter { it.isFile && it.name.endsWith(".exo") }.sumOf { it.length() }
            // The .exo files hold both downloads, 65536 media bytes plus the VTT's length, so the
            // VTT passes through the cache as well as landing in thumb.vtt.
            assertEquals((media.size + vtt.size).toLong(), stored)
            // The content folder must sit under the app's filesDir, which is internal storage.
            assertTrue(content.dataFile.path.startsWith(context.filesDir.path))
            assertArrayEquals(vtt, content.thumbVttFile.readBytes())
        } finally {
            cache.release()
            server.close()
        }
    }
}
