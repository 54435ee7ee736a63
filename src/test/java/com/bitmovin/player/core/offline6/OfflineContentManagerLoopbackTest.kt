package com.bitmovin.player.core.offline6

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadService
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.offline.dataFile
import com.bitmovin.player.core.offline2.AdVerification
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.valdano.cnvideoapp.idleUntil
import java.io.File
import java.time.Duration
import licenseserver.LicenseServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * An offline download through the public path: createOfflineContentManager for a progressive file on loopback,
 * getOptions -> the listener hears the options, the video option set to Download -> process sends the request
 * to BitmovinDownloadService, which hands it to the content's BitmovinDownloadManager. The service's licence
 * check (the refused placeholder key; the licence stand-in refuses everything) keeps the download from running:
 * it stays queued, no media byte is fetched or stored, the licence error notification is shown and the service
 * stops itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineContentManagerLoopbackTest {
    private val licence = LicenseServer(port = 0).start()
    private val mediaRequests = mutableListOf<String>()
    /**
     * Each requested path is recorded under the list's own lock because the server answers off the
     * test thread; the test expects the list to stay empty.
     */
    private val media = serveLoopback { path -> synchronized(mediaRequests) { mediaRequests += path }; "video/mp4" to ByteArray(64 * 1024) }

    @After
    fun stopServers() {
        // Cleared so that the licence URL does not carry over into other tests in the same JVM.
        System.clearProperty(ConfigService.LICENSE_URL_PROPERTY)
        licence.stop()
        media.close()
    }

    @Test
    fun downloadReachesTheServiceAndTheRefusedLicenceHoldsIt() {
        val context = RuntimeEnvironment.getApplication()
        System.setProperty(ConfigService.LICENSE_URL_PROPERTY, licence.url)
        // The placeholder key is put into the application's manifest metadata before the manager
        // or the service is created.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo.metaData =
            Bundle().apply { putString("BITMOVIN_PLAYER_LICENSE_KEY", "unlicensed") }
        // A device on a working network: the download's only requirement (network) is met, so only the licence holds it.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // INTERNET and VALIDATED are both added to the active network so that the network
        // requirement counts as met, which is what the notMetRequirements check below relies on.
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            },
        )
        val sourceConfig = SourceConfig.fromUrl("http://127.0.0.1:${media.localPort}/clip.mp4")
        val location = File(context.filesDir, "offline").path
        var options: OfflineContentOptions? = null
        val errors = mutableListOf<ErrorEvent>()
        val heard = mutableListOf<String>()
        // Options arrive asynchronously through onOptionsAvailable; every other callback is
        // recorded in errors or heard so that the end of the test can prove none of them fired
        // beyond 0 %.
        val listener = object : OfflineContentManagerListener {
            override fun onOptionsAvailable(sourceConfig: SourceConfig, offlineContentOptions: OfflineContentOptions) {
                options = offlineContentOptions
            }

            override fun onError(sourceConfig: SourceConfig, event: ErrorEvent) {
                errors += event
            }

            override fun onCompleted(sourceConfig: SourceConfig, offlineContentOptions: OfflineContentOptions) {
                heard += "completed"
            }

            override fun onProgress(sourceConfig: SourceConfig, progress: Float) {
                heard += "progress $progress"
            }

            override fun onSuspended(sourceConfig: SourceConfig) {
                heard += "suspended"
            }

            override fun onResumed(sourceConfig: SourceConfig) {
                heard += "resumed"
            }
        }
        val manager = createOfflineContentManager(sourceConfig, location, "clip", listener, context, null)
        try {
            manager.getOptions()
            // idleUntil returns whether the condition came true in time, so a timeout fails here
            // instead of continuing with null options.
            assertTrue(idleUntil(10, Duration.ofMillis(20)) { options != null })
            // single() also asserts that the progressive file yields exactly one video option.
            val video = options!!.videoOptions.single()
            assertEquals(OfflineOptionEntryState.NotDownloaded, video.state)

            video.action = OfflineOptionEntryAction.Download
            // process does not download anything itself; it starts a service, which Robolectric
            // records instead of running.
            manager.process(options!!)
            // nextStartedService takes the recorded intent off the shadow context's queue of
            // started services.
            val intent = shadowOf(context).nextStartedService
            assertEquals(DownloadService.ACTION_ADD_DOWNLOAD, intent.action)

            // The system would now start the service with the intent: Robolectric's service controller does so.
            val service = Robolectric.buildService(BitmovinDownloadService::class.java, intent).create().startCommand(0, 1).get()
            // A new OfflineContent with the same config, location and id, so that
            // getOrCreateManager is expected to return the manager the service is already using
            // for this content.
            val content = OfflineContent(sourceConfig, location, "clip")
            val downloadManager = AdVerification.getOrCreateManager(content, context, "test")
            val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Waits for both signs of progress, the queued download and the notification, and
            // fails if either is missing after the wait.
            assertTrue(
                idleUntil(10, Duration.ofMillis(20)) {
                    downloadManager.currentDownloads.isNotEmpty() && shadowOf(notifications).allNotifications.isNotEmpty()
                },
            )
            // Half a second of extra looper time and wall time, so that a late download attempt or
            // a second licence request would show up in the checks below.
            idleFor(500)

            // Exactly one licence request: the refusal is not retried within this window.
            assertEquals(1, licence.requests.size)
            assertEquals("License Error", shadowOf(shadowOf(notifications).allNotifications.single()).contentTitle)
            assertTrue(shadowOf(service).isStoppedBySelf)
            // Zero unmet requirements shows the network setup took effect, so the download is held
            // by the licence alone.
            assertEquals(0, downloadManager.notMetRequirements)
            val download = downloadManager.currentDownloads.single()
            // Still queued with 0 bytes, which means the manager never started it.
            assertEquals(Download.STATE_QUEUED, download.state)
            assertEquals(0L, download.bytesDownloaded)
            assertEquals(emptyList<String>(), synchronized(mediaRequests) { mediaRequests.toList() })
            // The .exo cache span files under the data folder add up to zero bytes.
            assertEquals(0L, content.dataFile.walk().filter { it.isFile && it.name.endsWith(".exo") }.sumOf { it.length() })
            // The refusal shows up as a notification, not as an onError callback to the listener.
            assertEquals(emptyList<ErrorEvent>(), errors)
            // A queued download is at most reported at 0 %: no completion, no suspend/resume.
            assertEquals(emptyList<String>(), heard.filter { it != "progress 0.0" })
        } finally {
            // Only the manager is released here; the servers and the licence URL property are
            // handled by @After.
            manager.release()
        }
    }

    /**
     * Runs queued main-looper work for ms of virtual time, then sleeps the same real time so that
     * background threads, such as HTTP or download work, also get time to act.
     */
    private fun idleFor(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(ms)
    }
}
