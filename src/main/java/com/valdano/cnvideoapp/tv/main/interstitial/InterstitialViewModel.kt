/*
 * Runs an interstitial screen between TV videos. It loads an interstitial and the current video's
 * show through injected interactors, publishes both through LiveData, and turns playback events
 * into InterstitialState values on state. loadInterstitial should run first: it stores the playing
 * video, clears the old values, fetches the interstitial, and only then fetches the show.
 * onVideoComplete and onSqueezeCreditEvent show a loaded interstitial once by setting its isViewed
 * flag. Show-state updates, watched marks and show lookups run in the background, and their
 * results and errors are dropped.
 */
package com.valdano.cnvideoapp.tv.main.interstitial

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.domain.entities.Interstitial
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.UpdateShowStates
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetInterstitial
import com.valdano.cnvideoapp.domain.interactor.tv.TvMarkInterstitialAsWatched
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics
import com.valdano.cnvideoapp.tv.MainApplication
import com.valdano.cnvideoapp.tv.main.MainViewModel
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver

class InterstitialViewModel(application: Application) : AndroidViewModel(application),
    KodeinAware {
    /**
     * The getter casts on every access, so the application must be a MainApplication or a
     * ClassCastException is thrown.
     */
    override val kodein: Kodein
        get() = (getApplication<Application>() as MainApplication).kodein

    /**
     * Each interactor comes from the application's Kodein container through instance() when the
     * view model is built.
     */
    private val updateShowStates: UpdateShowStates = instance()
    private val markMixInterstitialAsWatched: TvMarkInterstitialAsWatched = instance()
    private val sentAnalytics: TvSentAnalytics = instance()
    private val getShowByid: GetShowById = instance()
    private val tvGetInterstitial: TvGetInterstitial = instance()

    val state = MutableLiveData<InterstitialState>()
    val interstitial = MutableLiveData<TvInterstitial>()
    val videoShowData = MutableLiveData<Show>()
    val currentVideoData = MutableLiveData<MainViewModel.CurrentPlayingVideoData>()

    fun getCurrentInterstitial() = interstitial.value

    fun loadInterstitial(currentPlayingVideo: MainViewModel.CurrentPlayingVideoData) {
        currentVideoData.value = currentPlayingVideo
        // Clearing both values first keeps observers from showing the previous video's data while
        // the new lookups run.
        videoShowData.value = null // nullify live data

        interstitial.value = null // nullify live data
        getInterstitial(Consumer {
            interstitial.value = it
            getShowById(currentPlayingVideo.video.showId, Consumer {
                videoShowData.value = it
            })
        })
    }

    fun onNextVideo() {
        state.value = InterstitialState.Destroy()
    }

    fun onWatchVideo(v: Video, refreshNfy: Boolean) {
        state.value = InterstitialState.Destroy(v, refreshNfy = refreshNfy)
    }

    /**
     * Does nothing and returns Unit.
     */
    fun start(isSqueezeCredits: Boolean) = Unit

    fun addToFavorite(showId: String, isLiked: Boolean) {
        // Un-liking sends NEUTRAL rather than a separate dislike status.
        val status = when (isLiked) {
            false -> ShowState.Status.NEUTRAL
            true -> ShowState.Status.LIKED
        }
        updateShowStates(listOf(ShowState(showId, status, null)))
    }

    fun sendAddToFavoriteAnalytics(showId: String) {
        // The looked-up show is discarded by the empty consumer.
        getShowById(showId, Consumer { })
    }

    fun sendAddToMixAnalytics(showId: String) {
        getShowById(showId, Consumer { })
    }

    fun cancelInterstitial() {
        // gotoNext false tells a cancel apart from onNextVideo, which keeps the default true.
        state.value = InterstitialState.Destroy(gotoNext = false)
    }

    fun onVideoComplete() {
        // Example: a squeeze event at the credits emits Show(true) and sets isViewed, so the later
        // completion emits Completed instead of showing it again. A null interstitial also leads
        // to Completed.
        if (interstitial.value != null && interstitial.value?.isViewed == false) {
            state.value = InterstitialState.Show(false)
            interstitial.value?.isViewed = true
        } else {
            state.value = InterstitialState.Completed
        }
    }

    fun onSqueezeCreditEvent() {
        // Unlike onVideoComplete there is no fallback, so with nothing to show the state stays
        // unchanged.
        if (interstitial.value != null && interstitial.value?.isViewed == false) {
            state.value = InterstitialState.Show(true)
            interstitial.value?.isViewed = true
        }
    }

    fun markInterstitialAsWatched(
        contentType: TvInterstitial.ContentType,
        contentId: String,
        seriesTitleId: String?
    ) {
        // Both completion and failure are ignored, so the caller gets no feedback.
        markMixInterstitialAsWatched.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }, TvMarkInterstitialAsWatched.InterstitialPost(contentType, contentId, seriesTitleId))
    }

    /**
     * Destroy carries an optional video to play, whether to advance, and a refresh flag. Its
     * defaults match onNextVideo.
     */
    sealed class InterstitialState {
        data class Destroy(
            val video: Video? = null,
            val gotoNext: Boolean = true,
            val refreshNfy: Boolean = false
        ) : InterstitialState()
        data class Show(val isSqueeze: Boolean) : InterstitialState()
        object Completed : InterstitialState()
    }

    fun sendAnalytics(interstitial: Interstitial) {
        // Only Reminder and AddToYourMix start a show lookup, and its result is discarded.
        // Editorial only reads its video.
        when (interstitial) {
            is Interstitial.Editorial -> {
                interstitial.video
            }
            is Interstitial.Reminder -> {
                getShowById(id = interstitial.seriesTitleId, consumer = Consumer { })
            }
            is Interstitial.Joke -> {
            }
            is Interstitial.Favorite -> {
            }
            is Interstitial.AddToYourMix -> {
                getShowById(id = interstitial.seriesTitleId, consumer = Consumer { })
            }
            Interstitial.Unknown -> Unit
            else -> Unit
        }
    }

    private fun updateShowStates(showStates: List<ShowState>) {
        updateShowStates.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }, showStates)
    }

    /**
     * The consumer is called only on success. On error it is never called, so loadInterstitial
     * leaves videoShowData null.
     */
    internal fun getShowById(id: String, consumer: Consumer<Show>) {
        getShowByid.execute(object : DisposableSingleObserver<Show>() {
            override fun onSuccess(t: Show) {
                consumer.accept(t)
            }

            override fun onError(e: Throwable) {

            }
        }, id)
    }

    private fun getInterstitial(endAction: Consumer<TvInterstitial>) {
        tvGetInterstitial.execute(object : DisposableSingleObserver<TvInterstitial>() {
            override fun onSuccess(t: TvInterstitial) {
                endAction.accept(t)
            }

            override fun onError(e: Throwable) {
                // A failure becomes TvInterstitial.Unknown, so endAction always runs and
                // loadInterstitial still goes on to fetch the show.
                endAction.accept(TvInterstitial.Unknown)
            }
        }, Unit)
    }
}
