/*
 * Runs VideoPlayerOnDemand end to end under Robolectric. The nested App supplies its dependencies,
 * and a ContentServer on a fixed port serves the media data. setUp points PlayerBlockHost at that
 * server and gives it a factory for StandInVideoEngine before any player is created. The test
 * plays one clip, collects every PlayerEvent2 from videoEventLiveData, and advances the main
 * looper's clock so that duration, progress, credits and end events arrive. The engine's work does
 * not all finish within one idle, so waitUntil alternates idling the looper with real sleeps until
 * each condition holds.
 */
package com.valdano.cnvideoapp.shows.video

import android.app.Application
import android.os.Looper
import app.model.Show
import app.model.Video
import com.facebook.drawee.backends.pipeline.Fresco
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.excecutor.BackgroundExecutionThread
import com.valdano.cnvideoapp.domain.excecutor.PostExecutionThread
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.generic.videov2.NoConfigYet
import com.valdano.cnvideoapp.generic.videov2.legacy.PlayerEvent2
import com.valdano.top.player.videoEngine.PlayerBlockHost
import com.valdano.top.player.videoEngine.StandInVideoEngine
import contentserver.ContentServer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/**
 * The show page's player (VideoPlayerOnDemand over its own layout, dependencies from the application's DI) given a
 * tile's video looks its media id up on the content stand-in, plays the stream and reports its events to the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoPlayerOnDemandTest.App::class)
class VideoPlayerOnDemandTest {
    /**
     * An application whose container binds what the player resolves: an AuthManager that always
     * reports an unauthenticated user, trampoline schedulers, a NoConfigYet config repository, use
     * cases built from this container, tagged strings and the player config.
     */
    class App : Application(), DIAware {
        private val auth = AuthInfo(isAuthenticated = false)

        override fun onCreate() {
            super.onCreate()
            Fresco.initialize(this)
        }

        override val di = DI {
            bind<AuthManager>() with instance(object : AuthManager {
                override fun getAuthInfo() = auth
                // getRegCode and login never emit or fail, while the other calls complete at once
                // with the same unauthenticated info.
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
            bind<BackgroundExecutionThread>() with instance(object : BackgroundExecutionThread {
                // Trampoline runs each Rx task at once on the calling thread, so use-case results
                // come back synchronously on both the background and post-execution sides.
                override val scheduler = Schedulers.trampoline()
            })
            bind<PostExecutionThread>() with instance(object : PostExecutionThread {
                override val scheduler = Schedulers.trampoline()
            })
            bind<ConfigRepository>() with instance(NoConfigYet())
            bind<GetConfig>() with singleton { GetConfig(di) }
            bind<GetNewAuthToken>() with singleton { GetNewAuthToken(di) }
            bind<SetStateBasedPlay>() with singleton { SetStateBasedPlay(di) }
            bind<String>(tag = "turnerTokenId") with instance("token-id")
            bind<String>(tag = "platformType") with instance("phone")
            bind<Boolean>(tag = "isDebugMode") with instance(true)
            bind<VideoPlayerBase.VideoPlayerConfig>() with instance(
                VideoPlayerBase.VideoPlayerConfig(VideoPlayerBase.VideoPlayerConfig.AdsConfig("first", "mix", "ondemand"))
            )
        }
    }

    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        // Initializes Bugsnag with loopback endpoints and session capture off. Notifications are
        // limited to the production stage while the stage is test, so no error report is
        // delivered.
        com.bugsnag.android.Bugsnag.init(RuntimeEnvironment.getApplication(), com.bugsnag.android.Configuration("0".repeat(32)).apply {
            setEndpoints("http://127.0.0.1:9/notify", "http://127.0.0.1:9/sessions")
            setAutoCaptureSessions(false)
            setNotifyReleaseStages(arrayOf("production"))
            setReleaseStage("test")
        })
        // This port and the one in defaultMediaJsonHost must match, or the player's media lookups
        // reach no server.
        server = ContentServer(port = 18351).start()
        PlayerBlockHost.defaultMediaJsonHost = "http://127.0.0.1:18351"
        // the top player behind the SDK's licence check: its own engine stand-in plays the stream
        PlayerBlockHost.engineFactory = { context, bridge -> StandInVideoEngine(context, bridge) }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Runs up to 250 rounds of idling the main looper and then sleeping 20 ms, about 5 s of real
     * time in all. It returns as soon as the condition holds after an idle; otherwise it fails
     * with the name given in what.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun tileVideoLoadsItsStreamAndReportsItsEvents() {
        val player = VideoPlayerOnDemand(RuntimeEnvironment.getApplication())
        val events = mutableListOf<PlayerEvent2>()
        // observeForever needs no lifecycle owner, so every event is collected in arrival order
        // for the whole test.
        player.videoEventLiveData.observeForever { events += it }
        val video = Video(
            id = "v-mv201", titleId = "t-mv201", mediaId = "mv201", type = Video.VideoType.CLIP, showId = "s1",
            showName = "Jungle Pals", showCategory = Show.ShowCategory.CARTOON, seasonNumber = "1", title = "River Day",
            label = "", durationInMillis = 660_000, thumbnailUrl = null, slateId = null, adAssetId = "", seasonItemNumber = "1",
            rating = "", pubDate = "", pubDateMiliSeconds = 0, originalSeriesName = ""
        )

        // play must accept the video; every later wait depends on playback having started.
        assertTrue(player.play(video, 0))
        waitUntil("the stream to start") { events.any { it is PlayerEvent2.VideoDuration } }
        // the length the stand-in engine read from the stream's own playlist (2 x 330 s)
        assertEquals(PlayerEvent2.VideoDuration(660_000), events.single { it is PlayerEvent2.VideoDuration })
        // idleFor moves the looper's clock forward 5 s, so the reported position can reach 5000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitUntil("progress") { events.any { it is PlayerEvent2.OnContentProgress && it.positionMillis >= 5_000 } }
        // 661 s takes the clock past the 660 s length, so the credits and the end of the content
        // are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(661))
        waitUntil("the end of the content") { PlayerEvent2.Prepared in events }
        // the end credits (the last 10 s) are reported before the content ends
        assertTrue(events.indexOf(PlayerEvent2.Completed) in 0 until events.indexOf(PlayerEvent2.Prepared))
    }
}
