/*
 * Checks under Robolectric that RemixInterstitialViewModel loads an interstitial for a video,
 * switches to Show(true) on the squeeze-credit event, and switches to Hidden when the video
 * completes. The view model reaches its bindings through its application, InterstitialTestApp.
 * That application's InterstitialStore returns one fixed joke, so the loaded value can be compared
 * by equality. The steps must run in the order load, idle, credits, complete, because each
 * assertion rests on the state the step before it left.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.app.Application
import android.os.Looper

import app.model.ContentItem
import app.model.Video
import app.show.api.InterstitialStore
import com.valdano.cnvideoapp.common.audio.LocalSound
import com.valdano.cnvideoapp.domain.interactor.InterstitialUseCase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.provider
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The mix page's interstitial: one loaded for a video is shown once, at the squeeze credits, and
 * the end of the same video then only hides the view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InterstitialTestApp::class)
class RemixInterstitialViewModelTest {

    @Before
    fun sounds() {
        // Gives every data source set on the shadow MediaPlayer a 1000 ms duration and no
        // preparation delay, so no source is left without media info.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @Test
    fun aLoadedInterstitialShowsOnceAtTheCreditsAndNotAgainAtTheEnd() {
        val model = RemixInterstitialViewModel(RuntimeEnvironment.getApplication())

        model.loadInterstitial(Video.dummy())
        // Runs the work queued on the main looper, so the loaded interstitial is set before its
        // value is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(InterstitialTestApp.joke, model.interstitial.value)

        model.onSqueezeCreditEvent()
        assertEquals(RemixInterstitialViewModel.ViewState.Show(true), model.state.value)

        model.onVideoComplete()
        assertEquals(RemixInterstitialViewModel.ViewState.Hidden, model.state.value)
    }
}

/** The container the view model reaches through its application: the interstitial source and the sound. */
class InterstitialTestApp : Application(), DIAware {
    /**
     * DI.lazy builds the bindings on first use, after the application exists, so LocalSound gets a
     * constructed context.
     */
    override val di = DI.lazy {
        bind<LocalSound>() with singleton { LocalSound(this@InterstitialTestApp) }
        bind<InterstitialStore>() with singleton {
            object : InterstitialStore {
                override suspend fun getInterstitial(): ContentItem = joke
                override suspend fun markInterstitial(contentType: ContentItem.ContentType2, contentId: String?, seriesTitleId: String?) {}
            }
        }
        // A provider builds a new InterstitialUseCase on each lookup from the same container, so
        // each one reaches the store bound above.
        bind<InterstitialUseCase>() with provider { InterstitialUseCase(di) }
    }

    companion object {
        /**
         * The store and the assertion both read this single instance, so the equality check
         * compares the same value.
         */
        val joke = ContentItem.Joke("joke-1", "Why?", "Because.", "", 0)
    }
}
