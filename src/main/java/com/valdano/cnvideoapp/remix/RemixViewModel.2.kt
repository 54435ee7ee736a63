/*
 * Resolves its collaborators from the Kodein container reachable from the application, each one
 * lazily through its property delegate. It also holds private MutableLiveData holders for shows,
 * videos, loading flags, seek time and activity state, plus enums for animation kinds, remix
 * steps, activity and attach states. WatchTimer is an inner class that shares the view model's
 * analytics interactor. It adds up rounded seconds between start and stop calls, but only after
 * enable, and track sends the total and clears it.
 */
package com.valdano.cnvideoapp.remix

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.model.AnalyticsPage
import app.model.Show
import app.model.Video
import com.valdano.cnvideoapp.domain.interactor.MarkShowStuntModelClickedInteractor
import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor
import com.valdano.cnvideoapp.domain.interactor.SetNotificationStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.IncreaseVisitInteractor
import com.valdano.cnvideoapp.domain.interactor.ShowStatesInteractor
import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor
import com.valdano.cnvideoapp.domain.interactor.VisitStateInteractor
import com.valdano.cnvideoapp.domain.interactor.SetPlayStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.GetLikedShowsInteractor
import com.valdano.cnvideoapp.domain.interactor.FeaturedBingeShowUseCase
import com.valdano.cnvideoapp.domain.interactor.BingeGameAssetsUseCase
import com.valdano.cnvideoapp.domain.interactor.GetNewShowInteractor
import com.valdano.cnvideoapp.domain.interactor.EditMixlistShowsUseCase
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticatedInteractor
import com.valdano.cnvideoapp.domain.interactor.auth.LogoutInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixPlaylistInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixCurrentVideoInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixPlaylistUpdater
import com.valdano.cnvideoapp.domain.interactor.remix.RemixShowHeaderFeedUseCase
import com.valdano.cnvideoapp.domain.interactor.remix.SelectedShowHeaderUseCase
import com.valdano.cnvideoapp.domain.interactor.remix.RemixVideoPlaybackUseCase
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoWatchedInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoWatchedInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.AdvanceRemixPlaylistInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.PlayRemixItemInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixShowHeaderInteractor
import I3.closestDI
import kotlin.math.roundToInt
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Extends AndroidViewModel, so it receives the Application, which also serves as the context for
 * the DI lookup below.
 */
class RemixViewModel(application: Application) : AndroidViewModel(application), DIAware {
    /**
     * Every by instance() property below reads from this container, so the application must expose
     * it before any of those properties is first read.
     */
    override val di by closestDI {
        application
    }

    // Data
    private val remixShowHeaderFeedUseCase: RemixShowHeaderFeedUseCase by instance()
    /**
     * Each delegate resolves its binding by type on first read, not at construction, so a missing
     * binding surfaces only when that property is used.
     */
    private val remixLoader: RemixShowHeaderInteractor by instance()
    private val remixPlaylistUpdater: RemixPlaylistUpdater by instance()
    private val playNfYPlaylistVideo: PlayRemixItemInteractor by instance()
    private val analyticsTracker: AdvanceRemixPlaylistInteractor by instance()
    private val markVideoAsWatched: MarkVideoWatchedInteractor by instance()
    private val headerState: MarkIntroVideoWatchedInteractor by instance()
    private val setStateBasedPlayLazy: SetPlayStatusInteractor by instance()
    private val videoInteractor: VisitStateInteractor by instance()
    private val setVisitStateLazy: IncreaseVisitInteractor by instance()
    /**
     * WatchTimer sends its time-spent event through this instance.
     */
    private val analyticsInteractor: LogAnalyticsEventInteractor by instance()
    private val loginInteractor: GetShowByIdInteractor by instance()
    private val privacyInteractor: SetNotificationStatusInteractor by instance()
    private val editMixInteractor: GetLikedShowsInteractor by instance()
    private val featuredBingeShow: FeaturedBingeShowUseCase by instance()
    private val characterInteractor: BingeGameAssetsUseCase by instance()
    private val currentPlayingSeriesTitleId: RemixPlaylistInteractor by instance()
    private val remixSaveInteractor: SelectedShowHeaderUseCase by instance()
    private val editMixlistShowsUseCase: EditMixlistShowsUseCase by instance()
    private val newShow: GetNewShowInteractor by instance()
    private val showStatesInteractor: ShowStatesInteractor by instance()
    private val currentPlayingVideo: RemixCurrentVideoInteractor by instance()
    private val authInteractor: IsAuthenticatedInteractor by instance()
    private val authSessionInteractor: LogoutInteractor by instance()
    private val injectAndPlayVideo: RemixVideoPlaybackUseCase by instance()
    private val markShowModelClicked: MarkShowStuntModelClickedInteractor by instance()
    /**
     * Bound by the "isPhone" tag as well as the type, since the lookup needs more than the type to
     * tell one Boolean binding from another.
     */
    private val deviceInfo: Boolean by instance(tag = "isPhone")

    // LiveData
    private val editMixShowsLiveData = MutableLiveData<List<Show>>()
    private val currentVideoLiveData = MutableLiveData<Video>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val editMixShowsList = MutableLiveData<List<Show>>()
    /**
     * The nullable element type lets observers receive an explicit null Show, which differs from
     * the unset state only if code distinguishes a posted null.
     */
    private val nfyFeaturedBingeShow = MutableLiveData<Show?>()
    private val resetIntervalTimer = MutableLiveData<Boolean>()
    private val attachLiveData = MutableLiveData<Boolean>()
    private val currentPlayingVideo2 = MutableLiveData<Video>()
    private val seekTime = MutableLiveData<Int>()
    private val selectedVideo = MutableLiveData<Video>()
    private val showRedeployFab = MutableLiveData<Boolean>()
    private val forceUpdate = MutableLiveData<Int>()
    private val analyticsLiveData = MutableLiveData<String>()
    /**
     * Created without an initial value, so its value reads null until one of the two ActivityState
     * constants is set.
     */
    private val activityState = MutableLiveData<ActivityState>()
    private val isLoading = MutableLiveData<Boolean>()

    enum class SlideAnimation {
        SLIDE_UP,
        SLIDE_RIGHT_LEFT,
        NOTHING
    }

    /**
     * Constants keep this declaration order in values() and ordinal, so reordering changes any
     * code that relies on either.
     */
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
        COMPLETED_START_VIDEO
    }

    enum class ActivityState {
        ACTIVE,
        INACTIVE
    }

    enum class AttachState {
        ATTACHED,
        DETACHED
    }

    // Sums the whole seconds that pass while enabled and reports them as a mix time-spent event.
    inner class WatchTimer {
        /**
         * While false, start and stop return at once, so time counts only between enable and
         * disable.
         */
        private var enabled: Boolean = false
        /**
         * Set at construction but overwritten by the start call inside enable, so the first
         * counted interval begins at enable.
         */
        private var startTimeMillis: Long = System.currentTimeMillis()
        /**
         * Holds whole seconds summed across intervals and is cleared only by track.
         */
        private var accumulatedSeconds = 0

        /**
         * Sets the flag before calling start, because start would otherwise return without
         * resetting the start time.
         */
        fun enable() {
            enabled = true
            start()
        }

        /**
         * Calls stop before clearing the flag so the running interval is still added; in the
         * reverse order stop would return early and drop it.
         */
        fun disable() {
            stop()
            enabled = false
        }

        fun start() {
            if (!enabled) return
            startTimeMillis = System.currentTimeMillis()
        }

        /**
         * Rounds to the nearest second and restarts the interval at the current time, so repeated
         * stop calls do not count the same span twice. For example, 2,600 ms adds 3, while 400 ms
         * rounds to 0 and is lost.
         */
        fun stop() {
            if (!enabled) return
            val diffSecs = (System.currentTimeMillis() - startTimeMillis) / 1000.0
            accumulatedSeconds += diffSecs.roundToInt()
            startTimeMillis = System.currentTimeMillis()
        }

        /**
         * Folds in the current interval, sends the total only when it is nonzero, then clears it.
         * For example, intervals of 3 and 5 seconds send 8.0. Seconds counted before a disable are
         * still sent here.
         */
        fun track() {
            stop()
            accumulatedSeconds.takeIf { it != 0 }?.let {
                analyticsInteractor.sent(AnalyticsPage.InteractionPage.MixTimeSpent(it.toDouble()))
            }
            accumulatedSeconds = 0
        }
    }

    /**
     * Built on first access by Kotlin's lazy, which synchronises initialisation by default.
     */
    private val configLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * A plain list, so changes to it notify no observers.
     */
    private val editMixShowChanges = mutableListOf<Any>()

    /**
     * Being an inner class, the timer reaches analyticsInteractor through this view model; that
     * interactor is resolved only when track first sends.
     */
    private val watchTimer = WatchTimer()

    private val loginLiveData = MutableLiveData<Show?>()
    private val allShowsLiveData = MutableLiveData<String>()
    private val dialogLiveData = MutableLiveData<Destination>()

    /**
     * Back is an object, so it is a single instance and can be matched by identity in a when on
     * Destination.
     */
    sealed class Destination {
        object Back : Destination()
    }
}
