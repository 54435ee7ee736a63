/*
 * Runs VastAdLoader against real HTTP servers under Robolectric and checks what a load leaves
 * behind: the AdItemState's state and BitmovinAdBreak, the LinearAd2 fields parsed from the VAST,
 * and the AdManifestLoaded or AdError events on the emitter. AdServer serves prepared VAST tags
 * and records the paths it was asked for. serveLoopback answers with VAST written inside a test,
 * or with a 404. Results arrive asynchronously, so each test polls with idleUntil for the expected
 * state or event before asserting.
 */
package com.bitmovin.player.core.ads3

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.admodel.LinearAd2
import com.bitmovin.player.core.ads2.AdErrorForwarder2
import com.bitmovin.player.core.ads2.AdBreakSource
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2
import com.bitmovin.player.core.events.DefaultEventEmitter
import com.bitmovin.player.core.linearad.TrackingEventType2
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.macro.MacroValueProvider
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.vastclient.internal.VastClient
import java.time.Duration
import com.valdano.cnvideoapp.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AdServer

/**
 * A client-side ad: an ad item whose source is a VAST tag on the ad stand-in goes through the SDK's VAST ad
 * loader (vastclient fetches, expands the tag's macros, parses the VAST) into the player's ad model: the item is
 * LOADED with an ad break at its resolved position holding the linear ad, and AdManifestLoaded is emitted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VastAdLoaderTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own emitter and loader, and
     * listeners added in one test never see another test's events.
     */
    private val eventEmitter = DefaultEventEmitter(Handler(Looper.getMainLooper()))
    private val macros = MacroValueProvider(InternalBitmovinMacroConfig(null))
    /**
     * One MacroValueProvider backs both the VastClient and the loader, and the 60 s TimeService
     * duration is what percentage positions are resolved against.
     */
    private val loader = VastAdLoader(
        vastClient = VastClient.create(macros),
        vastResponseMapper = BitmovinAdMapper {},
        scopeProvider = ScopeProvider.create(),
        timeService = object : TimeService { override val duration = 60.0 },
        eventEmitter = eventEmitter,
        macroProvider = macros,
    )

    @Test
    fun vastTagFromTheAdStandInLoadsIntoAnAdBreak() {
        val ads = AdServer.start()
        try {
            val loaded = mutableListOf<PlayerEvent.AdManifestLoaded>()
            eventEmitter.on(PlayerEvent.AdManifestLoaded::class) { loaded += it }
            val tag = ads.url("/vast/midroll?breaks=0&ad=15&cb=[CACHEBUSTING]")
            // Position "25%" of the 60 s duration gives the 15.0 schedule time asserted below.
            val item = AdItemState(AdItem("25%", AdSource(AdSourceType.Bitmovin, tag)), AdBreakSource.Bitmovin)

            loader.load(item)
            // Without this poll the asserts would run before the asynchronous fetch and parse had
            // finished.
            idleUntil(10, Duration.ofMillis(50)) { item.state == AdItemState2.LOADED }

            assertEquals(AdItemState2.LOADED, item.state)
            val adBreak = item.player as BitmovinAdBreak
            assertEquals(15.0, adBreak.scheduleTime, 0.0)
            val ad = adBreak.ads.single() as LinearAd2
            assertEquals(ads.url("/media/ad1_YO_S1.mp4"), ad.mediaFileUrl)
            assertEquals(ads.url("/landing/ad1_YO_S1"), ad.clickThroughUrl)
            assertEquals(15.0, ad.duration, 0.0)
            assertEquals("video/mp4", ad.data?.mimeType)
            assertTrue(ad.trackingEvents.any { it is TrackingEventType2.StartTracking && it.url.endsWith("/ad1_YO_S1/start") })
            // The event carries the same break object that is stored on the item, not an equal
            // copy.
            assertSame(adBreak, loaded.single().adBreak)
            // The tag's cache-busting macro was filled in before the request.
            assertTrue(ads.paths("/vast/").single(), Regex(".*cb=\\d{8}").matches(ads.paths("/vast/").single()))
        } finally {
            ads.stop()
        }
    }

    @Test
    fun aTagTheStandInDoesNotServeEndsInAnAdErrorEvent() {
        val ads = AdServer.start()
        try {
            val errors = mutableListOf<PlayerEvent.AdError>()
            eventEmitter.on(PlayerEvent.AdError::class) { errors += it }
            // Adds AdErrorForwarder2 so the loader's failure is emitted as PlayerEvent.AdError,
            // which the listener above collects.
            loader.setErrorListener(AdErrorForwarder2(eventEmitter))
            val item = AdItemState(AdItem("pre", AdSource(AdSourceType.Bitmovin, ads.url("/no-such-tag"))), AdBreakSource.Bitmovin)

            loader.load(item)
            idleUntil(10, Duration.ofMillis(50)) { errors.isNotEmpty() }

            // A failed fetch is a general wrapper error (VAST 300); the item is not loaded.
            assertEquals(300, errors.single().code)
            // The error names the same AdItem that was loaded, so a listener can tell which item
            // failed.
            assertSame(item.adItem, errors.single().adItem)
            // A failed load leaves the item in LOADING, so the failure shows up as the error event
            // and not as a state change.
            assertEquals(AdItemState2.LOADING, item.state)
        } finally {
            ads.stop()
        }
    }

    /** A pod whose second ad holds only a companion (no linear creative) still loads, with the linear ad alone. */
    @Test
    fun anAdWithoutALinearCreativeIsLeftOutOfTheLoadedBreak() {
        // Builds one InLine Ad with the given sequence number and creative body, from which the
        // two-ad pod below is put together.
        fun ad(n: Int, creative: String) = "<Ad id=\"a$n\" sequence=\"$n\"><InLine><AdSystem>s</AdSystem><AdTitle>Ad $n</AdTitle>" +
            "<Creatives><Creative>$creative</Creative></Creatives></InLine></Ad>"
        val vast = "<VAST version=\"4.2\">" + ad(1, "<Linear><Duration>00:00:10</Duration><MediaFiles><MediaFile delivery=\"progressive\" " +
            "type=\"video/mp4\" width=\"640\" height=\"360\">http://127.0.0.1/ad1.mp4</MediaFile></MediaFiles></Linear>") +
            ad(2, "<CompanionAds><Companion width=\"300\" height=\"250\"><StaticResource creativeType=\"image/png\">" +
                "http://127.0.0.1/c.png</StaticResource></Companion></CompanionAds>") + "</VAST>"
        // Every path gets this same VAST as text/xml, so the path in the tag URL does not matter.
        val server = serveLoopback { "text/xml" to vast.toByteArray() }
        try {
            // serveLoopback binds port 0, which picks a free port; localPort reads it back to
            // build the tag URL.
            val item = AdItemState(AdItem("pre", AdSource(AdSourceType.Bitmovin, "http://127.0.0.1:${server.localPort}/vast")), AdBreakSource.Bitmovin)

            loader.load(item)
            idleUntil(10, Duration.ofMillis(50)) { item.state == AdItemState2.LOADED }

            assertEquals(AdItemState2.LOADED, item.state)
            // Ad 2 holds only a companion and is left out, which leaves ad 1's media file as the
            // break's only ad.
            assertEquals("http://127.0.0.1/ad1.mp4", ((item.player as BitmovinAdBreak).ads.single() as LinearAd2).mediaFileUrl)
        } finally {
            // Closing the ServerSocket makes accept fail, which ends serveLoopback's accept
            // thread.
            server.close()
        }
    }

    @Test
    fun aTagAnsweredWithAnEmptyErrorEndsInAnAdErrorEvent() {
        // The answer is null for every path, so each request gets a 404 text/plain reply with no
        // body.
        val server = serveLoopback { null }
        try {
            val errors = mutableListOf<PlayerEvent.AdError>()
            eventEmitter.on(PlayerEvent.AdError::class) { errors += it }
            loader.setErrorListener(AdErrorForwarder2(eventEmitter))
            val item = AdItemState(AdItem("pre", AdSource(AdSourceType.Bitmovin, "http://127.0.0.1:${server.localPort}/tag")), AdBreakSource.Bitmovin)

            loader.load(item)
            idleUntil(10, Duration.ofMillis(50)) { errors.isNotEmpty() }

            // The 404 has no body, so there is no error stream to read.
            assertEquals(300, errors.single().code)
        } finally {
            server.close()
        }
    }

    @Test
    fun aWrapperTagIsFollowedToItsInlineAd() {
        val ads = AdServer.start()
        try {
            val tag = ads.url("/vast-wrapper/midroll?breaks=0&ad=15")
            val item = AdItemState(AdItem("pre", AdSource(AdSourceType.Bitmovin, tag)), AdBreakSource.Bitmovin)

            loader.load(item)
            // LOADED already covers following the wrapper: the media file asserted next comes from
            // the inline ad that the wrapper points to.
            idleUntil(10, Duration.ofMillis(50)) { item.state == AdItemState2.LOADED }

            val ad = (item.player as BitmovinAdBreak).ads.single() as LinearAd2
            assertEquals(ads.url("/media/ad1_YO_S1.mp4"), ad.mediaFileUrl)
            // The wrapper's impression is tracked with the inline ad's.
            assertTrue(ad.trackingEvents.any { it is TrackingEventType2.VastImpression && it.url == ads.url("/beacon/wrapper/impression") })
        } finally {
            ads.stop()
        }
    }
}
