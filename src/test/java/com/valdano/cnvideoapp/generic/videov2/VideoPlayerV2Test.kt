package com.valdano.cnvideoapp.generic.videov2

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.model.Show
import app.model.Video
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.excecutor.BackgroundExecutionThread
import com.valdano.cnvideoapp.domain.excecutor.PostExecutionThread
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.generic.videov2.ui.AdIndicator
import com.valdano.cnvideoapp.generic.videov2.ui.ErrorScreen
import com.valdano.top.player.videoEngine.PlayerBlockHost
import com.valdano.top.player.videoEngine.StandInVideoEngine
import com.valdano.top.player.videoEngine.VideoEngine
import contentserver.ContentServer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * A show-page tile's video handed to the phone player (VideoPlayerV2, its dependencies resolved from the
 * application's DI as in the app) plays to its end and tells the screen; a broken stream shows the error screen, whose
 * Try again plays it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoPlayerV2Test.App::class)
class VideoPlayerV2Test {
    class App : Application(), DIAware {
        /**
         * One unauthenticated AuthInfo answers getAuthInfo, isAuthenticated and getNewAuthToken
         * alike.
         */
        private val auth = AuthInfo(isAuthenticated = false)
        override val di = DI {
            bind<AuthManager>() with instance(object : AuthManager {
                override fun getAuthInfo() = auth
                // Registration and login never resolve; initialize, logout and the status calls
                // answer at once.
                override fun getRegCode(): Single<String> = Single.never()
                override fun login(): Single<Boolean> = Single.never()
                override fun logout(): Completable = Completable.complete()
                override fun reset() {}
                override fun initialize(): Single<Boolean> = Single.just(true)
                override fun isAuthenticated(): Single<AuthInfo> = Single.just(auth)
                override fun getNewAuthToken(): Single<AuthInfo> = Single.just(auth)
                override fun setWebView(wv: Any) {}
                override fun setupLogin(activity: Any) {}
                override fun didSelectProvider(providerId: String, callback: (error: Result<String>) -> Unit) {}
                override fun buildImageUrl(provider: Provider, callback: (Result<String>) -> Unit) {}
            })
            // Trampoline runs each task on the calling thread in turn, so Rx work scheduled on
            // either thread finishes synchronously with no thread hop.
            bind<BackgroundExecutionThread>() with instance(object : BackgroundExecutionThread {
                override val scheduler = Schedulers.trampoline()
            })
            bind<PostExecutionThread>() with instance(object : PostExecutionThread {
                override val scheduler = Schedulers.trampoline()
            })
            // Config lookups get NoConfigYet's answers: no current config and a getConfig that
            // never emits.
            bind<ConfigRepository>() with instance(NoConfigYet())
            bind<GetConfig>() with singleton { GetConfig(di) }
            bind<GetNewAuthToken>() with singleton { GetNewAuthToken(di) }
            bind<SetStateBasedPlay>() with singleton { SetStateBasedPlay(di) }
            bind<String>(tag = "turnerTokenId") with instance("token-id")
            bind<VideoPlayerBase.VideoPlayerConfig>() with instance(
                VideoPlayerBase.VideoPlayerConfig(VideoPlayerBase.VideoPlayerConfig.AdsConfig("first", "mix", "ondemand"))
            )
        }
    }

    /**
     * Kotlin runs a class's property initialisers and init blocks in the order written, after the
     * superclass constructor, so setup in the init block sees every view declared above already
     * created.
     */
    class ShowPagePlayer(context: Context) : VideoPlayerV2(context) {
        override val errorScreen = ErrorScreen(context)
        override val touchFrame = View(context)
        override val adIndicator = AdIndicator(context)
        /**
         * A getter that throws through error, so any path reaching the casting slate fails the
         * test with this message.
         */
        override val castingSlate: SimpleDraweeView get() = error("no casting in this test")
        override val interstitialPlaceholder = ImageView(context)
        override val loader = Loader(context)
        override val videoFrame = FrameLayout(context)
        override val platformType = "phone"
        override val isDebug = true
        override val freewheelSiteSectionId = "show"

        init {
            setup()
        }
    }

    private lateinit var server: ContentServer
    private lateinit var player: ShowPagePlayer

    @Before
    fun setUp() {
        // The crash reporter gets loopback endpoints, session capture off and a release stage
        // outside its notify list, so it does not send reports in this stage.
        com.bugsnag.android.Bugsnag.init(RuntimeEnvironment.getApplication(), com.bugsnag.android.Configuration("0".repeat(32)).apply {
            setEndpoints("http://127.0.0.1:9/notify", "http://127.0.0.1:9/sessions")
            setAutoCaptureSessions(false)
            setNotifyReleaseStages(arrayOf("production"))
            setReleaseStage("test")
        })
        // The content server and the media JSON host share this port; the broken-stream test
        // restarts the server on the same port so the host stays valid.
        server = ContentServer(port = 18096).start()
        PlayerBlockHost.defaultMediaJsonHost = "http://127.0.0.1:18096"
        // the top player behind the SDK's licence check: its own engine stand-in plays the stream
        PlayerBlockHost.engineFactory = { context, bridge -> StandInVideoEngine(context, bridge) }
        // Built after the media host and engine factory are set.
        player = ShowPagePlayer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A clip tile: 660_000 ms is 660 seconds, which the completion test idles one second past.
     */
    private fun tile(mediaId: String) = Video(
        id = "v-$mediaId", titleId = "t-$mediaId", mediaId = mediaId, type = Video.VideoType.CLIP, showId = "s1",
        showName = "Jungle Pals", showCategory = Show.ShowCategory.CARTOON, seasonNumber = "1", title = "River Day",
        label = "", durationInMillis = 660_000, thumbnailUrl = null, slateId = null, adAssetId = "", seasonItemNumber = "1",
        rating = "", pubDate = "", pubDateMiliSeconds = 0, originalSeriesName = ""
    )

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Up to 250 rounds of idling the main looper, checking, then sleeping 20 ms, about 5
        // seconds of sleep before the AssertionError; the sleeps let work on other threads
        // progress.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun tileVideoPlaysToItsEndAndTellsTheScreen() {
        var completed = 0
        // Counts completions so the test can require exactly one.
        player.onVideoCompleted = { completed++ }
        // play returns true when it accepts the video.
        assertTrue(player.play(tile("mv101"), 0))
        waitUntil("mv101 to play") { player.isPlaying() }
        assertEquals(View.GONE, player.errorScreen.visibility)
        // Advances the looper's clock 661 seconds, one past the tile's 660 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(661))
        waitUntil("the end of the video") { completed == 1 }
    }

    @Test
    fun brokenStreamShowsTheErrorScreenWhoseTryAgainPlaysItOnceItIsBack() {
        assertTrue(player.play(tile("mvbad"), 0))
        waitUntil("the error screen") { player.errorScreen.visibility == View.VISIBLE }
        // The failed video is kept for Try again.
        assertEquals("mvbad", player.retryVideo?.mediaId)
        // the stream comes back (the stand-in serves its missing playlist); the user taps Try again
        val data = JSONObject(File("stubs/contentserver/content.json").readText())
        data.getJSONObject("media").put("missing.m3u8", data.getJSONObject("media").getString("mv101.m3u8"))
        server.stop()
        // Restarted on the same port with the edited data in a temporary file that is deleted when
        // the JVM exits.
        server = ContentServer(port = 18096, dataFile = File.createTempFile("content", ".json").apply { deleteOnExit(); writeText(data.toString()) }).start()
        player.errorScreen.binding.videoPlayerErrorTryAgainBtn.performClick()
        waitUntil("mvbad to play") { player.isPlaying() }
        assertEquals(View.GONE, player.errorScreen.visibility)
    }

    @Test
    fun tileVideoReachesThePlayerSdkWhoseLicenceCheckStopsIt() {
        PlayerBlockHost.engineFactory = { context, bridge -> VideoEngine(context, bridge) }
        val sdkPlayer = ShowPagePlayer(RuntimeEnvironment.getApplication())
        assertTrue(sdkPlayer.play(tile("mv101"), 0))
        waitUntil("the error screen") { sdkPlayer.errorScreen.visibility == View.VISIBLE }
        // The licence check stops playback, so the player never reports playing.
        assertFalse(sdkPlayer.isPlaying())
    }
}
