/*
 * Runs the RxJava show use cases against a local ContentServer through the application's own
 * Kodein container, read afresh from the Robolectric application on each access. setUp fixes the
 * device id, starts the server and loads the config and then the user before any test queries
 * shows.
 */
package com.valdano.cnvideoapp.data.repository

import android.provider.Settings
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.interactor.ConfigInitialize
import com.valdano.cnvideoapp.domain.interactor.GetShowsByLiked
import com.valdano.cnvideoapp.domain.interactor.GetUser
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/**
 * Show list job of the RxJava layer, through the app's own container (MainApplication's DI: data,
 * use case and interactor modules): the shows come from the content stand-in, liked ones first.
 */
@RunWith(RobolectricTestRunner::class)
class ShowsUseCaseTest {

    private lateinit var server: ContentServer
    private val di get() = (RuntimeEnvironment.getApplication() as DIAware).di

    @Before
    fun setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        server = ContentServer().start()
        // the start's steps: config, then the user
        runBlocking {
            di.direct.instance<ConfigInitialize>().execute().getOrThrow()
            di.direct.instance<GetUser>().execute().getOrThrow()
        }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Waits up to 20 s for the use case's Single, requires no error and exactly one emitted list,
     * and maps that list to show ids.
     */
    private fun showsByLiked() = di.direct.instance<GetShowsByLiked>().testSingle(Unit)
        .awaitDone(20, TimeUnit.SECONDS).assertNoErrors().values().single().map { it.id }

    @Test
    fun showsComeFromTheContentServerLikedFirst() {
        assertEquals(listOf("s1", "s2"), showsByLiked())

        val repository = di.direct.instance<ShowsRepository>()
        // Marks s2 liked and waits up to 20 s for the save. The repository's shows are cleared
        // before the query runs again, which must then put s2 first.
        repository.setShowStates(listOf(ShowState("s2", ShowState.Status.LIKED, false))).blockingAwait(20, TimeUnit.SECONDS)
        repository.clearShows()

        assertEquals(listOf("s2", "s1"), showsByLiked())
    }

    @Test
    fun sendingTheStatusAShowHasResetsItToNeutral() {
        val repository = di.direct.instance<ShowsRepository>()
        val liked = ShowState("s1", ShowState.Status.LIKED, false)
        repository.setShowStates(listOf(liked)).blockingAwait(20, TimeUnit.SECONDS)
        // Sending LIKED for a show that is already LIKED leaves it NEUTRAL, so the second call
        // undoes the first.
        repository.setShowStates(listOf(liked)).blockingAwait(20, TimeUnit.SECONDS)

        assertEquals(ShowState.Status.NEUTRAL, repository.getShowState("s1").blockingGet().status)
    }
}
