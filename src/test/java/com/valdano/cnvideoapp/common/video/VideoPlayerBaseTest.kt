/*
 * Plays Video objects through a VideoPlayerBase subclass whose player looks media up on a local
 * ContentServer on port 18095 and builds its engine from PlayerBlockHost.engineFactory. The
 * container's AuthManager reads the mutable auth field when called, so tests change the sign-in
 * outcome by reassigning auth before play. Tests start playback, then alternate waitUntil, which
 * pumps the main looper in real time, with advance, which moves Robolectric's clock. Controls and
 * the view's counters record what the player reported.
 */
package com.valdano.cnvideoapp.common.video

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.FrameLayout
import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.domain.entities.AuthInfo
import app.model.Show
import app.model.Video
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.excecutor.BackgroundExecutionThread
import com.valdano.cnvideoapp.domain.excecutor.PostExecutionThread
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.nexus.services.NexusIdizer
import com.valdano.top.player.common.MediaState
import com.valdano.top.player.lifecycle.PlayerLifecycleState
import com.valdano.top.player.videoEngine.PlayerBlockHost
import com.valdano.top.player.videoEngine.StandInVideoEngine
import contentserver.ContentServer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * Playback jobs through VideoPlayerBase and the top player: a tile's video is looked up by media id on
 * the content stand-in, its stream is loaded and the player's events reach the view and its controls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerBaseTest {
    private lateinit var server: ContentServer
    private var auth = AuthInfo(isAuthenticated = true, token = "media-token")

    private val di = DI {
        // Each method reads auth when it is called or subscribed, fromCallable included, while
        // login and getRegCode never emit.
        bind<AuthManager>() with instance(object : AuthManager {
            override fun getAuthInfo() = auth
            override fun getRegCode(): Single<String> = Single.never()
            override fun login(): Single<Boolean> = Single.never()
            override fun logout(): Completable = Completable.complete()
            override fun reset() {}
            override fun initialize(): Single<Boolean> = Single.just(true)
            override fun isAuthenticated(): Single<AuthInfo> = Single.just(auth)
            override fun getNewAuthToken(): Single<AuthInfo> = Single.fromCallable { auth }
            override fun setWebView(wv: Any) {}
            override fun setupLogin(activity: Any) {}
            override fun didSelectProvider(providerId: String, callback: (error: Result<String>) -> Unit) {}
            override fun buildImageUrl(provider: Provider, callback: (Result<String>) -> Unit) {}
        })
        bind<BackgroundExecutionThread>() with instance(object : BackgroundExecutionThread {
            // Trampoline runs queued work on the subscribing thread, so use-case chains finish
            // inside the call that subscribes.
            override val scheduler = Schedulers.trampoline()
        })
        bind<PostExecutionThread>() with instance(object : PostExecutionThread {
            override val scheduler = Schedulers.trampoline()
        })
    }

    /** Records what the player tells its controls. */
    class Controls : PlayerControls {
        /**
         * progress holds the last (progress, duration) pair in milliseconds and starts at 0 to 0.
         */
        var isOn = false; var cc = false; var playingNow = false; var progress = 0L to 0L
        override fun setEnabled(isEnabled: Boolean) { isOn = isEnabled }
        override fun setCCEnabled(isEnabled: Boolean) { cc = isEnabled }
        override fun setProgress(progress: Long, duration: Long) { this.progress = progress to duration }
        override fun setPlaying(playing: Boolean) { playingNow = playing }
        override fun setMidrollAdBreaks(breaks: List<Long>) {}
    }

    /**
     * Inner, so its use cases can take the test's di. The init block runs after the overriding
     * properties declared above it are initialised, so setup() sees their values.
     */
    inner class View(context: Context) : VideoPlayerBase(context) {
        val errors = mutableListOf<Throwable>()
        var previews = 0
        override val getNewAuthToken = GetNewAuthToken(di)
        override val setStateBasedPlay = SetStateBasedPlay(di)
        override val loader = Loader(context)
        override val videoFrame = FrameLayout(context)
        override val platformType = "phone"
        override val turnerTokenId = "token-id"
        override val isDebug = true
        override val videoPlayerConfig = VideoPlayerConfig(VideoPlayerConfig.AdsConfig("first", "mix", "ondemand"))
        override val freewheelSiteSectionId = "section"
        override fun onPostPlayPromise(promise: Video) {}
        /**
         * Handler errors and token-request failures both land in errors, the latter wrapped as an
         * Exception carrying the message.
         */
        override fun onHandlerError(throwable: Throwable) { errors += throwable }
        override fun onVideoPreview() { previews++ }
        override fun onHandleTokenRequestFailed(errorMsg: String) { errors += Exception(errorMsg) }

        init {
            setup()
        }
    }

    /**
     * Ids are derived from the media id: mv101 gives id v-mv101 and title id t-mv101.
     * durationInMillis 660_000 is 660 s.
     */
    private fun video(mediaId: String, requiresAuth: Boolean = false) = Video(
        id = "v-$mediaId", titleId = "t-$mediaId", mediaId = mediaId, type = Video.VideoType.CLIP, showId = "s1",
        showName = "Jungle Pals", showCategory = Show.ShowCategory.CARTOON, seasonNumber = "1", title = "River Day",
        label = "", durationInMillis = 660_000, thumbnailUrl = null, slateId = null, adAssetId = "", seasonItemNumber = "1",
        rating = "", pubDate = "", pubDateMiliSeconds = 0, originalSeriesName = "", requiresAuth = requiresAuth
    )

    /**
     * Runs up to 250 rounds of the main looper's pending tasks, each followed by a 20 ms sleep,
     * about 5 s of real time. The real sleeps give work on other threads time to post back, and
     * the condition is checked after each idle.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Moves Robolectric's main-looper clock forward by the given seconds and runs the tasks that
     * come due, with no real waiting.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private lateinit var view: View
    private val controls = Controls()
    /**
     * Counts onVideoPrepared callbacks. Waits compare it with the value taken before an action, to
     * tell a new start from an old one.
     */
    private var prepared = 0

    @Before
    fun setUp() {
        // the crash reporter the breadcrumbs go to, as the app's start sets it up, with nothing sent off this machine
        com.bugsnag.android.Bugsnag.init(RuntimeEnvironment.getApplication(), com.bugsnag.android.Configuration("0".repeat(32)).apply {
            // The release stage test is not among the notify stages, and both endpoints point at
            // the local machine.
            setEndpoints("http://127.0.0.1:9/notify", "http://127.0.0.1:9/sessions")
            setAutoCaptureSessions(false)
            setNotifyReleaseStages(arrayOf("production"))
            setReleaseStage("test")
        })
        server = ContentServer(port = 18095).start()
        // Must name the port the server above was started on, or lookups by media id reach
        // nothing.
        PlayerBlockHost.defaultMediaJsonHost = "http://127.0.0.1:18095"
        // the top player behind the SDK's licence check: its own engine stand-in plays the stream
        PlayerBlockHost.engineFactory = { context, bridge -> StandInVideoEngine(context, bridge) }
        view = View(RuntimeEnvironment.getApplication())
        view.playerControls = controls
        view.onVideoPrepared = { prepared++ }
    }

    @After
    fun tearDown() = server.stop()

    private fun playAndWait(video: Video) {
        val before = prepared
        // play returns true when the video is accepted. The wait then needs both a new prepared
        // callback and isPlaying.
        assertTrue(view.play(video, 0))
        waitUntil("${video.mediaId} to start") { prepared > before && view.isPlaying() }
    }

    @Test
    fun tileVideoPlaysAndReportsProgressThenNextVideo() {
        playAndWait(video("mv101"))
        // The player reports duration in seconds, while the controls get milliseconds.
        assertEquals(660.0, view.player.mediaDuration, 0.0)
        assertTrue(controls.isOn && controls.playingNow)
        val start = controls.progress.first
        advance(5)
        // Five seconds of clock move the reported progress by exactly 5000 ms from its earlier
        // value, and the duration stays 660_000.
        assertEquals(start + 5000L to 660_000L, controls.progress)

        playAndWait(video("mv102"))
        // The playlist entry carries the media id, mv102, not the Video id v-mv102.
        assertEquals("mv102", view.player.playlistItem?.entry?.id)
        assertTrue(view.errors.isEmpty())
    }

    @Test
    fun pauseResumeAndSeekFromTheControls() {
        playAndWait(video("mv101"))
        view.pause()
        waitUntil("pause") { view.player.mediaState == MediaState.PAUSED }
        view.setPlaying(true)
        waitUntil("resume") { view.isPlaying() }
        // seekTo takes milliseconds and mediaTime is in seconds, so 120_000 ms must reach 120.0.
        // Two seconds of clock give the seek time to land.
        view.seekTo(120_000)
        advance(2)
        waitUntil("the seek") { view.player.mediaTime >= 120.0 }
    }

    @Test
    fun returnFromBackgroundRestartsAtTheSavedProgress() {
        playAndWait(video("mv101"))
        advance(5)
        val before = prepared
        // Going to background and then foreground makes the player prepare again. A mediaTime of
        // at least 5.0 shows it restarted from the progress reached after advance(5), not from
        // zero.
        view.player.setPlayerMode(PlayerLifecycleState.Background)
        view.player.setPlayerMode(PlayerLifecycleState.Foreground)
        waitUntil("the restart") { prepared > before && view.isPlaying() }
        assertTrue(view.player.mediaTime >= 5.0)
    }

    @Test
    fun captionsTurnOnAndOff() {
        playAndWait(video("mv101"))
        view.toggleClosedCaptioning()
        // The first toggle selects the track labelled English and turns CC on in the controls. The
        // second toggle leaves no track selected.
        waitUntil("the English track to be selected") { view.player.captions.getAllTracks().any { it.selected && it.label == "English" } }
        assertTrue(controls.cc)
        view.toggleClosedCaptioning()
        waitUntil("no track selected") { view.player.captions.getAllTracks().none { it.selected } }
    }

    @Test
    fun signInVideoWithoutTokenPlaysThePreviewToItsEnd() {
        // A signed-out user with a sign-in-only video gets a 30 s preview, and onVideoPreview
        // fires once. After 31 s of clock the media has finished, and the controls show not
        // playing with progress reset to 0 to 0.
        auth = AuthInfo(isAuthenticated = false)
        playAndWait(video("mv201", requiresAuth = true))
        assertEquals(1, view.previews)
        assertEquals(30.0, view.player.mediaDuration, 0.0)
        advance(31)
        waitUntil("the end of the preview") { view.player.mediaState == MediaState.FINISHED }
        assertFalse(controls.playingNow)
        assertEquals(0L to 0L, controls.progress)
    }

    @Test
    fun signedInUserWhoseTokenRequestFailedGetsTheErrorAndNoPlay() {
        // The user is signed in but the token request failed. play is still accepted, the stored
        // error text is the only entry in errors, and nothing is prepared or playing.
        auth = AuthInfo(isAuthenticated = true, tokenRequestFailed = true, error = "token expired")
        assertTrue(view.play(video("mv101", requiresAuth = true), 0))
        waitUntil("the token error") { view.errors.isNotEmpty() }
        assertEquals("token expired", view.errors.single().message)
        assertEquals(0, prepared)
        assertFalse(view.isPlaying())
    }

    @Test
    fun brokenStreamTakesTheErrorPath() {
        // The media id mvbad gives a broken stream. play is still accepted, and the failure
        // arrives later through errors.
        assertTrue(view.play(video("mvbad"), 0))
        waitUntil("the error") { view.errors.isNotEmpty() }
        assertFalse(view.isPlaying())
    }

    /**
     * Registers a container with NexusIdizer and checks that the id maps back to that same object.
     * Only the id and a weak reference are returned, so no strong reference outlives this call.
     */
    private fun sentContainer(): Pair<String, WeakReference<FrameLayout>> {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        val id = NexusIdizer.idFor(container)
        assertSame(container, NexusIdizer.objectFor(id))
        return id to WeakReference(container)
    }

    @Test
    fun containerSentByReferenceIsFreedOnceNothingElseHoldsIt() {
        val (id, container) = sentContainer()
        // Makes up to 20 collection requests with 20 ms pauses, stopping once the container is
        // gone. System.gc is only a request.
        repeat(20) { if (container.get() != null) { System.gc(); Thread.sleep(20) } }
        assertNull(container.get())
        // Once the container is collected the id no longer resolves, so the registry does not keep
        // it alive.
        assertNull(NexusIdizer.objectFor(id))
    }
}
