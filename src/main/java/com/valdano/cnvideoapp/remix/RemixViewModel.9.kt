/*
 * Remix-screen view model that holds the screen's step, animation and value types, measures time
 * spent in a mix and reports it as analytics. It runs remix interactors in `viewModelScope` to
 * fetch the current video and to mark videos or intro videos watched, and it logs failures with
 * Timber instead of passing them on. Interactors and the analytics tracker come from the retained
 * Kodein container, while the other services are `@Inject` lateinit fields that must be set before
 * use.
 */
package com.valdano.cnvideoapp.remix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.AnalyticsPage
import app.model.RemixPlaylistVideos
import app.model.Video
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoWatchedInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoWatchedInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixCurrentVideoInteractor
import com.valdano.cnvideoapp.remix.editmix.MixEditView
import java.lang.System.currentTimeMillis
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.retainedKodein
import org.kodein.di.generic.instance
import timber.log.Timber

class RemixViewModel : ViewModel(), KodeinAware {

    /**
     * Supplies the instances resolved by the `by instance()` properties below.
     */
    override val kodein: Kodein by retainedKodein()

    enum class RemixStep {
        START_INTRO,
        START_REVISIT,
        NFY_POPUP_MODEL,
        START_REVISIT_INITIALIZED,
        START_EDIT_MIX,
        SAVE_STATES,
        SAVE_STATES_COMPLETED,
        CANCELLED,
        NFY_SLIDE_UP,
        NFY_ROLL_OUT,
        INTRO_SLIDE_IN_VIDEO_TILES,
        COMPLETED,
        COMPLETED_START_VIDEO,
    }

    enum class SlideAnimation {
        SLIDE_UP,
        SLIDE_RIGHT_LEFT,
        NOTHING
    }

    enum class ActivityState {
        ACTIVE,
        INACTIVE
    }

    data class VideoPlaylistVO(
            val list: RemixPlaylistVideos,
            val anim: SlideAnimation = SlideAnimation.NOTHING)

    /**
     * By default the value has no tiles to animate, is not a deep link and has no intro.
     */
    data class EditMixIntroVO(
            val stage: RemixStep,
            val type: MixEditView.Mode,
            val toBeAnimated: List<RemixPlaylistVideos.PlaylistVideo> = mutableListOf(),
            val isDeeplink: Boolean = false,

            val hasIntro: Boolean = false
    )

    sealed class Destination {
        object Back : Destination()
    }

    data class AuthStatus(val isAuthenticated: Boolean, val providerLogo: String?, val clickThroughUrl: String?)

    data class RemixVideoData(val video: Video, val isAutoPlay: Boolean, val isFromNfy: Boolean)

    private var enableRemixSlideAnimation = false
    private var autoplayVideo : Boolean = false

    /**
     * `WatchTimer` is an inner class, so it can report through this view model's `sentAnaytics`.
     */
    val timer = WatchTimer()

    @Inject
    lateinit var getShowTitleByIdInteractor: GetShowTitleByIdInteractor

    private val markVideoAsWatched: MarkVideoWatchedInteractor by instance()

    private val markIntroVideoAsWatched: MarkIntroVideoWatchedInteractor by instance()

    private val getCurrentPlayingVideo: RemixCurrentVideoInteractor by instance()

    @Inject
    lateinit var videoLicensingService: VideoLicensingService

    private var indexRemixVideoWasDeepLinkedTo : Int ?= null

    /**
     * Adds up whole seconds over start/stop intervals, but only while enabled; `start`, `stop` and
     * the accumulation are no-ops when disabled.
     */
    inner class WatchTimer {
        private var enabled = false
        private var startTimeMillis : Long = currentTimeMillis()
        private var accumulatedSeconds = 0

        /**
         * Calls `stop` before clearing the flag, because `stop` ignores calls once the timer is
         * disabled, so the open interval would otherwise be lost.
         */
        fun disable() {
            stop()
            enabled = false
        }

        /**
         * Sets the flag first because `start` returns early while the timer is disabled.
         */
        fun enable() {
            enabled = true
            start()
        }

        fun start() {
            if (!enabled) return
            startTimeMillis = currentTimeMillis()
        }

        fun stop() {
            if (!enabled) return
            // Each interval is rounded on its own. For example, 1499 ms adds 1 and 1500 ms adds 2,
            // while an interval under 500 ms adds 0.
            accumulatedSeconds += ((currentTimeMillis() - startTimeMillis) / 1000.0).roundToInt()
            // Restarting the clock keeps a second `stop` without a `start` from counting the same
            // interval twice.
            startTimeMillis = currentTimeMillis()
        }

        /**
         * Closes the open interval, sends `MixTimeSpent` only for a nonzero total, then resets the
         * total. If the timer is disabled, the stored total is still sent.
         */
        fun track() {
            stop()
            accumulatedSeconds.let { if (it != 0) it else null }
                    ?.let { sentAnaytics(AnalyticsPage.InteractionPage.MixTimeSpent(it)) }
            accumulatedSeconds = 0
        }
    }

    /**
     * Returns at once; `onSuccess` runs inside the coroutine only when the interactor succeeds,
     * and a failure is only logged.
     */
    private fun getCurrentPlayingVideo(onSuccess: (Video) -> Unit) {
        viewModelScope.launch {
            getCurrentPlayingVideo.execute().run {
                if (isSuccess) {
                    onSuccess.invoke(getOrThrow())
                }
                exceptionOrNull()?.let {
                    Timber.e(it)
                }
            }
        }
    }


    data class OverlayVisibility(val isVisible: Boolean = false, val doAnimate: Boolean = false)

    /**
     * The pair's first and second values go to `execute` as its first and second arguments.
     */
    private fun markIntroVideoAsWatched(shortDvid: Pair<String, String>) {
        viewModelScope.launch {
            markIntroVideoAsWatched.execute(shortDvid.first, shortDvid.second).run {
                exceptionOrNull()?.let { Timber.e(it) }
            }
        }
    }

    private val sentAnalytics: AnalyticsTracker by instance()
    fun sentAnaytics(event: AnalyticsPage) {
        sentAnalytics.sent(event)
    }

    /**
     * The same franchise string fills both `BingeGame` arguments.
     */
    fun stuntPopupModelTracker(franchise: String) {
        sentAnalytics.sent(AnalyticsPage.EventPage.BingeGame(franchise, franchise))
    }

    @Inject
    lateinit var remixRepository: RemixRepository

    private lateinit var editMixListLazy : MixEditView

    enum class AttachState {
        ATTACHED,
        DETACHED
    }

    private var authStatus: AuthStatus? = null

    /**
     * Overload that passes a no-op completion callback.
     */
    private fun markVideoAsWatched(longDvid: String) =
            markVideoAsWatched(longDvid) {}

    // The callback runs once the request has finished, whether it succeeded or not.
    private fun markVideoAsWatched(longDvid: String,
                                   onComplete: () -> Unit) {
        viewModelScope.launch {
            // A failed result is logged, not thrown, so `onComplete` is still reached.
            markVideoAsWatched.execute(longDvid).run {
                exceptionOrNull()?.let { Timber.e(it) }
            }
            onComplete()

        }
    }

    @Inject
    lateinit var getSessionInteractor: GetSessionInteractor

}
