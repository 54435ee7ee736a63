/*
 * Runs the interstitial screen shown around video playback. It fetches or derives an interstitial
 * for a video, switches `state` to Show at most once per interstitial through its `isViewed` flag,
 * and plays a slate sound. It also forwards taps to analytics, show-state and notification use
 * cases. The screen observes `state` and `interstitial`, and Destroy or Completed tells it to
 * leave. Every use-case call goes through `execute` with an observer that ignores errors, except
 * interstitial loading, which falls back to `Interstitial.Unknown`.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.breadcrumbs.likesStateChanged
import com.valdano.cnvideoapp.common.audio.LocalSound
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents.InteractionEvents
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents.InterstitialEvents
import com.valdano.cnvideoapp.domain.entities.Interstitial
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.interactor.GetInterstitial
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.MarkInterstitialAsWatched
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetShowNotificationState
import com.valdano.cnvideoapp.domain.interactor.UpdateShowStates
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import org.kodein.di.DIAware
import org.kodein.di.android.di
import org.kodein.di.instance

class InterstitialViewModel(application: Application) : AndroidViewModel(application), DIAware {

    /**
     * The Kodein container comes from the application context, and each `by instance` below is
     * resolved from it on first access.
     */
    override val di by di { application.applicationContext }

    private val setShowNotificationState by instance<SetShowNotificationState>()
    private val updateShowStates by instance<UpdateShowStates>()
    private val markMixInterstitialAsWatched by instance<MarkInterstitialAsWatched>()
    private val music by instance<LocalSound>()
    private val sentAnalytics by instance<SentAnalytics>()
    private val getShowByid by instance<GetShowById>()
    private val getInterstitial by instance<GetInterstitial>()
    private val getLikedShows by instance<GetLikedShows>()

    /**
     * Commands for the screen. `interstitial` holds the current item and is null while a fetch is
     * pending.
     */
    val state = MutableLiveData<InterstitialState>()
    val interstitial = MutableLiveData<Interstitial>()

    /**
     * Gives context to analytics events. When it is null, they use `Video.dummy()` or empty values
     * instead.
     */
    private var currentVideo: Video? = null

    /**
     * Only `start` sets this, and only for non-squeeze starts. Only `stop` clears it, so `resume`
     * restarts music that was started, but not music that was stopped.
     */
    private var isPlayingMusic = false

    init {
        music.apply {
            // The sound source is prepared once for the life of the view model. Later calls only
            // play, pause or resume it.
            setDataSource(R.raw.sound_slate_loop, true, loop = false)
        }
    }

    fun pause() {
        music.pause()
    }

    /**
     * Unlike `pause`, this also prevents a later `resume` from restarting the sound.
     */
    fun stop() {
        isPlayingMusic = false
        pause()
    }

    fun resume() {
        if (isPlayingMusic) {
            music.resume()
        }
    }

    fun loadInterstitial(video: Video) {
        currentVideo = video
        // An editorial for the same video that offers "add to mix" is turned into an add-to-your-mix prompt
        if (interstitial.value is Interstitial.Editorial) {
            val interstitialData = interstitial.value as Interstitial.Editorial
            // For example, if the held Editorial has video id "42" with `doShowAddToMix` true, and
            // the new video's id is "42", the item becomes AddToYourMix. It is built from the
            // Editorial's background and the video's character image and show, with empty strings
            // for the other two fields.
            if (interstitialData.video?.id == video.id && (interstitial.value as Interstitial.Editorial).doShowAddToMix) {
                interstitial.value = Interstitial.AddToYourMix(
                    "",
                    interstitialData.favoriteBgImgUrl,
                    "",
                    video.remixCharacterImgUrl,
                    video.showId,
                    video.showName
                )
                // Returning here skips the network fetch, so the derived prompt is what
                // `onVideoComplete` will show.
                return
            }
        }

        // The value is cleared before the async fetch. Until it delivers, `onVideoComplete` sees
        // null and reports Completed.
        interstitial.value = null
        getInterstitial { interstitial.value = it }
    }

    fun onNextVideo() {
        state.value = InterstitialState.Destroy(null)
    }

    /**
     * Notifications for the series are switched on right away. The analytics event waits for the
     * show lookup and is dropped if that lookup fails.
     */
    fun onReminderMe(reminder: Interstitial.Reminder) {
        enableNotificationState(reminder.seriesTitleId)
        getShowById(reminder.seriesTitleId) {
            sentAnalytics.sent(InteractionEvents.InterstitialReminderRemindeMe(it.name, currentVideo ?: Video.dummy()))
        }
    }

    /**
     * The video and `refreshNfy` travel to the screen in Destroy. No analytics event is sent when
     * the video is null.
     */
    fun onWatchVideo(video: Video?, refreshNfy: Boolean) {
        state.value = InterstitialState.Destroy(video, refreshNfy = refreshNfy)
        video?.apply {
            sentAnalytics.sent(InteractionEvents.InterstitialEditorialWatchNow(showName, showCategory))
        }
    }

    /**
     * The breadcrumb logs the comma-joined names of liked shows, fetched separately from the state
     * update. Unliking sets NEUTRAL rather than removing the state.
     */
    fun addToFavorite(showId: String, isLiked: Boolean) {
        recordsLikedStateBreadcrumbs("add to favorite/mix interstitial")
        if (isLiked) {
            updateShowStates(listOf(ShowState(showId, ShowState.Status.LIKED, null)))
        } else {
            updateShowStates(listOf(ShowState(showId, ShowState.Status.NEUTRAL, null)))
        }
    }

    private fun recordsLikedStateBreadcrumbs(favoriteAddedSource: String) {
        getLikedShows.execute(object : DisposableSingleObserver<List<Show>>() {
            override fun onSuccess(likedShow: List<Show>) {
                likesStateChanged(label = Breadcrumb.State, favoriteAddedSource, likedShow.joinToString(",") { it.name })
            }

            override fun onError(e: Throwable) {}
        }, Unit)
    }

    /**
     * These events need the show's name and category, so the show is looked up first. Nothing is
     * sent if the lookup fails.
     */
    fun sendAddToFavoriteAnalytics(showId: String) {
        getShowById(showId) {
            sentAnalytics.sent(InteractionEvents.InterstitialFavoriteAddShow(showName = it.name, showCategory = it.category))
        }
    }

    fun sendAddToMixAnalytics(showId: String) {
        getShowById(showId) {
            sentAnalytics.sent(InteractionEvents.InterstitialEditorialAddToMix(showName = it.name, showCategory = it.category))
        }
    }

    /**
     * With no current video, the event carries an empty name and the CARTOON category.
     */
    fun sentOnJokeTap() {
        sentAnalytics.sent(InteractionEvents.InterstitialJokeTap(
            currentVideo?.showName ?: "",
            currentVideo?.showCategory ?: Show.ShowCategory.CARTOON
        ))
    }

    /**
     * `gotoNext` is false here, while `onNextVideo` keeps the default of true.
     */
    fun cancelInterstitial() {
        state.value = InterstitialState.Destroy(null, gotoNext = false)
    }

    /**
     * For example, once a fetched Joke arrives, the first call emits Show(false) and marks the
     * Joke viewed, and a later call emits Completed. `isViewed` is changed in place, so
     * `interstitial` observers are not notified.
     */
    fun onVideoComplete() {
        if (interstitial.value != null && interstitial.value?.isViewed?.not() == true) {
            state.value = InterstitialState.Show(isSqueeze = false)
            interstitial.value?.isViewed = true
        } else {
            state.value = InterstitialState.Completed
        }
    }

    fun isInterstitialVisible(): Boolean = state.value is InterstitialState.Show

    /**
     * Unlike `onVideoComplete`, an already viewed or missing interstitial leaves `state` unchanged
     * here.
     */
    fun onSqueezeCreditEvent() {
        if (interstitial.value != null && interstitial.value?.isViewed?.not() == true) {
            state.value = InterstitialState.Show(isSqueeze = true)
            interstitial.value?.isViewed = true
        }
    }

    /**
     * During squeeze credits no sound plays, and `isPlayingMusic` stays false.
     */
    fun start(isSqueezeCredits: Boolean) {
        if (!isSqueezeCredits) {
            music.play()
            isPlayingMusic = true
        }
    }

    /**
     * This is fire-and-forget. Completion and errors are both ignored.
     */
    fun markInterstitialAsWatched(contentType: Interstitial.ContentType, contentId: String, seriesTitleId: String?) {
        markMixInterstitialAsWatched.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {}

            override fun onError(t: Throwable) {}
        }, MarkInterstitialAsWatched.InterstitialPost(
            contentType,
            contentId,
            seriesTitleId
        ))
    }

    /**
     * Reminder and AddToYourMix events wait for a show lookup. An Editorial without a video sends
     * nothing, and neither does Unknown.
     */
    fun sendAnalytics(interstitial: Interstitial) {
        when (interstitial) {
            is Interstitial.Editorial -> interstitial.video?.apply {
                sentAnalytics.sent(InterstitialEvents.InterstitialEditorial(id, title, showName, showCategory))
            }
            is Interstitial.Reminder-> getShowById(interstitial.seriesTitleId) {
                sentAnalytics.sent(InterstitialEvents.InterstitialReminder(it.name, currentVideo ?: Video.dummy()))
            }
            is Interstitial.Joke-> sentAnalytics.sent(InterstitialEvents.InterstitialJoke)
            is Interstitial.Favorite-> sentAnalytics.sent(InterstitialEvents.InterstitialFavroite)
            is Interstitial.AddToYourMix -> getShowById(interstitial.seriesTitleId) {
                sentAnalytics.sent(InterstitialEvents.InterstitialAddEditorial(it.name, it.category))
            }
            Interstitial.Unknown -> {}
        }
    }

    /**
     * Show's `isSqueeze` tells which path opened the interstitial. Destroy's defaults move on to
     * the next video without a refresh.
     */
    sealed class InterstitialState {
        data class Show(val isSqueeze: Boolean) : InterstitialState()
        data class Destroy(val video: Video?, val gotoNext: Boolean = true, val refreshNfy: Boolean = false) : InterstitialState()
        object Completed : InterstitialState()
    }

    private fun enableNotificationState(showId: String) {
        setShowNotificationState.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {}

            override fun onError(cause: Throwable) {}
        }, SetShowNotificationState.ShowNotificationState(showId, true))
    }

    private fun updateShowStates(showStates: List<ShowState>) {
        updateShowStates.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }, showStates)
    }

    /**
     * The consumer runs only on success. Errors are swallowed, so callers get no callback at all.
     */
    private fun getShowById(id: String, consumer: Consumer<Show>) {
        getShowByid.execute(object : DisposableSingleObserver<Show>() {
            override fun onSuccess(show: Show) {
                consumer.accept(show)
            }

            override fun onError(e: Throwable) {}
        }, id)
    }

    /**
     * Errors map to Unknown, so after a failure `interstitial` holds a non-null value instead of
     * staying null.
     */
    private fun getInterstitial(endAction: Consumer<Interstitial>) {
        getInterstitial.execute(object : DisposableSingleObserver<Interstitial>(){
            override fun onError(e: Throwable) {
                endAction.accept(Interstitial.Unknown)
            }

            override fun onSuccess(interstitial: Interstitial) {
                endAction.accept(interstitial)
            }

        }, Unit)
    }
}
