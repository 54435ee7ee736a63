package com.bitmovin.player.core.ads3

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.VideoAdPlayerFactory
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2
import com.bitmovin.player.core.adtracking.AdTracker
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.events.DefaultEventEmitter
import com.bitmovin.player.core.linearad.AdEventBus
import com.bitmovin.player.core.linearad.LinearAdTracker
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.macro.MacroValueProvider
import com.bitmovin.player.core.store.PlayerStateStore2
import com.bitmovin.vastclient.internal.VastClient
import java.time.Duration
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
 * A client-side VAST ad from the ad stand-in through the SDK's own Bitmovin ad parts as AdComponentFactory makes
 * them, with the licence check in force: the VAST ad loader loads the item, the ad scheduler pauses the content and
 * hands the ad's media file to the SDK's ad player; the licence stand-in refuses that player, and the scheduler
 * reports the ad error, ends the break and resumes the content, while the ad's VAST error beacon reaches the
 * stand-in (LinearAdTracker and AdTracker over the scheduler's ad event bus).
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
        try {
            System.setProperty(ConfigService.LICENSE_URL_PROPERTY, licence.url)
            val eventEmitter = DefaultEventEmitter(Handler(Looper.getMainLooper()))
            val events = mutableListOf<String>()
            eventEmitter.on(PlayerEvent.AdBreakStarted::class) { events += "AdBreakStarted" }
            eventEmitter.on(PlayerEvent.AdStarted::class) { events += "AdStarted" }
            eventEmitter.on(PlayerEvent.AdFinished::class) { events += "AdFinished" }
            eventEmitter.on(PlayerEvent.AdBreakFinished::class) { events += "AdBreakFinished" }
            eventEmitter.on(PlayerEvent.AdError::class) { events += "AdError ${it.message}" }
            val content = mutableListOf<String>()
            val controls = object : AdControls {
                override fun pause() { content += "pause" }
                override fun resume() { content += "resume" }
                override fun applyAdContentDuration(scheduledAdItem: AdItemState) { content += "applied" }
            }
            val vastClient = VastClient.create(MacroValueProvider(InternalBitmovinMacroConfig(null)))
            val adEventBus = AdEventBus()
            val factory = AdComponentFactory(
                ScopeProvider.create(), object : TimeService { override val duration = 60.0 }, eventEmitter, controls,
                PlayerStateStore2(), vastClient, adEventBus, PlayerConfig(), BitmovinAdMapper {},
            )
            val item = factory.createScheduledAdItem(AdItem("pre", AdSource(AdSourceType.Bitmovin, ads.url("/vast/pre?breaks=0&ad=1"))))
            factory.createAdLoader().load(item)
            idleUntil { item.state == AdItemState2.LOADED }
            val adPlayer = VideoAdPlayerFactory.createVideoAdPlayer(RuntimeEnvironment.getApplication(), PlayerConfig())
            val licenceErrors = mutableListOf<PlayerErrorCode>()
            adPlayer.on(PlayerEvent.Error::class) { licenceErrors += it.code }
            LinearAdTracker(adPlayer, adEventBus::currentLinearAd, { true }, adEventBus::publish)
            AdTracker(ScopeProvider.create(), vastClient, adEventBus)
            val scheduler = factory.createAdPlaybackManager(adPlayer)
            // The stand-in records the licence request under this lock before it answers: the answer comes once the
            // scheduler has handed the ad to the ad player, and the main looper waits for it, so no frame plays first.
            synchronized(licence.requests) {
                scheduler.schedule(item)
                shadowOf(Looper.getMainLooper()).idle()
            }
            repeat(300) { if (licence.requests.isEmpty()) Thread.sleep(10) }
            Thread.sleep(200)
            idleUntil { "resume" in content }

            assertEquals(listOf(PlayerErrorCode.LicenseAuthenticationFailed), licenceErrors)
            assertEquals(listOf("AdBreakStarted", "AdError This licence key is not valid.", "AdBreakFinished"), events)
            assertEquals(listOf("pause", "applied", "resume"), content)
            assertEquals(AdItemState2.DESTROYED, item.state)
            val beacons = { ads.paths("/beacon/").map { it.substringAfterLast('/') }.toSet() }
            idleUntil { "error" in beacons() }
            assertEquals(setOf("error"), beacons())
        } finally {
            System.clearProperty(ConfigService.LICENSE_URL_PROPERTY)
            licence.stop()
            ads.stop()
        }
    }
}
