package com.valdano.cnvideoapp.tv

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.adobe.adobepass.standin.AdobePassServer
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import com.valdano.cnvideoapp.tv.video.VideoPlayerImpl
import com.valdano.top.player.videoEngine.PlayerBlockHost
import com.valdano.top.player.videoEngine.StandInVideoEngine
import com.valdano.top.player.videoEngine.VideoEngine
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV's playback from the remote: the NFY video plays (the top player over its engine stand-in) and the keys drive it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvPlaybackKeysTest {
    private lateinit var server: ContentServer
    private lateinit var signIn: AdobePassServer

    @Before
    fun setUp() {
        server = ContentServer().start()
        signIn = AdobePassServer("videoapp").start(8099)
        PlayerBlockHost.defaultMediaJsonHost = "http://127.0.0.1:18089"
        // the SDK player is refused by its licence check: the top player's own engine stand-in plays the stream
        PlayerBlockHost.engineFactory = { context, bridge -> StandInVideoEngine(context, bridge) }
    }

    @After
    fun tearDown() {
        server.stop()
        signIn.stop()
        PlayerBlockHost.defaultMediaJsonHost = null
        PlayerBlockHost.engineFactory = { context, bridge -> VideoEngine(context, bridge) }
    }

    private fun Activity.press(keyCode: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    /** OK pauses, the media play/pause key resumes, right skips 10 s ahead, left 10 s back. */
    @Test
    fun okAndMediaKeysPauseAndResumeArrowsSkip() {
        val main = tvStartToMain().get()
        val player = main.findViewById<VideoPlayerImpl>(R.id.videoPlayer)
        assertTrue(tvIdleUntil(40) { player.isPlaying() })
        main.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tvIdleUntil(5) { !player.isPlaying() })
        main.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        assertTrue(tvIdleUntil(5) { player.isPlaying() })
        // the controls' scrubber has the player's progress
        val bar = main.findViewById<android.widget.SeekBar>(R.id.remixVideoControlsScrubber)
        assertTrue(tvIdleUntil(10) { bar.max == 660 && bar.progress >= 2 })
        val before = player.player.mediaTime
        main.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(tvIdleUntil(5) { player.player.mediaTime >= before + 10 })
        val ahead = player.player.mediaTime
        main.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(tvIdleUntil(5) { player.player.mediaTime <= ahead - 9 })
        assertFalse(main.isFinishing)
    }

    /** A TV play reaches the heartbeat delegate: its media tracker opens a session for the video and hears it play. */
    @Test
    fun aPlayOpensTheHeartbeatSession() {
        com.adobe.marketing.mobile.Media.trackers.clear()
        val main = tvStartToMain().get()
        val player = main.findViewById<VideoPlayerImpl>(R.id.videoPlayer)
        assertTrue(tvIdleUntil(40) { player.isPlaying() })
        val calls = com.adobe.marketing.mobile.Media.trackers.map { it.calls() }
        assertTrue(calls.toString(), calls.any { it.firstOrNull() == "sessionStart" && "play" in it })
    }

    /** Near its end a video's credits bring up the end-credits screen with its 10 s countdown; the next video follows. */
    @Test
    fun endCreditsShowTheInterstitialThenTheNextVideoPlays() {
        val main = tvStartToMain().get()
        val vm = androidx.lifecycle.ViewModelProviders.of(main).get(com.valdano.cnvideoapp.tv.main.MainViewModel::class.java)
        val player = main.findViewById<VideoPlayerImpl>(R.id.videoPlayer)
        assertTrue(tvIdleUntil(40) { player.isPlaying() })
        val first = vm.getCurrentPlayingVideo().value!!.video.mediaId
        player.seekTo(((player.player.mediaDuration - 12) * 1000).toLong())
        val screen = main.findViewById<View>(R.id.interstitialsControls)
        assertTrue(tvIdleUntil(10) { screen.visibility == View.VISIBLE })
        assertTrue(tvIdleUntil(30) { vm.getCurrentPlayingVideo().value!!.video.mediaId != first })
        assertTrue(tvIdleUntil(10) { screen.visibility != View.VISIBLE && player.isPlaying() })
    }

    /** Paused with the controls hidden, the play icon stays up through the hint's and metadata's timers and a new enable. */
    @Test
    fun thePausedPlayIconStaysWhenTheControlsAreEnabled() {
        val main = tvStartToMain().get()
        val player = main.findViewById<VideoPlayerImpl>(R.id.videoPlayer)
        assertTrue(tvIdleUntil(40) { player.isPlaying() })
        main.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(tvIdleUntil(5) { !player.isPlaying() })
        main.press(KeyEvent.KEYCODE_BACK)
        val icon = main.findViewById<View>(R.id.remixVideoControlsPlayIcon)
        val bar = main.findViewById<View>(R.id.remixVideoControlsScrubber)
        assertTrue(tvIdleUntil(5) { bar.visibility != View.VISIBLE })
        tvIdleUntil(7) { false } // the hint's and the metadata's 6 s timers run out
        main.findViewById<View>(R.id.controlOverlay).isEnabled = true
        assertEquals(View.VISIBLE, icon.visibility)
    }

    /** A player screen closed while fast-forwarding no longer hears the end credits, and its scrubber's steps stop with it (no step runs on a view without a window). */
    @Test
    fun aClosedPlayerScreenNoLongerHearsTheEndCreditsNorStepsItsScrubber() {
        val main = tvStartToMain()
        val player = main.get().findViewById<VideoPlayerImpl>(R.id.videoPlayer)
        var heard = false
        player.onEndCreditsStart = { heard = true }
        assertTrue(tvIdleUntil(40) { player.isPlaying() })
        main.get().press(KeyEvent.KEYCODE_BACK) // the overlay that the start shows closes
        main.get().press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        val bar = main.get().findViewById<android.widget.SeekBar>(R.id.remixVideoControlsScrubber)
        assertTrue(tvIdleUntil(2) { !player.isPlaying() && bar.progress >= 4 })
        main.pause().stop().destroy()
        tvIdleUntil(2) { false }
        VideoPlayerBase.CustomEvents.onEndCreditsStart.value = 5.0
        assertFalse(heard)
    }
}
