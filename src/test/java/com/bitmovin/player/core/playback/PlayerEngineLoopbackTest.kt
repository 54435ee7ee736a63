/*
 * Builds ExoPlayerWrapper2 by hand from the SDK's media3 parts and drives it through
 * DefaultActivePlayback against a generated two-second WAV served on loopback. Every awaited event
 * becomes a string in one list, so the whole sequence can be compared in one assertion. A local
 * idleUntil steps the main looper until the awaited event, any error, or a shared ten-second
 * deadline. The final play after the end must put the position back to zero. The playback, the
 * wrapper and the server are disposed in finally.
 */
package com.bitmovin.player.core.playback

import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.bitmovin.media3.exoplayer.analytics.DefaultReadingPeriodTracker
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.analytics.ReadingPeriodAnalyticsCollector
import com.bitmovin.player.core.control.DefaultActivePlayback
import com.bitmovin.player.core.control.SourceFactory
import com.bitmovin.player.core.datasource2.BandwidthMeterWrapper
import com.bitmovin.player.core.deficiency.PlayerErrorReporter
import com.bitmovin.player.core.events.DefaultEventEmitter
import com.bitmovin.player.core.lowlatency.UnavailableLowLatency
import com.bitmovin.player.core.serveLoopback
import com.bitmovin.player.core.store.PlayerStateStore2
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player engine's join to media3: the SDK's ExoPlayerWrapper2 (track selector, load control, analytics
 * collector, renderer report processor, bandwidth meter) under the SDK's playback of one source loads a
 * progressive file served on loopback, emits Loaded and Ready, then Playing; paused and sought it emits Paused,
 * Seek and Seeked, and played on it plays to its end, where play starts it again from the beginning.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerEngineLoopbackTest {
    @Test
    fun progressiveSourceFromLoopbackBecomesReadyAndPlays() {
        val wav = wav(seconds = 2)
        val server = serveLoopback { "audio/wav" to wav }
        val sourceConfig = SourceConfig.fromUrl("http://127.0.0.1:${server.localPort}/tone.wav")
        // fromUrl infers Progressive from the .wav URL, and the rest of the test depends on a
        // progressive source.
        assertEquals(SourceType.Progressive, sourceConfig.type)

        val context = RuntimeEnvironment.getApplication()
        val mainHandler = Handler(Looper.getMainLooper())
        val eventEmitter = DefaultEventEmitter(mainHandler)
        val scopeProvider = ScopeProvider.create()
        val playerConfig = PlayerConfig()
        // The same collector instance goes into both the wrapper and the renderer report
        // processor.
        val analyticsCollector = ReadingPeriodAnalyticsCollector(DefaultReadingPeriodTracker())
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val exoPlayer = ExoPlayerWrapper2(
            context,
            PlayerStateStore2(),
            scopeProvider,
            eventEmitter,
            DefaultTrackSelector(context),
            PlayerLoadControl(),
            analyticsCollector,
            RendererReportProcessor(scopeProvider, analyticsCollector, PlayerErrorReporter(context, eventEmitter)),
            BandwidthMeterWrapper(bandwidthMeter, bandwidthMeter),
            ExoPlayerConfig(emptyList(), true, false, emptySet(), null, null, { _, codecs -> codecs }, false, false, false),
        )
        // Listeners run when the test thread idles the main looper, so this list is only touched
        // from that thread.
        val events = mutableListOf<String>()
        eventEmitter.on(SourceEvent.Loaded::class) { events += "Loaded" }
        eventEmitter.on(PlayerEvent.Ready::class) { events += "Ready" }
        eventEmitter.on(PlayerEvent.Playing::class) { events += "Playing" }
        // Error and SourceError entries both contain "Error", so either one ends every wait early
        // and then shows up in the failing assertion.
        eventEmitter.on(PlayerEvent.Error::class) { events += "Error ${it.message}" }
        eventEmitter.on(PlayerEvent.Paused::class) { events += "Paused" }
        eventEmitter.on(PlayerEvent.Seek::class) { events += "Seek ${it.to.time}" }
        eventEmitter.on(PlayerEvent.Seeked::class) { events += "Seeked" }
        eventEmitter.on(PlayerEvent.PlaybackFinished::class) { events += "PlaybackFinished" }
        eventEmitter.on(SourceEvent.Error::class) { events += "SourceError ${it.message}" }

        // BufferApi is a proxy that throws on every call, so the test fails if playback touches
        // it; VrApi only needs isStereo.
        val playback = DefaultActivePlayback(
            context, playerConfig, SourceFactory.create(sourceConfig), exoPlayer, eventEmitter, mainHandler,
            object : BufferApi by unused() {}, UnavailableLowLatency(eventEmitter), object : VrApi { override val isStereo = false },
        )
        // One deadline covers all three waits, so ten seconds is the total budget rather than a
        // per-wait limit.
        val deadline = System.currentTimeMillis() + 10_000
        fun idleUntil(event: String) {
            // Stops on the awaited event, on any entry containing Error, or at the deadline; the
            // wait does not fail by itself, and the assertion below does.
            while (event !in events && events.none { it.contains("Error") } && System.currentTimeMillis() < deadline) {
                // Advances the paused main looper by 50 ms of virtual time, then sleeps 20 ms of
                // real time so the loading threads can deliver data.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                Thread.sleep(20)
            }
        }
        idleUntil("Ready")
        // play, pause and seek are issued back to back with no idling, so only one Playing is
        // expected before Paused.
        playback.play()
        playback.pause()
        playback.seek(1.0)
        idleUntil("Seeked")
        playback.play()
        idleUntil("PlaybackFinished")
        try {
            assertEquals(listOf("Loaded", "Ready", "Playing", "Paused", "Seek 1.0", "Seeked", "Playing", "PlaybackFinished"), events)
            // At the end the position must equal the file's length of 2 s, within 50 ms.
            assertEquals(2.0, playback.currentTime, 0.05)
            // Play at the end (not paused first) watches again from the start.
            playback.play()
            // Checked right after play with no idling, so the jump back to 0 must happen within
            // the play call.
            assertEquals(0.0, playback.currentTime, 0.05)
        } finally {
            playback.dispose()
            exoPlayer.release()
            server.close()
        }
    }

    /**
     * A dynamic proxy implementing interface T in which every method throws
     * UnsupportedOperationException; the reified T supplies the class to implement.
     */
    private inline fun <reified T> unused(): T =
        java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ ->
            throw UnsupportedOperationException()
        } as T

    /** A mono 16-bit PCM tone, as a RIFF/WAVE file. */
    private fun wav(seconds: Int, rate: Int = 8000): ByteArray {
        // At 8000 Hz for 2 s this gives 16000 samples, or 32000 PCM bytes.
        val samples = seconds * rate
        val pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        // A 440 Hz sine at amplitude 8000 out of 32767, written as little-endian 16-bit samples.
        repeat(samples) { pcm.putShort((Math.sin(it * 2 * Math.PI * 440 / rate) * 8000).toInt().toShort()) }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is the file length minus 8, that is 36 more header bytes plus the data:
        // 32036 for 2 s.
        header.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        // fmt chunk: size 16, format 1 (PCM), 1 channel, the sample rate, a byte rate of rate*2
        // for mono 16-bit, block align 2 and 16 bits per sample.
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16)
        // The data chunk size is 32000 for 2 s, and this completes the 44-byte header, filling its
        // buffer exactly.
        header.put("data".toByteArray()).putInt(samples * 2)
        // array() returns each whole backing buffer, and both buffers are filled to capacity, so
        // the output is exactly the header followed by the samples.
        return ByteArrayOutputStream().apply { write(header.array()); write(pcm.array()) }.toByteArray()
    }
}
