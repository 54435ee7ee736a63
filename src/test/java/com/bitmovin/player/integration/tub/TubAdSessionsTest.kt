/*
 * Opens three ad sessions one after another, each through a new Tub: live with direct
 * initialisation, DVR-live through the local proxy, and VOD through the proxy. Each Tub loads an
 * HLS source from the local ad server, and the test waits for that Tub's YospaceSessionActive
 * event. The player licence is refused by a local licence server. Its URL and the ad server's base
 * are set as system properties before any Tub is built. The finally block destroys all Tubs, shuts
 * the session factory, clears both properties and stops both servers, so a failed start does not
 * leave state for other tests in the same JVM.
 */
package com.bitmovin.player.integration.tub

import android.os.Looper
import app.config.OverlayHosts
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.SourceFactory
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventListener
import com.bitmovin.player.integration.yospace.YospaceLiveInitialisationType
import com.bitmovin.player.integration.yospace.config.BitmovinYospaceConfiguration
import com.bitmovin.player.integration.yospace.config.YospaceConfiguration
import com.bitmovin.player.integration.yospace.config.YospaceSourceConfiguration
import com.yospace.admanagement.AdManagementSession.SessionMode
import com.yospace.admanagement.SessionFactory
import java.net.URL
import java.time.Duration
import licenseserver.LicenseServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.AdServer

/**
 * Tub's extended load opens the ad session of a live, a DVR-live and a VOD source against the ad
 * stand-in, with the player's licence refused by the licence stand-in. A proxied session starts on
 * the first request for the local proxy's URL that Tub hands to the player: the refused player may
 * be destroyed before it asks, so the test requests that URL itself when the player is given it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TubAdSessionsTest {
    @Test
    fun liveDvrAndVodSessionsStartThroughTub() {
        // Port 0 lets the server choose a free port; its url is read from the started server.
        val licence = LicenseServer(port = 0).start()
        val ads = AdServer.start()
        val tubs = mutableListOf<Tub>()
        try {
            // Both properties are set before the first Tub is made and cleared in finally.
            System.setProperty(ConfigService.LICENSE_URL_PROPERTY, licence.url)
            System.setProperty(OverlayHosts.PROPERTY, ads.base())
            // proxyUrl is shared by all three starts, but only the DVR-live start sets it.
            var proxyUrl: String? = null
            fun start(mode: SessionMode, init: YospaceLiveInitialisationType, path: String): TubEvent.YospaceSessionActive {
                val tub = Tub(TubConfiguration(RuntimeEnvironment.getApplication(), BitmovinYospaceConfiguration(
                    PlayerConfig(key = "unlicensed"),
                    YospaceConfiguration(liveInitialisationType = init)))).also { tubs += it }
                var active: TubEvent.YospaceSessionActive? = null
                // The listener only stores the event; await polls for it while idling the main
                // looper.
                tub.addListener(TubEvent.YospaceSessionActive::class.java, TubEventListener<TubEvent.YospaceSessionActive> { active = it })
                // For DVR-live, the player is handed the proxy's URL on Load. Reading it here
                // makes the first request, which starts the proxied session. The null check keeps
                // it to one read.
                if (mode == SessionMode.DVRLIVE) tub.on(SourceEvent.Load::class) {
                    if (proxyUrl == null) proxyUrl = it.source.config.url.also { url -> URL(url).readText() }
                }
                // The trailing nulls leave the remaining optional arguments of Tub.load unset.
                tub.load(SourceFactory.create(SourceConfig(ads.url(path), SourceType.Hls)), YospaceSourceConfiguration(mode),
                    null, null, null, null, null, null)
                // await fails the test after 15 seconds if no YospaceSessionActive event arrives,
                // so active is non-null after it.
                await { active != null }
                return active!!
            }
            val live = start(SessionMode.LIVE, YospaceLiveInitialisationType.DIRECT, "/live/ch1/master.m3u8?breaks=30&poll=1")
            val dvr = start(SessionMode.DVRLIVE, YospaceLiveInitialisationType.PROXY, "/live/ch2/master.m3u8?poll=1")
            val vod = start(SessionMode.VOD, YospaceLiveInitialisationType.PROXY, "/vod/asset1?breaks=0&ad=15")

            // The expected ids S1, S2, S3 follow the order of the three starts above, so
            // reordering the starts changes which id each session has.
            assertEquals(listOf("S1", "S2", "S3"), listOf(live, dvr, vod).map { it.sessionId })
            assertTrue(proxyUrl!!.startsWith("http://localhost:") && "/live/ch2/master.m3u8" in proxyUrl!!)
            // The VOD session's URL is the asset's master playlist with its session id S3 added as
            // the yo.p.si query parameter.
            assertEquals(ads.url("/vod/asset1/master.m3u8?yo.p.si=S3"), vod.url)
        } finally {
            tubs.forEach { it.destroy() }
            // The session factory is shut down only after every Tub has been destroyed.
            SessionFactory.shutdown()
            System.clearProperty(OverlayHosts.PROPERTY)
            System.clearProperty(ConfigService.LICENSE_URL_PROPERTY)
            ads.stop()
            licence.stop()
        }
    }

    /**
     * Idles the Robolectric main looper in 50 ms steps, with 20 ms sleeps so work on other threads
     * can progress, until the condition holds or 15 seconds pass. The final assertTrue turns a
     * timeout into a test failure.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}
