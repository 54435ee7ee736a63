/*
 * Exercises Tub through its public methods. A load and play ends in a licence refusal and Destroy,
 * and a seek is reported once through the Seek event. A DRM request gets its token header from the
 * token handler, and one emitter listener removes itself during an emit. The first two tests run
 * inside withTubAndStream. It starts a local licence server and a loopback server that returns a
 * silent WAV for any path, and it points the licence property at that licence server. Afterwards
 * it stops both servers and clears the property. The last two tests need no servers.
 */
package com.bitmovin.player.integration.tub

import android.os.Looper
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.drm.DrmRequest
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.player.core.silentWav
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventEmitter
import com.bitmovin.player.integration.tub.event.TubEventListener
import com.bitmovin.player.integration.yospace.config.BitmovinYospaceConfiguration
import java.util.concurrent.CompletableFuture
import licenseserver.LicenseServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Tub made as the top player makes it (with a key, so its player gets past the key check) loads
 * a stream on loopback and plays; the app's listeners, added through Tub.addListener, hear the
 * licence stand-in's refusal, which stops playback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TubTest {
    @Test
    fun tubPlaysThroughThePlayerUntilTheLicenceIsRefused() = withTubAndStream { tub, stream ->
        val events = mutableListOf<String>()
        // Both listeners are added before load, so the error and the destroy that follow the
        // licence check are recorded.
        tub.addListener(PlayerEvent.Error::class.java, EventListener { events += "Error ${it.code}" })
        tub.addListener(PlayerEvent.Destroy::class.java, EventListener { events += "Destroy" })
        tub.load(SourceConfig.fromUrl(stream))
        tub.play()
        val deadline = System.currentTimeMillis() + 10_000
        // The main looper is idled until Destroy is heard or 10 seconds pass. The assertion then
        // requires exactly the authentication error followed by Destroy, so any extra or missing
        // event fails.
        while ("Destroy" !in events && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(listOf("Error LicenseAuthenticationFailed", "Destroy"), events)
        // After the refusal and destroy, the Tub must no longer report playing.
        assertFalse(tub.isPlaying)
    }

    @Test
    fun aSeekDuringPlaybackIsMadeOnce() = withTubAndStream { tub, stream ->
        val seeks = mutableListOf<Double>()
        tub.addListener(PlayerEvent.Seek::class.java, EventListener { seeks += it.to.time })
        tub.load(SourceConfig.fromUrl(stream))
        // The seek follows load without idling the looper. The listener must already have recorded
        // exactly one event with target 0.5, so a second Seek event for the same call fails the
        // list comparison.
        tub.seek(0.5)
        assertEquals(listOf(0.5), seeks)
    }

    /** A Tub made as the top player makes it, with the licence stand-in and a silent stream on loopback. */
    private fun withTubAndStream(test: (Tub, String) -> Unit) {
        val licence = LicenseServer(port = 0).start()
        // The handler ignores the path, so any URL on this port returns the silent WAV;
        // silence.wav is only the name passed to load.
        val media = serveLoopback { "audio/wav" to silentWav() }
        try {
            System.setProperty(ConfigService.LICENSE_URL_PROPERTY, licence.url)
            // A key is set so the player gets past its key check, and the failure comes from the
            // licence server's refusal.
            val tub = Tub(TubConfiguration(RuntimeEnvironment.getApplication(),
                BitmovinYospaceConfiguration(playerConfiguration = PlayerConfig(key = "unlicensed"))))
            test(tub, "http://127.0.0.1:${media.localPort}/silence.wav")
        } finally {
            media.close()
            licence.stop()
            System.clearProperty(ConfigService.LICENSE_URL_PROPERTY)
        }
    }

    @Test
    fun aDrmLicenceRequestWithoutKeyDataGetsTheHandlersToken() {
        // The callback is built with null, and the token handler is assigned afterwards through
        // its property.
        val callback = TubPreprocessHttpRequestCallback(null)
        callback.drmTokenHandler = DrmTokenHandler { _, _ -> CompletableFuture.completedFuture("token-1") }
        // The request carries only a one-byte PSSH box. The test expects the handler's token in
        // the x-isp-token header of the request the callback returns.
        val request = DrmRequest(DrmData(byteArrayOf(1), DrmData.Type.PsshBox), "http://127.0.0.1/licence")
        // preprocessHttpRequest returns a future, and get blocks until it completes; the handler's
        // future is already complete.
        val sent = callback.preprocessHttpRequest(HttpRequestType.DrmLicensePlayReady, request)!!.get()
        assertEquals("token-1", sent.headers["x-isp-token"])
    }

    @Test
    fun aTubListenerThatRemovesItselfLeavesTheOthersHearing() {
        val emitter = TubEventEmitter()
        val heard = mutableListOf<String>()
        val type = TubEvent.HdmiConnectionStatusChanged::class.java
        // lateinit lets the listener refer to itself, so it can pass itself to off.
        lateinit var once: TubEventListener<TubEvent.HdmiConnectionStatusChanged>
        once = TubEventListener { heard += "once ${it.plugged}"; emitter.off(type, once) }
        emitter.on(type, once)
        emitter.on(type, TubEventListener { heard += "all ${it.plugged}" })
        // On the first emit, the once listener removes itself during delivery, yet the second
        // listener still hears true. The second emit reaches only the remaining listener, which
        // gives the three entries asserted.
        emitter.emit(TubEvent.HdmiConnectionStatusChanged(true))
        emitter.emit(TubEvent.HdmiConnectionStatusChanged(false))
        assertEquals(listOf("once true", "all true", "all false"), heard)
    }
}
