package com.bitmovin.player.core.subtitle2

import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.bitmovin.media3.exoplayer.analytics.DefaultReadingPeriodTracker
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.analytics.ReadingPeriodAnalyticsCollector
import com.bitmovin.player.core.control.DefaultActivePlayback
import com.bitmovin.player.core.control.SourceFactory
import com.bitmovin.player.core.datasource2.BandwidthMeterWrapper
import com.bitmovin.player.core.deficiency.PlayerErrorReporter
import com.bitmovin.player.core.events.DefaultEventEmitter
import com.bitmovin.player.core.lowlatency.UnavailableLowLatency
import com.bitmovin.player.core.playback.ExoPlayerConfig
import com.bitmovin.player.core.playback.ExoPlayerWrapper2
import com.bitmovin.player.core.playback.PlayerLoadControl
import com.bitmovin.player.core.playback.RendererReportProcessor
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.player.core.store.PlayerStateStore2
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CompletableFuture
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Subtitles: a DASH source whose one track is a WebVTT file, both served on loopback, plays through the
 * SDK's engine (ExoPlayerWrapper2 under DefaultActivePlayback); the SDK's SubtitleCueManager turns the
 * text renderer's cue into PlayerEvent.CueEnter with the cue's text, and its end into CueExit. A track
 * side-loaded in the SourceConfig (subtitleTracks) reaches the same events through DefaultSubtitleMediaSourceFactory.
 * The track played is chosen as Player.setSubtitle chooses it: by its id from the source's availableSubtitleTracks,
 * handed to the source's setSubtitleTrack (which emits SubtitleChanged).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubtitleCueLoopbackTest {
    private val files = mapOf(
        "/subs.mpd" to ("application/dash+xml" to """<?xml version="1.0" encoding="UTF-8"?>
<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT2S" minBufferTime="PT1S"
  profiles="urn:mpeg:dash:profile:isoff-on-demand:2011">
  <Period id="0" duration="PT2S">
    <AdaptationSet id="1" contentType="text" mimeType="text/vtt" lang="en">
      <Role schemeIdUri="urn:mpeg:dash:role:2011" value="main"/>
      <Representation id="en" bandwidth="100"><BaseURL>subs.vtt</BaseURL></Representation>
    </AdaptationSet>
  </Period>
</MPD>"""),
        "/subs.vtt" to ("text/vtt" to "WEBVTT\n\n00:00:00.200 --> 00:00:01.000\nHello from loopback\n"),
        "/de.vtt" to ("text/vtt" to "WEBVTT\n\n00:00:00.200 --> 00:00:01.000\nHallo vom Loopback\n"),
    )

    @Test
    fun webVttCueOfALoopbackSourceReachesTheCueEvents() {
        assertEquals(
            listOf("Tracks [en]", "SubtitleChanged en", "CueEnter Hello from loopback", "CueExit Hello from loopback"),
            cueEvents { port -> SourceConfig.fromUrl("http://127.0.0.1:$port/subs.mpd") },
        )
    }

    /** A German track side-loaded in the SourceConfig (beside the manifest's English one) is the one played. */
    @Test
    fun sideLoadedSubtitleTrackOfTheSourceConfigReachesTheCueEvents() {
        assertEquals(
            listOf("SubtitleChanged de", "Tracks [de, en]", "CueEnter Hallo vom Loopback", "CueExit Hallo vom Loopback"),
            cueEvents("de") { port ->
                SourceConfig.fromUrl("http://127.0.0.1:$port/subs.mpd").apply {
                    subtitleTracks = listOf(SubtitleTrack(url = "http://127.0.0.1:$port/de.vtt", id = "side", language = "de"))
                }
            },
        )
    }

    /**
     * The network config's preprocess callbacks see each request of a playing source with its type and user
     * agent, and what they change is what the player loads: the subtitle request is pointed at another file
     * and its response body rewritten.
     */
    @Test
    fun preprocessCallbacksOfTheNetworkConfigChangeTheSourcesRequestsAndResponses() {
        val requests = mutableListOf<String>()
        val networkConfig = NetworkConfig(
            preprocessHttpRequestCallback = { type, request ->
                synchronized(requests) { requests += "$type ${request.url.substringAfterLast('/')} ${"user-agent" in request.headers}" }
                request.url = request.url.replace("subs.vtt", "de.vtt")
                CompletableFuture.completedFuture(request)
            },
            preprocessHttpResponseCallback = { _, response ->
                CompletableFuture.completedFuture(
                    HttpResponse(response.request, response.url, response.status, response.headers, String(response.body).replace("Hallo", "Servus").toByteArray()),
                )
            },
        )
        assertEquals(
            listOf("Tracks [en]", "SubtitleChanged en", "CueEnter Servus vom Loopback", "CueExit Servus vom Loopback"),
            cueEvents(playerConfig = PlayerConfig(networkConfig = networkConfig)) { port -> SourceConfig.fromUrl("http://127.0.0.1:$port/subs.mpd") },
        )
        assertEquals(listOf("${HttpRequestType.ManifestDash} subs.mpd true", "${HttpRequestType.Unknown} subs.vtt true"), requests)
    }

    private fun cueEvents(
        language: String = "en",
        playerConfig: PlayerConfig = PlayerConfig(),
        sourceConfig: (port: Int) -> SourceConfig,
    ): List<String> {
        val server = serveLoopback { path -> files[path]?.let { (type, body) -> type to body.toByteArray() } }
        val context = RuntimeEnvironment.getApplication()
        val mainHandler = Handler(Looper.getMainLooper())
        val eventEmitter = DefaultEventEmitter(mainHandler)
        val scopeProvider = ScopeProvider.create()
        val store = PlayerStateStore2()
        val analyticsCollector = ReadingPeriodAnalyticsCollector(DefaultReadingPeriodTracker())
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val exoPlayer = ExoPlayerWrapper2(
            context, store, scopeProvider, eventEmitter, DefaultTrackSelector(context), PlayerLoadControl(), analyticsCollector,
            RendererReportProcessor(scopeProvider, analyticsCollector, PlayerErrorReporter(context, eventEmitter)),
            BandwidthMeterWrapper(bandwidthMeter, bandwidthMeter),
            ExoPlayerConfig(emptyList(), true, false, emptySet(), null, null, { _, codecs -> codecs }, false, false, false),
        )
        val cueManager = SubtitleCueManager(store, eventEmitter, exoPlayer)
        val events = mutableListOf<String>()
        eventEmitter.on(PlayerEvent.CueEnter::class) { events += "CueEnter ${it.cue.text}" }
        eventEmitter.on(PlayerEvent.CueExit::class) { events += "CueExit ${it.cue.text}" }
        eventEmitter.on(SourceEvent.Error::class) { events += "SourceError ${it.message}" }
        eventEmitter.on(SourceEvent.SubtitleChanged::class) { events += "SubtitleChanged ${it.newSubtitleTrack?.language}" }
        var ready = false
        eventEmitter.on(PlayerEvent.Ready::class) { ready = true }

        val playback = DefaultActivePlayback(
            context, playerConfig, SourceFactory.create(sourceConfig(server.localPort)),
            exoPlayer, eventEmitter, mainHandler, unused<BufferApi>(), UnavailableLowLatency(eventEmitter),
            object : VrApi { override val isStereo = false }, store,
        )
        try {
            val deadline = System.currentTimeMillis() + 10_000
            fun idleUntil(done: () -> Boolean) {
                while (!done() && events.none { it.startsWith("SourceError") } && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                    Thread.sleep(10)
                }
            }
            // The track of the language is selected through the source, as the player's setSubtitle does: a
            // side-loaded one is listed from the start and chosen before the tracks are prepared (re-enabling a
            // loaded side-loaded text period races in media3's progressive period), a manifest one once ready.
            fun select() = playback.source.availableSubtitleTracks.firstOrNull { it.language == language }
                ?.let { playback.source.setSubtitleTrack(it.id) }
            select()
            idleUntil { ready }
            events += "Tracks ${playback.source.availableSubtitleTracks.map { it.language }}"
            if (playback.source.selectedSubtitleTrack == null) select()
            playback.play()
            idleUntil { events.any { it.startsWith("CueExit") } }
            return events
        } finally {
            playback.dispose()
            cueManager.dispose()
            exoPlayer.release()
            server.close()
        }
    }

    private inline fun <reified T> unused(): T =
        java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ ->
            throw UnsupportedOperationException()
        } as T
}
