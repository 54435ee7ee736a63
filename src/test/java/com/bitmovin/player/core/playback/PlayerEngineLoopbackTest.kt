package com.bitmovin.player.core.playback

import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player engine's join to media3: an ExoPlayer with the SDK's retry policy
 * loads a progressive source served on loopback and becomes ready, then plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerEngineLoopbackTest {
    @Test
    fun progressiveSourceFromLoopbackBecomesReadyAndPlays() {
        val wav = wav(seconds = 2)
        val server = ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) {
                    socket.use {
                        val reader = it.getInputStream().bufferedReader()
                        while (reader.readLine()?.isNotEmpty() == true) Unit
                        val out = it.getOutputStream()
                        out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nContent-Length: ${wav.size}\r\n" +
                            "Connection: close\r\n\r\n").toByteArray())
                        out.write(wav)
                        out.flush()
                    }
                }
            }
        }
        val sourceConfig = SourceConfig.fromUrl("http://127.0.0.1:${server.localPort}/tone.wav")
        assertEquals(SourceType.Progressive, sourceConfig.type)

        val context = RuntimeEnvironment.getApplication()
        val player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setLoadErrorHandlingPolicy(RetryLoadErrorHandlingPolicy(PlayerConfig())),
            )
            .build()
        val states = mutableListOf<Int>()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                states += playbackState
            }
        })
        player.setMediaItem(MediaItem.fromUri(sourceConfig.url))
        player.prepare()
        player.play()
        val deadline = System.currentTimeMillis() + 10_000
        while (Player.STATE_READY !in states && player.playerError == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        try {
            assertEquals(null, player.playerError)
            assertEquals(Player.STATE_READY, player.playbackState)
            assertEquals(true, player.isPlaying)
        } finally {
            player.release()
            server.close()
        }
    }

    /** A mono 16-bit PCM tone, as a RIFF/WAVE file. */
    private fun wav(seconds: Int, rate: Int = 8000): ByteArray {
        val samples = seconds * rate
        val pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        repeat(samples) { pcm.putShort((Math.sin(it * 2 * Math.PI * 440 / rate) * 8000).toInt().toShort()) }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2)
            .putShort(2).putShort(16)
        header.put("data".toByteArray()).putInt(samples * 2)
        return ByteArrayOutputStream().apply { write(header.array()); write(pcm.array()) }.toByteArray()
    }
}
