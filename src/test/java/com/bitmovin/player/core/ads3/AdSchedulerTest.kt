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
import com.bitmovin.player.core.ads2.AdBreakSource
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2
import com.bitmovin.player.core.ads2.AdLoaderManager2
import com.bitmovin.player.core.ads2.AdPlayerManager2
import com.bitmovin.player.core.ads2.AdScheduler2
import com.bitmovin.player.core.ads2.DefaultLazyVideoAdPlayer2
import com.bitmovin.player.core.ads2.PlaybackEventForwarder
import com.bitmovin.player.core.adtracking.AdTracker
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.events.DefaultEventEmitter
import com.bitmovin.player.core.linearad.AdEventBus
import com.bitmovin.player.core.linearad.LinearAdTracker
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.macro.MacroValueProvider
import com.bitmovin.player.core.playback.PlaybackState2
import com.bitmovin.player.core.store.PlaybackAction
import com.bitmovin.player.core.store.PlayerStateStore2
import com.bitmovin.vastclient.internal.VastClient
import java.time.Duration
import licenseserver.LicenseServer
import com.valdano.cnvideoapp.idleUntil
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
 * them, with the licence check in force: the timed scheduler (AdScheduler2, over the store's playback state) keeps
 * the mid-roll until the content reaches its position, has the VAST ad loader load it and hands it to the ad
 * scheduler, which pauses the content and hands the ad's media file to the SDK's ad player; the licence stand-in refuses that player, and the scheduler
 * reports the ad error, ends the break and resumes the content, while the ad's VAST error beacon reaches the
 * stand-in (LinearAdTracker and AdTracker over the scheduler's ad event bus).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdSchedulerTest {
    @Test
    fun refusedAdPlayerEndsTheScheduledVastAdWithAnAdErrorAndResumesTheContent() {
        val ads = AdServer.start()
        val licence = LicenseServer(port = 0).start()
        try {
            System.setProperty(ConfigService.LICENSE_URL_PROPERTY, licence.url)
            val eventEmitter = DefaultEventEmitter(Handler(Looper.getMainLooper()))
            val events = mutableListOf<String>()
            eventEmitter.on(PlayerEvent.AdBreakStarted::class) { events += "AdBreakStarted" }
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
            val store = PlayerStateStore2()
            val timeService = object : TimeService { override val duration = 60.0 }
            store.dispatch(PlaybackAction.UpdatePlayback(PlaybackState2.Play))
            store.dispatch(PlaybackAction.UpdatePlayback(PlaybackState2.Playing))
            val factory = AdComponentFactory(
                ScopeProvider.create(), timeService, eventEmitter, controls,
                store, vastClient, adEventBus, PlayerConfig(), BitmovinAdMapper {},
            )
            val item = factory.createScheduledAdItem(AdItem("12", AdSource(AdSourceType.Bitmovin, ads.url("/vast/mid?breaks=0&ad=1"))))
            // The SDK's ad player, made on first use with the store's volume (as the ad bundle makes it).
            val adPlayer = DefaultLazyVideoAdPlayer2(RuntimeEnvironment.getApplication(), PlayerConfig(), store, PlaybackEventForwarder(eventEmitter))
                .getVideoAdPlayer()
            val licenceErrors = mutableListOf<PlayerErrorCode>()
            adPlayer.on(PlayerEvent.Error::class) { licenceErrors += it.code }
            LinearAdTracker(adPlayer, adEventBus::currentLinearAd, { true }, adEventBus::publish)
            AdTracker(ScopeProvider.create(), vastClient, adEventBus)
            val scheduler = AdScheduler2(
                store, eventEmitter, ScopeProvider.create(), PlayerConfig(), timeService,
                AdLoaderManager2(mapOf(AdBreakSource.Bitmovin to factory.createAdLoader()), eventEmitter),
                AdPlayerManager2(mapOf(AdBreakSource.Bitmovin to factory.createAdPlaybackManager(adPlayer)), eventEmitter),
                null,
            )
            // The stand-in records the licence request under this lock before it answers: the answer comes once the
            // scheduler has handed the due ad to the ad player. The check runs beside playback (LicenseValidator), so the
            // ad may start before the refusal arrives: AdStarted is not part of the order checked here.
            synchronized(licence.requests) {
                scheduler.addAdItem(item)
                store.dispatch(PlaybackAction.SetPlaybackTime(5.0))
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals(emptyList<String>(), events + content)
                store.dispatch(PlaybackAction.SetPlaybackTime(12.0))
                // The item's ad is set as its media file is handed to the ad player.
                idleUntil(15, Duration.ofMillis(50)) { item.ad != null }
                shadowOf(Looper.getMainLooper()).idle()
            }
            repeat(300) { if (licence.requests.isEmpty()) Thread.sleep(10) }
            Thread.sleep(200)
            idleUntil(15, Duration.ofMillis(50)) { "resume" in content }

            assertEquals(listOf(PlayerErrorCode.LicenseAuthenticationFailed), licenceErrors)
            assertEquals(listOf("AdBreakStarted", "AdError This licence key is not valid.", "AdBreakFinished"), events)
            assertEquals(listOf("pause", "applied", "resume"), content)
            assertEquals(AdItemState2.DESTROYED, item.state)
            val beacons = { ads.paths("/beacon/").map { it.substringAfterLast('/') }.toSet() }
            idleUntil(15, Duration.ofMillis(50)) { "error" in beacons() }
            assertEquals(setOf("error"), beacons())
        } finally {
            System.clearProperty(ConfigService.LICENSE_URL_PROPERTY)
            licence.stop()
            ads.stop()
        }
    }
}
