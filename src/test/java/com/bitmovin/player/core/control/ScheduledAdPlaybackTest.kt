package com.bitmovin.player.core.control

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.player.core.silentWav
import java.time.Duration
import java.util.Collections
import licenseserver.LicenseServer
import com.valdano.cnvideoapp.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.AdServer

/**
 * The player's advertising config schedules a Bitmovin VAST pre-roll from the ad stand-in (Player.create; the
 * playback of the loaded source makes the ad graph): the break starts, the licence stand-in refuses the ad player,
 * so the break ends with the ad error, and the ad's VAST error beacon reaches the stand-in. The licence check
 * runs beside playback, so nothing is ordered against the licence answer but the break's own events.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScheduledAdPlaybackTest {
    @Test
    fun refusedAdPlayerEndsTheConfiguredPreRollWithAnAdError() {
        val ads = AdServer.start()
        val licence = LicenseServer(port = 0).start()
        val media = serveLoopback { "audio/wav" to silentWav() }
        try {
            System.setProperty(ConfigService.LICENSE_URL_PROPERTY, licence.url)
            val pre = AdItem("pre", AdSource(AdSourceType.Bitmovin, ads.url("/vast/pre?breaks=0&ad=1")))
            val events = Collections.synchronizedList(mutableListOf<String>())
            // The stand-in records each licence request under this lock before it answers: both answers (content
            // player, ad player) wait until the break has handed its ad to the ad player.
            synchronized(licence.requests) {
                val player = Player.create(
                    RuntimeEnvironment.getApplication(),
                    PlayerConfig(key = "unlicensed", advertisingConfig = AdvertisingConfig(pre)),
                )
                player.on(PlayerEvent.AdBreakStarted::class) { events += "AdBreakStarted" }
                player.on(PlayerEvent.AdError::class) { events += "AdError ${it.message}" }
                player.on(PlayerEvent.AdBreakFinished::class) { events += "AdBreakFinished" }
                player.load(SourceConfig.fromUrl("http://127.0.0.1:${media.localPort}/silence.wav"))
                player.play()
                idleUntil(15, Duration.ofMillis(50)) { "AdBreakStarted" in events }
            }
            // Both refusals are queued on the main looper before it runs again, so the content player's
            // destruction cannot come between the ad player's refusal and the end of the break.
            repeat(500) { if (licence.requests.size < 2) Thread.sleep(10) }
            Thread.sleep(1_000)
            idleUntil(15, Duration.ofMillis(50)) { "AdBreakFinished" in events }

            assertEquals(listOf("AdBreakStarted", "AdError This licence key is not valid.", "AdBreakFinished"), events.toList())
            idleUntil(15, Duration.ofMillis(50)) { ads.paths("/beacon/").any { it.endsWith("/error") } }
            assertTrue(ads.paths("/beacon/").any { it.endsWith("/error") })
        } finally {
            System.clearProperty(ConfigService.LICENSE_URL_PROPERTY)
            licence.stop()
            ads.stop()
            media.close()
        }
    }
}
