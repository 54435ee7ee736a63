package com.bitmovin.player.core.ads3

import android.os.Looper
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.player.core.silentWav
import java.time.Duration
import java.util.Collections
import licenseserver.LicenseServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.AdServer

/**
 * A client-side VAST ad from the ad stand-in, scheduled through the player's advertising config, with the licence
 * check in force: the player (Player.create) loads a silent WAV from loopback; its timed scheduler (AdScheduler2,
 * over the store's playback state) starts the pre-roll before any content plays, has the VAST ad
 * loader load it and hands it to the ad scheduler, which pauses the content and hands the ad's media file to the
 * SDK's ad player; the licence stand-in refuses that player (and the content player), and the scheduler reports
 * the ad error, ends the break and resumes the content, while the ad's VAST error beacon reaches the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdSchedulerTest {
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun refusedAdPlayerEndsTheScheduledVastAdWithAnAdErrorAndResumesTheContent() {
        val ads = AdServer.start()
        val licence = LicenseServer(port = 0).start()
        val media = serveLoopback { "audio/wav" to silentWav() }
        try {
            System.setProperty(ConfigService.LICENSE_URL_PROPERTY, licence.url)
            val pre = AdItem("pre", AdSource(AdSourceType.Bitmovin, ads.url("/vast/pre?breaks=0&ad=1")))
            val player = Player.create(
                RuntimeEnvironment.getApplication(),
                PlayerConfig(key = "unlicensed", advertisingConfig = AdvertisingConfig(pre)),
            )
            val events = Collections.synchronizedList(mutableListOf<String>())
            player.on(PlayerEvent.AdBreakStarted::class) { events += "AdBreakStarted" }
            player.on(PlayerEvent.AdStarted::class) { events += "AdStarted" }
            player.on(PlayerEvent.AdFinished::class) { events += "AdFinished" }
            player.on(PlayerEvent.AdBreakFinished::class) { events += "AdBreakFinished" }
            player.on(PlayerEvent.AdError::class) { events += "AdError ${it.message}" }
            player.on(PlayerEvent.Error::class) { events += "Error ${it.code}" }
            player.on(PlayerEvent.Play::class) { events += "play" }
            player.on(PlayerEvent.Paused::class) { events += "pause" }
            // The stand-in records each licence request under this lock before it answers: the answers come once
            // the scheduler has handed the due ad to the ad player, and the main looper waits for them.
            synchronized(licence.requests) {
                player.load(SourceConfig.fromUrl("http://127.0.0.1:${media.localPort}/silence.wav"))
                player.play()
                idleUntil { "AdBreakStarted" in events }
                assertEquals(listOf("play", "pause", "AdBreakStarted"), events.toList())
                assertEquals(0.0, player.currentTime, 0.1)
            }
            repeat(300) { if (licence.requests.size < 2) Thread.sleep(10) }
            Thread.sleep(200)
            idleUntil { "AdBreakFinished" in events }
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(
                listOf(
                    "play", "pause", "AdBreakStarted", "Error LicenseAuthenticationFailed",
                    "AdError This licence key is not valid.", "AdBreakFinished", "play",
                ),
                events.toList(),
            )
            val beacons = { ads.paths("/beacon/").map { it.substringAfterLast('/') }.toSet() }
            idleUntil { "error" in beacons() }
            assertEquals(setOf("error"), beacons())
        } finally {
            System.clearProperty(ConfigService.LICENSE_URL_PROPERTY)
            licence.stop()
            ads.stop()
            media.close()
        }
    }
}
