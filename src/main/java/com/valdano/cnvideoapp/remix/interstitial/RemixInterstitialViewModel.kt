/*
 * Drives the card shown between videos: it loads the card for the current video, decides when the
 * card appears, plays looping background music and reports user actions to analytics. The screen
 * observes two LiveData values. interstitial holds the card content and is filled by
 * loadInterstitial. state holds visibility and is set by onSqueezeCreditEvent, onVideoComplete and
 * the methods that emit Destroy. Both show paths check isViewed and set it afterwards, so each
 * card appears at most once. Repository calls run in viewModelScope, and their failures are only
 * logged through Timber, except that a failed load yields Interstitial.Unknown.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.audio.LocalSound
import app.model.AnalyticsPage
import app.model.ContentItem as Interstitial
import app.model.Show
import app.model.ShowState
import app.model.Video
import com.valdano.cnvideoapp.domain.interactor.InterstitialUseCase
import com.valdano.cnvideoapp.domain.interactor.GetLikedShowsInteractor
import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor
import com.valdano.cnvideoapp.domain.interactor.InterstitialMarkInteractor
import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor
import com.valdano.cnvideoapp.domain.interactor.SetNotificationStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.ShowStatesInteractor
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

class RemixInterstitialViewModel(application: Application) : AndroidViewModel(application), DIAware {
    /**
     * The dependencies below come lazily from the DI container reached through the application
     * context, so each one is resolved on first use.
     */
    override val di: DI by closestDI { application.applicationContext }

    private val setShowNotificationState by instance<SetNotificationStatusInteractor>()
    private val updateShowStates by instance<ShowStatesInteractor>()
    private val markMixInterstitialAsWatched by instance<InterstitialMarkInteractor>()
    private val music by instance<LocalSound>()
    private val sentAnalytics by instance<LogAnalyticsEventInteractor>()
    private val getShowByid by instance<GetShowByIdInteractor>()
    private val getInterstitial by instance<InterstitialUseCase>()
    private val getLikedShows by instance<GetLikedShowsInteractor>()


    /**
     * Visibility and teardown commands for the screen. It is assigned through .value, which
     * LiveData allows only on the main thread.
     */
    val state = MutableLiveData<ViewState>()
    /**
     * The card to display. It is null while a new card is being fetched, which blocks both show
     * paths.
     */
    val interstitial = MutableLiveData<Interstitial?>()

    /**
     * The video from the latest loadInterstitial call. While it is null, analytics fall back to
     * Video.dummy() or default fields.
     */
    private var currentVideo: Video? = null
    /**
     * True only between a start with sound and the next stop, so resume never starts music that
     * was muted or stopped.
     */
    private var musicStarted = false

    private fun enableNotificationState(seriesTitleId: String) {
        viewModelScope.launch {
            setShowNotificationState.execute(seriesTitleId, true).onFailure {
                Timber.e(it)
            }
        }
    }

    /**
     * Looks the show up asynchronously and calls onSuccess only when the lookup succeeds. On
     * failure the callback is skipped, so the analytics events that depend on it are not sent.
     */
    private fun getShowById(showId: String, onSuccess: (show: Show) -> Unit) {
        viewModelScope.launch {
            getShowByid.execute(showId)
                .onSuccess { show -> onSuccess(show) }
                .onFailure { Timber.e(it) }
        }
    }

    // Loads the liked shows; the result itself is not used.
    private fun recordsLikedStateBreadcrumbs(message: String) {
        viewModelScope.launch {
            getLikedShows.execute()
                .onSuccess { shows -> }
                .onFailure { Timber.e(it) }
        }
    }

    /**
     * Sends all the given states in one call; the outcome is only logged, and only on failure.
     */
    private fun updateShowStates(showStates: List<ShowState>) {
        viewModelScope.launch {
            updateShowStates.execute(showStates).onFailure { Timber.e(it) }
        }
    }

    init {
        // Prepares the track when the view model is built; playback waits for start().
        music.setDataSource(R.raw.sfx_muzak, true, false)
    }

    /**
     * Remembers the video first, so later analytics and the joke tap can read its show data.
     */
    fun loadInterstitial(video: Video) {
        currentVideo = video
        // An editorial for the same video that offers "add to mix" is replaced by an add-to-mix card
        if (interstitial.value is Interstitial.Editorial && (interstitial.value as Interstitial.Editorial).video?.id == video.id && (interstitial.value as Interstitial.Editorial).doShowAddToMix) {
            // The new card gets an empty content id and the editorial's favorite background, and
            // takes its show fields from the video, so its analytics look the show up by
            // video.showId.
            interstitial.value = Interstitial.AddToYourMix(
                _contentId = "",
                bgImgUrl = (interstitial.value as Interstitial.Editorial).favoriteBgImgUrl,
                characterImgUrl = video.characterImgUrl,
                remixCharacterHeadUrl = video.remixCharacterImgUrl,
                _seriesTitleId = video.showId,
                showName = video.showName
            )
        } else {
            // Clearing the card first makes onSqueezeCreditEvent and onVideoComplete ignore events
            // until the fetched card arrives.
            interstitial.value = null
            getInterstitial {
                interstitial.value = it
            }
        }

    }

    fun pause() {
        music.pause()
    }

    fun resume() {
        if (musicStarted) {
            music.resume()
        }
    }

    fun start(muted: Boolean) {
        if (!muted) {
            music.play()
            musicStarted = true
        }
    }

    /**
     * The flag is cleared before pausing, so a later resume does not restart the track.
     */
    fun stop() {
        musicStarted = false
        pause()
    }

    /**
     * Shows an unviewed card in squeeze mode (isSqueeze = true) and marks it viewed. With no card,
     * or one already seen, state is left unchanged, unlike onVideoComplete, which hides.
     */
    fun onSqueezeCreditEvent() {
        if (interstitial.value != null && (interstitial.value as? Interstitial)?.isViewed == false) {
            state.value = ViewState.Show(true)
            (interstitial.value as? Interstitial)?.isViewed = true
        }
    }

    /**
     * Maps true to LIKED and false to NEUTRAL for one show, with null as the third field. The
     * liked-shows load runs in its own coroutine, so the two calls have no set order.
     */
    fun addToFavorite(showId: String, isFavorite: Boolean) {
        recordsLikedStateBreadcrumbs("add to favorite/mix interstitial")
        updateShowStates(
            listOf(
                ShowState(
                    showId, when (isFavorite) {
                        true -> ShowState.ShowStatus.LIKED
                        false -> ShowState.ShowStatus.NEUTRAL
                    }, null
                )
            )
        )
    }

    /**
     * Enables notifications for the reminder's series. Once the show is found, it logs a remind-me
     * event with the current video, or a dummy video if none is loaded.
     */
    fun onReminderMe(reminder: Interstitial.Reminder) {
        enableNotificationState(reminder.seriesTitleId)
        getShowById(reminder.seriesTitleId) {
            sentAnalytics.sent(
                AnalyticsPage.InteractionPage.InterstitialReminderRemindeMe(
                    it.name,
                    currentVideo ?: Video.dummy()
                )
            )
        }
    }

    /**
     * When a video ends, an unviewed card is shown full size (isSqueeze = false) and marked
     * viewed. With no card, or one already seen, the screen is told to hide.
     */
    fun onVideoComplete() {
        if (interstitial.value != null && (interstitial.value as? Interstitial)?.isViewed == false) {
            state.value = ViewState.Show(false)
            (interstitial.value as? Interstitial)?.isViewed = true
        } else {

            state.value = ViewState.Hidden
        }
    }

    /**
     * Ends the card with gotoNext = false, while onNextVideo keeps the default of true.
     */
    fun cancelInterstitial() {
        state.value = ViewState.Destroy(null, false)
    }

    fun onNextVideo() {
        state.value = ViewState.Destroy(null)
    }

    /**
     * Ends the card and passes on the chosen video and refresh flag. The watch-now event is logged
     * only when the video is not null.
     */
    fun onWatchVideo(video: Video?, refreshNfy: Boolean) {
        state.value = ViewState.Destroy(video, refreshNfy = refreshNfy)

        if (video != null) {
            sentAnalytics.sent(
                AnalyticsPage.InteractionPage.InterstitialEditorialWatchNow(
                    video.showName,
                    video.showCategory
                )
            )
        }
    }

    /**
     * Only a Show state counts as visible; Hidden, Destroy and the initial null value all return
     * false.
     */
    fun isInterstitialVisible(): Boolean {
        return state.value is ViewState.Show
    }

    /**
     * Builds the post from the arguments and sends it asynchronously, so the caller is never told
     * whether it succeeded.
     */
    fun markInterstitialAsWatched(
        contentType: Interstitial.ContentType2,
        contentId: String,
        seriesTitleId: String?
    ) {

        val interstitial =
            InterstitialMarkInteractor.InterstitialPost(
                contentType,
                contentId,
                seriesTitleId
            )
        viewModelScope.launch {
            markMixInterstitialAsWatched.execute(interstitial).onFailure { Timber.e(it) }
        }
    }

    fun sendAddToMixAnalytics(showId: String) {
        getShowById(showId) {
            sentAnalytics.sent(
                AnalyticsPage.InteractionPage.InterstitialEditorialAddToMix(
                    it.name,
                    it.category
                )
            )
        }
    }

    fun sendAddToFavoriteAnalytics(showId: String) {
        getShowById(showId) {
            sentAnalytics.sent(
                AnalyticsPage.InteractionPage.InterstitialFavoriteAddShow(
                    it.name,
                    it.category
                )
            )
        }
    }

    /**
     * Logs one impression per card type. Editorial logs only when it has a video. Reminder and
     * AddToYourMix log after the show lookup succeeds. Joke and Favorite log at once, and Unknown
     * and RatingSlate log nothing.
     */
    fun sendAnalytics(interstitial: Interstitial) {
        when (interstitial) {
            is Interstitial.Editorial -> {
                interstitial.video?.let {
                    sentAnalytics.sent(
                        AnalyticsPage.InterstitialPage.InterstitialEditorial(
                            it.id,
                            it.title,
                            it.showName,
                            it.showCategory
                        )
                    )
                }
            }
            is Interstitial.Reminder -> {
                getShowById(interstitial.seriesTitleId) {
                    sentAnalytics.sent(
                        AnalyticsPage.InterstitialPage.InterstitialReminder(
                            it.name,
                            currentVideo ?: Video.dummy()
                        )
                    )
                }
            }
            is Interstitial.Joke -> {
                sentAnalytics.sent(AnalyticsPage.InterstitialPage.InterstitialJoke)

            }
            is Interstitial.Favorite -> {
                sentAnalytics.sent(AnalyticsPage.InterstitialPage.InterstitialFavorite)
            }
            is Interstitial.AddToYourMix -> {
                getShowById(interstitial.seriesTitleId) {
                    sentAnalytics.sent(
                        AnalyticsPage.InterstitialPage.InterstitialAddEditorial(
                            it.name,
                            it.category
                        )
                    )
                }
            }
            Interstitial.Unknown, Interstitial.RatingSlate -> {

            }
        }
    }

    /**
     * Falls back to an empty show name and the CARTOON category when no video has been loaded.
     */
    fun sentOnJokeTap() {
        sentAnalytics.sent(
            AnalyticsPage.InteractionPage.InterstitialJokeTap(
                currentVideo?.showName ?: "",
                currentVideo?.showCategory ?: Show.ShowCategory.CARTOON
            )
        )
    }

    /**
     * A failure is logged and turned into Interstitial.Unknown, so each fetch calls onLoaded
     * exactly once.
     */
    private fun getInterstitial(onLoaded: (Interstitial) -> Unit) {
        viewModelScope.launch {
            getInterstitial.execute()
                .onFailure {
                    Timber.e(it)
                    onLoaded(Interstitial.Unknown)
                }
                .onSuccess {
                    onLoaded(it)
                }

        }
    }

    /**
     * Hidden and Show switch visibility, and Show's isSqueeze tells which event showed the card.
     * Destroy ends the card and can hand over a video to play; gotoNext defaults to true and
     * refreshNfy to false.
     */
    sealed class ViewState {
        object Hidden : ViewState()
        data class Show(val isSqueeze: Boolean) : ViewState()
        data class Destroy(
            val video: Video?,
            val gotoNext: Boolean = true,
            val refreshNfy: Boolean = false
        ) : ViewState()
    }
}
