/*
 * Drives ShowRepository against a local ContentServer through a Kodein container. The container
 * holds the repository and its dependencies, a Moshi-backed Retrofit ApiService and
 * SharedPreferences storage. Each test first runs ConfigInitialize and then GetUser, and sets the
 * current show before asking for tiles, states or the next video. Two tests edit a copy of the
 * stub content JSON and restart the server on it to change what the feed returns.
 */
package com.valdano.cnvideoapp.data.repository

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import app.model.ShowState
import app.model.Tile
import app.service.ApiService
import app.show.api.ConfigStore
import app.show.api.ShowService
import app.show.api.UserStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.platform.LocalStorageSharedPreferences
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowStatesMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import com.valdano.cnvideoapp.domain.interactor.ConfigInitialize
import com.valdano.cnvideoapp.domain.interactor.GetUser
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.android.x.androidXModule
import org.kodein.di.bind
import org.kodein.di.provider
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * A show's feed job: the show list and a show's feed come from the content stand-in, as tiles with the first playable video up next.
 * Like/notification job: the state set on the current show is saved to the stand-in and read back by a fresh repository.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShowFeedTest {

    private lateinit var server: ContentServer

    // the bindings that app.di.dataModule and the app module give these classes
    private val di = DI {
        import(androidXModule(RuntimeEnvironment.getApplication()))
        bind<SharedPreferences>(tag = "cn_user") with provider {
            RuntimeEnvironment.getApplication().getSharedPreferences("cn_user", Context.MODE_PRIVATE)
        }
        bind<LocalStorage>() with singleton { LocalStorageSharedPreferences(di) }
        // Tagged bindings resolve only by tag, so these tag names must match the ones the
        // repositories ask for.
        bind<Boolean>(tag = "isDebugMode") with singleton { false }
        bind<String>(tag = "turnerTokenId") with singleton { "cnvideoapp" }
        bind<String>(tag = "adDeviceType") with singleton { "phone" }
        bind<ApiService>() with singleton {
            Retrofit.Builder().baseUrl("http://127.0.0.1/").client(OkHttpClient())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build().create(ApiService::class.java)
        }
        bind<ConfigStore>() with singleton { ConfigRepositoryImpl(di) }
        bind<UserStore>() with singleton { UserRepositoryImpl(di) }
        // The mappers are providers, so each lookup gets a new instance, while the stores and the
        // repository are singletons within this container.
        bind<ShowsDataMapper>() with provider { ShowsDataMapper() }
        bind<ShowStatesMapper>() with provider { ShowStatesMapper() }
        bind<ShowService>() with singleton { ShowRepository(di) }
    }

    @Before
    fun setUp() {
        // A fixed ANDROID_ID in Robolectric's secure settings, so every run reads the same device
        // id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        server = ContentServer().start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun showFeedListsTheShowsVideosWithTheFirstUpNext() = runBlocking {
        // Config loads before the user, and getOrThrow stops the test with the failure if either
        // step fails.
        ConfigInitialize(di).execute().getOrThrow()
        GetUser(di).execute().getOrThrow()
        val repository = ShowRepository(di)

        val show = repository.getShowById("s1")
        repository.setCurrentShow(show)
        // Tiles are fetched by the show's URL, after the show is set as current.
        val tiles = repository.getVisibleShowCategories(show.showUrl)

        val videos = tiles.filterIsInstance<Tile.VideoTile>()
        assertEquals(listOf("v101", "v102"), videos.map { it.video.id })
        // Of the video tiles, the first, v101, is marked up next and v102 has no play state. A
        // like/dislike item heads the list.
        assertEquals(listOf(Tile.PlayState.UP_NEXT, Tile.PlayState.NONE), videos.map { it.playState })
        assertTrue(tiles.first() is Tile.LikeDislikeItem)
    }

    @Test
    fun likeAndNotificationStateIsSavedAndReadBack() = runBlocking {
        ConfigInitialize(di).execute().getOrThrow()
        GetUser(di).execute().getOrThrow()
        val repository = ShowRepository(di)
        repository.setCurrentShow(repository.getShowById("s1"))

        // With both flags true, the show reads back as LIKED with notify true and appears among
        // the liked shows.
        repository.setNotifcationLikeState(true, true)

        // A second repository from the same container reads the state back, not the instance that
        // set it.
        val readBack = ShowRepository(di)
        assertEquals(ShowState.ShowStatus.LIKED, readBack.getShowState("s1").status)
        assertEquals(true, readBack.getShowState("s1").nofify)
        assertEquals(listOf("s1"), readBack.getLikedShows().map { it.id })
    }

    @Test
    fun theNextVideoIsTheOneAfterThePlayingOne() = runBlocking {
        // the show's episodes as the feed types them for playing through ("fullepisode")
        val data = org.json.JSONObject(java.io.File("stubs/contentserver/content.json").readText())
        // Reads the stub content file relative to the working directory and marks the first feed
        // entry of s1 as fullepisode.
        data.getJSONObject("feeds").getJSONArray("s1").getJSONObject(0).put("type", "fullepisode")
        server.stop()
        // The running server is stopped first. The new one serves the edited copy from a temp file
        // that is deleted when the JVM exits.
        server = ContentServer(dataFile = java.io.File.createTempFile("content", ".json").apply { writeText(data.toString()); deleteOnExit() }).start()
        ConfigInitialize(di).execute().getOrThrow()
        GetUser(di).execute().getOrThrow()
        val repository = ShowRepository(di)
        val show = repository.getShowById("s1")
        repository.setCurrentShow(show)
        val first = repository.getVisibleShowCategories(show.showUrl).filterIsInstance<Tile.VideoTile>().first().video
        // Marks the first video as the one now playing, so getNextVideo gives the video after it,
        // v102.
        repository.setOnNextNewVideo(first, null)

        assertEquals(listOf("v101", "v102"), listOf(first.id, repository.getNextVideo()?.id))
    }

    @Test
    fun thereIsNoNextVideoWhenASignedOutUserMayPlayNoneOfTheShowsVideos() = runBlocking {
        // the show's episodes all need sign-in, and the user is signed out
        val data = org.json.JSONObject(java.io.File("stubs/contentserver/content.json").readText())
        val episodes = data.getJSONObject("feeds").getJSONArray("s1").getJSONObject(0).put("type", "fullepisode").getJSONArray("videos")
        // Every video of that entry gets authtype auth, so with a signed-out user none is playable
        // and getNextVideo gives null.
        for (i in 0 until episodes.length()) episodes.getJSONObject(i).put("authtype", "auth")
        server.stop()
        server = ContentServer(dataFile = java.io.File.createTempFile("content", ".json").apply { writeText(data.toString()); deleteOnExit() }).start()
        ConfigInitialize(di).execute().getOrThrow()
        GetUser(di).execute().getOrThrow()
        val repository = ShowRepository(di)
        repository.setCurrentShow(repository.getShowById("s1"))

        assertEquals(null, repository.getNextVideo())
    }
}
