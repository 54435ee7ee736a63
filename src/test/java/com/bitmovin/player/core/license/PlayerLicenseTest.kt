package com.bitmovin.player.core.license

import android.os.Looper
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.player.core.silentWav
import java.net.ServerSocket
import licenseserver.LicenseServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A player made through Player.create meets the licence check: the licence stand-in refuses, and the refusal
 * (or a licence server that cannot be reached) stops playback with LicenseAuthenticationFailed and destroys
 * the player; it is never licensed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerLicenseTest {
    @After
    fun clearSetting() {
        System.clearProperty(ConfigService.LICENSE_URL_PROPERTY)
    }

    @Test
    fun refusedLicenceStopsPlaybackWithTheLicenceError() {
        val server = LicenseServer(port = 0).start()
        try {
            System.setProperty(ConfigService.LICENSE_URL_PROPERTY, server.url)
            val events = playUntilDestroyed()
            assertEquals(listOf("Error LicenseAuthenticationFailed", "Destroy"), events.licence())
            assertTrue(server.requests.single().contains("\"licenseKey\":\"unlicensed\""))
        } finally {
            server.stop()
        }
    }

    @Test
    fun unreachableLicenceServerDoesNotGrant() {
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(ConfigService.LICENSE_URL_PROPERTY, "http://127.0.0.1:$closedPort/licensing")
        assertEquals(listOf("Error LicenseAuthenticationFailed", "Destroy"), playUntilDestroyed().licence())
    }

    /** The licence's events (the audio may have played through under the test's clock meanwhile). */
    private fun List<String>.licence() = filter { it.startsWith("Error") || it == "LicenseValidated" || it == "Destroy" }

    private fun playUntilDestroyed(): List<String> {
        val player = Player.create(RuntimeEnvironment.getApplication(), PlayerConfig(key = "unlicensed"))
        val events = mutableListOf<String>()
        player.on(PlayerEvent.Error::class) { events += "Error ${it.code}" }
        player.on(PlayerEvent.LicenseValidated::class) { events += "LicenseValidated" }
        player.on(PlayerEvent.Destroy::class) { events += "Destroy" }
        // a 10 s silent WAV on loopback: playback is under way when the licence answer comes
        val media = serveLoopback { "audio/wav" to silentWav() }
        player.load(SourceConfig.fromUrl("http://127.0.0.1:${media.localPort}/silence.wav"))
        player.play()
        val deadline = System.currentTimeMillis() + 10_000
        while ("Destroy" !in events && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        media.close()
        assertFalse(player.isPlaying)
        return events
    }
}
