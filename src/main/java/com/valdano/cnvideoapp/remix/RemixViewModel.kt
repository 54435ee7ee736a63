/*
 * Drives the mix screen as a view model: it resolves its use cases through Kodein, runs each call
 * in viewModelScope and publishes the results through MutableLiveData fields that the UI observes.
 * Data moves from the header list in remixShows, to the playlist of the selected item
 * (loadVideoTiles), into videoPlaylist and then currentPlayingVideo, with lockUI held during most
 * fetches. The intro, revisit and edit-mix flow is a small state machine kept in
 * showEditMixIntroList, and the UI moves its stage forward through the animation-finished methods.
 * resume is the entry point: its first call runs startup and later calls only refresh, while each
 * call starts the watch timer and checks authentication.
 */
package com.valdano.cnvideoapp.remix

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valdano.cnvideoapp.domain.interactor.EditMixlistShowsUseCase
import com.valdano.cnvideoapp.domain.interactor.FeaturedBingeShowUseCase
import com.valdano.cnvideoapp.domain.interactor.BingeGameAssetsUseCase
import com.valdano.cnvideoapp.domain.interactor.GetLikedShowsInteractor
import com.valdano.cnvideoapp.domain.interactor.GetNewShowInteractor
import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor
import com.valdano.cnvideoapp.domain.interactor.VisitStateInteractor
import com.valdano.cnvideoapp.domain.interactor.MarkShowStuntModelClickedInteractor
import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor
import com.valdano.cnvideoapp.domain.interactor.SetNotificationStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.SetPlayStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.IncreaseVisitInteractor
import com.valdano.cnvideoapp.domain.interactor.ShowStatesInteractor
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
import app.model.AnalyticsPage
import app.model.AnalyticsPage.InteractionPage.MixTimeSpent
import app.model.GameAssets
import app.model.RemixPlaylistVideos
import app.model.RemixPlaylistVideos.RemixPlaylistVideo
import app.model.SelectableItem
import app.model.Show
import app.model.ShowState
import app.model.User
import app.model.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.remix.editmix.MixEditView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import com.valdano.cnvideoapp.breadcrumbs.likesStateChanged
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import timber.log.Timber
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import kotlin.math.roundToInt

/**
 * Each private use case is a Kodein instance() delegate, so it is resolved from the application's
 * DI container on first access, not when the view model is built.
 */
class RemixViewModel(application: Application) : AndroidViewModel(application), DIAware {

    /**
     * closestDI(application) takes the container from the Application, so every delegate below
     * shares the application-level bindings.
     */
    override val di: DI by closestDI(application)

    /**
     * Read by getRemixHeaderList, whose result feeds remixShows through loadRemixShows.
     */
    private val getRemixHeaderList: RemixShowHeaderFeedUseCase by instance()
    private val selectRemixHeader: RemixShowHeaderInteractor by instance()
    /**
     * Fetches the playlist for a series, a show or the mix; getNfyPlaylist and checkIntro both
     * call it.
     */
    private val getNfYPlaylist: RemixPlaylistUpdater by instance()
    private val playNfYPlaylistVideo: PlayRemixItemInteractor by instance()
    private val nextNfYPlaylistVideo: AdvanceRemixPlaylistInteractor by instance()
    private val markVideoAsWatched: MarkVideoWatchedInteractor by instance()
    private val markIntroVideoAsWatched: MarkIntroVideoWatchedInteractor by instance()
    private val setStateBasedPlay: SetPlayStatusInteractor by instance()
    private val getVisitState: VisitStateInteractor by instance()
    private val setVisitState: IncreaseVisitInteractor by instance()
    private val sentAnalytics: LogAnalyticsEventInteractor by instance()
    private val getShowById: GetShowByIdInteractor by instance()
    private val setShowNotificationState: SetNotificationStatusInteractor by instance()
    private val getLikedShows: GetLikedShowsInteractor by instance()
    private val getFeaturedBingeShow: FeaturedBingeShowUseCase by instance()
    private val getGameAssets: BingeGameAssetsUseCase by instance()
    /**
     * Despite its type name, it is read only to get the series title id used by startLoadingData's
     * edit-mix branch.
     */
    private val getCurrentPlayingSeriesTitleId: RemixPlaylistInteractor by instance()
    private val getSelectedRemixHeader: SelectedShowHeaderUseCase by instance()
    private val getEditMixList: EditMixlistShowsUseCase by instance()
    private val getNewShow: GetNewShowInteractor by instance()
    private val updateShowStates: ShowStatesInteractor by instance()
    private val getCurrentPlayingVideo: RemixCurrentVideoInteractor by instance()
    private val isAuthenticated: IsAuthenticatedInteractor by instance()
    private val logout: LogoutInteractor by instance()
    private val injectAndPlayVideo: RemixVideoPlaybackUseCase by instance()
    private val markShowModelClicked: MarkShowStuntModelClickedInteractor by instance()
    /**
     * Bound under the "isPhone" tag in the container; it is resolved lazily like the use cases.
     */
    val isPhone: Boolean by instance(tag = "isPhone")

    val gameAssetsState: MutableLiveData<HashMap<String, String>> = MutableLiveData()
    val state: MutableLiveData<ActivityState> = MutableLiveData()
    val authStatus: MutableLiveData<AuthStatus> = MutableLiveData()
    val likedShowsState: MutableLiveData<List<String>> = MutableLiveData()
    val playerAttachedState: MutableLiveData<AttachState> = MutableLiveData()
    /**
     * Set only by setCurrentPlayingVideo, and only after a video has been fetched, so it lags
     * behind videoPlaylist.
     */
    val currentPlayingVideo: MutableLiveData<RemixVideoData> = MutableLiveData()
    val currentPlayingSeriesTitleId: MutableLiveData<String> = MutableLiveData()
    val editMixShowsList: MutableLiveData<List<Show>> = MutableLiveData()
    private val gameAssetsLiveData: MutableLiveData<HashMap<String, String>> = MutableLiveData()
    /**
     * Replaced on every setVideoPlaylist; its anim field tells the observer how to bring in the
     * new list.
     */
    val videoPlaylist: MutableLiveData<VideoPlaylistVO> = MutableLiveData()
    /**
     * Holds the mix watch-time state that the pause, resume and tracker methods below drive.
     */
    private val watchTimer = WatchTimer()
    val videoPlaylistActions: MutableLiveData<Destination> = MutableLiveData()
    /**
     * Posted with null when the featured show fetch fails, so observers must accept an empty
     * value.
     */
    val nfyFeaturedBingeShow: MutableLiveData<Show?> = MutableLiveData()
    /**
     * The header items, of which at most the first selected one decides which playlist
     * loadVideoTiles loads.
     */
    val remixShows: MutableLiveData<List<SelectableItem>> = MutableLiveData()
    val nfyFeaturedBingeGame: MutableLiveData<GameAssets> = MutableLiveData()
    /**
     * Holds the intro, revisit and edit-mix stage; null until startup or showEditMixIntroList
     * creates it, and every copy() on a null value keeps it null.
     */
    val showEditMixIntroList: MutableLiveData<EditMixIntroVO> = MutableLiveData()

    val overlayVisible: MutableLiveData<OverlayVisibility> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    val analyticsLiveData: MutableLiveData<AnalyticsPage?> = MutableLiveData()
    var backButtonPressed: Boolean = false

    private val dialogLiveData: MutableLiveData<Destination> = MutableLiveData()

    /**
     * Reset to 0 each time a new current video is published; set from outside through
     * setCurrentPlayingVideoProgress.
     */
    private var currentPlayingVideoProgress = 0L
    /**
     * Accumulates the whole seconds that pass while it is enabled and started,
     * and reports them as [MixTimeSpent] on [track].
     *
     * [enable] also starts timing, [disable] also stops it.
     */
    inner class WatchTimer {
        /**
         * While false, start and stop return at once, so time counts only between enable and
         * disable.
         */
        private var enabled = false
        /**
         * Assigned in init so that it always holds a time before the first stop.
         */
        private var startTimeMillis: Long
        /**
         * Whole seconds summed over several stop calls until track sends them and clears the sum.
         */
        private var accumulatedSeconds = 0
        fun enable() {
            enabled = true
            start()
        }

        fun disable() {
            stop()
            enabled = false
        }

        fun start() {
            if (!enabled) {
                return
            }
            startTimeMillis = System.currentTimeMillis()
        }

        fun stop() {
            if (!enabled) {
                return
            }
            // Rounds each span to the nearest second: 2600 ms adds 3, while 400 ms adds 0, so many
            // short spans can add nothing. The start time is reset so the next stop measures only
            // the time after this one.
            accumulatedSeconds += ((System.currentTimeMillis() - startTimeMillis) / 1000.0).roundToInt()
            startTimeMillis = System.currentTimeMillis()
        }

        fun track() {
            stop()
            // A total of zero sends no event; otherwise the total is reported in seconds as a
            // Double.
            accumulatedSeconds.takeIf { it != 0 }?.let { sentAnaytics(MixTimeSpent(it.toDouble())) }
            // Cleared whether or not an event was sent, so each second is reported at most once.
            accumulatedSeconds = 0
        }

        init {
            startTimeMillis = System.currentTimeMillis()
        }
    }

    // ---- Members merged from RemixViewModel.2.kt .. RemixViewModel.9.kt (the pieces stay left out) ----

    enum class RemixStep {
        /**
         * Set by startup on a first visit, together with MixEditView.Mode.INTRO.
         */
        START_INTRO,
        /**
         * Set by startup for a later first-run visit, with MixEditView.Mode.REVISIT, before data
         * loads.
         */
        START_REVISIT,
        /**
         * Set by afterCompleteStartPopup.
         */
        NFY_POPUP_MODEL,
        /**
         * Set by startup's onLoaded callback once the revisit playlist has been shown.
         */
        START_REVISIT_INITIALIZED,
        /**
         * Set by showEditMixIntroList when the edit list opens.
         */
        START_EDIT_MIX,
        /**
         * Set after edited show states were saved; hasIntro is filled from checkIntro at the same
         * time.
         */
        SAVE_STATES,
        /**
         * Set by startLoadingData once the playlist has arrived, which lets
         * editMixIntroAnimateToCenterFinished move on without waiting.
         */
        SAVE_STATES_COMPLETED,
        /**
         * Set when editing is cancelled, when nothing changed outside intro mode, or when saving
         * failed.
         */
        CANCELLED,
        /**
         * Set by editMixIntroAnimateToCenterFinished.
         */
        NFY_SLIDE_UP,
        /**
         * Set by introSlideInVideoTileFinished when no tiles are left to animate.
         */
        NFY_ROLL_OUT,
        /**
         * Set by introSlideInVideoTileFinished while toBeAnimated still holds tiles.
         */
        INTRO_SLIDE_IN_VIDEO_TILES,
        /**
         * Set when the roll-out ends, or when an unchanged intro save finds the intro is not
         * first.
         */
        COMPLETED,
        /**
         * Set by nfyPopupCompleted.
         */
        COMPLETED_START_VIDEO,
    }

    /**
     * SLIDE_UP is used by addIntroTile, SLIDE_RIGHT_LEFT by selectShowTile, and NOTHING by every
     * other playlist update.
     */
    enum class SlideAnimation {
        SLIDE_UP,
        SLIDE_RIGHT_LEFT,
        NOTHING
    }

    enum class ActivityState {
        ACTIVE,
        INACTIVE
    }

    enum class AttachState {
        ATTACHED,
        DETACHED
    }

    /**
     * A fresh instance is posted for every playlist change, so observers see each change even when
     * the list is equal.
     */
    data class VideoPlaylistVO(
            val list: RemixPlaylistVideos,
            val anim: SlideAnimation = SlideAnimation.NOTHING)

    /**
     * copy() is shallow, so every copy shares the same toBeAnimated list, and addIntroTile's
     * removeAt changes the list held by the current value.
     */
    data class EditMixIntroVO(
            val stage: RemixStep,
            val type: MixEditView.Mode,
            val toBeAnimated: MutableList<RemixPlaylistVideo> = mutableListOf(),
            val isDeeplink: Boolean = false,

            val hasIntro: Boolean = false
    )

    /**
     *   Actions posted to the video playlist; [Back] is sent when the overlay is hidden
     *   with navigation back requested.
     */
    sealed class Destination {
        /**
         * Posted to videoPlaylistActions by isOverlayVisible.
         */
        object Back : Destination()
    }

    /**
     * Built in checkAuthStatus; both strings are null when the user is signed out or no provider
     * is known.
     */
    data class AuthStatus(val isAuthenticated: Boolean, val providerLogo: String?, val clickThroughUrl: String?)

    /**
     * isFromNfy is true when the playlist that produced the video had no seriesTitleId.
     */
    data class RemixVideoData(val video: Video, val isAutoPlay: Boolean, val isFromNfy: Boolean)

    /**
     * Both flags default to false, which is the state isOverlayVisible(false) posts.
     */
    data class OverlayVisibility(val isVisible: Boolean = false, val doAnimate: Boolean = false)

    val controlsVisible = MutableLiveData<Boolean>()
    val tooltipCharacterImg = MutableLiveData<Show?>()
    /**
     * Set true at the start of most fetches and false once they finish.
     */
    val lockUI = MutableLiveData<Boolean>()
    /**
     * Holds at most one ShowState per show id, because onEditMixShowClicked removes earlier
     * entries first; it is sent to the back end by onEditMixSaveChangedClicked.
     */
    val editMixShowChanges: MutableList<ShowState> = mutableListOf()
    val launchGame = MutableLiveData<GameAssets>()
    /**
     * Set to false only by launchGame in this class.
     */
    val shouldVideoBePlaying = MutableLiveData<Boolean>()

    /**
     * Read by resume to choose between startup and refresh; also writable through setHasStarted.
     */
    var hasStarted: Boolean = false
        private set

    // (.3) Invokes the callback once, with the id or with null.
    private fun getCurrentPlayingSeriesTitleId(callback: (String?) -> Unit) {
        // The id is looked up in a coroutine, so the callback runs later, on the scope's
        // dispatcher.
        viewModelScope.launch {
            val id = getCurrentPlayingSeriesTitleId.execute()
            if (id.isSuccess) {
                // A null id becomes "" through orEmpty, so null, "" and whitespace-only ids all
                // reach the callback as null.
                when (id.getOrNull().orEmpty().isBlank()) {
                    true -> callback.invoke(null)
                    else -> callback.invoke(id.getOrNull())
                }
            }
            // A Result is either a success or a failure, so only one of the two branches calls the
            // callback.
            val error = id.exceptionOrNull()
            if (error != null) {
                Timber.w(error)
                callback.invoke(null)
            }
        }
    }

    // (.3) Invokes the callback once: with the show, or with null after a logged failure.
    private fun getNewShow(callback: (Show?) -> Unit) {
        viewModelScope.launch {
            // A successful result may still hold null, and that null is passed on as it is.
            val newshow = getNewShow.execute()
            if (newshow.isSuccess) {
                callback.invoke(newshow.getOrNull())
            }
            val error = newshow.exceptionOrNull()
            if (error != null) {
                Timber.w(error)
                callback.invoke(null)
            }
        }
    }

    // (.3) Passes on only a show whose isLiked is false.
    private fun getNewShowTooltip(callback: (Show?) -> Unit) {
        // Example: a show with isLiked true, or with no showProps at all, gives null, because null
        // == false is false.
        getNewShow { show ->
            callback.invoke(show?.takeIf { it.showProps?.isLiked == false })
        }
    }

    // (.3) A failed fetch is only logged and the callback is never called.
    private fun getNfyPlaylist(
        seriesTitleId: String?,
        showId: String?,
        isIntro: Boolean,
        isRevisit: Boolean,
        callback: (RemixPlaylistVideos?) -> Unit
    ) {
        viewModelScope.launch {
            // The callback runs before the lock is released, so any synchronous work it does still
            // sees lockUI true.
            lockUI.value = true
            val nfyPlaylist = getNfYPlaylist.execute(seriesTitleId, showId, isIntro, isRevisit)
            nfyPlaylist.exceptionOrNull()?.let { Timber.e(it) }
            // On success the callback gets getOrNull(), which can only be null if the use case
            // itself returned null.
            if (nfyPlaylist.isSuccess) callback.invoke(nfyPlaylist.getOrNull())
            lockUI.value = false
        }
    }

    // (.3) A failure only logs and skips the callback.
    private fun getRemixHeaderList(callback: (List<SelectableItem>) -> Unit, forceRefresh: Boolean) {
        viewModelScope.launch {
            lockUI.value = true
            val headerlist = getRemixHeaderList.execute(forceRefresh)
            headerlist.exceptionOrNull()?.let { Timber.e(it) }
            if (headerlist.isSuccess) {
                // getOrThrow cannot throw after the isSuccess check; items that are not
                // SelectableItem are dropped from the list.
                callback.invoke(headerlist.getOrThrow().filterIsInstance<SelectableItem>())
            }
            lockUI.value = false
        }
    }

    // (.4) Passes null when the header name is blank or could not be loaded.
    private fun getSelectedRemixNameAndCategory(callback: (Pair<String, Show.ShowCategory>?) -> Unit) {
        viewModelScope.launch {
            // Both a blank name and a failure become null, so callers send analytics with null
            // name and category.
            getSelectedRemixHeader.execute()
                .onSuccess { pair ->
                    callback(if (pair == null || pair.first.isBlank()) null else pair)
                }
                .onFailure { callback(null) }
        }
    }

    /**
     * The callback always runs: a failed lookup gives an empty name with ShowCategory.CARTOON.
     */
    private fun getShowNameAndCategoryById(showId: String, callback: (Pair<String, Show.ShowCategory>) -> Unit) {
        viewModelScope.launch {
            getShowById.execute(showId)
                .onSuccess { callback(it.name to it.category) }
                .onFailure { callback("" to Show.ShowCategory.CARTOON) }
        }
    }

    /**
     * On failure only the error is logged, so editMixShowsList keeps its previous value.
     */
    private fun getShows(callback: (List<Show>) -> Unit) {
        viewModelScope.launch {
            getEditMixList.execute()
                .onSuccess { callback(it) }
                .onFailure { Timber.e(it) }
        }
    }

    // (.4) The callback runs whether or not the video could be injected.
    private fun injectAndPlayVideo(video: Video, onComplete: () -> Unit) {
        viewModelScope.launch {
            injectAndPlayVideo.execute(video)
                .onFailure { Timber.e(it) }
            onComplete()
        }
    }

    // (.4) Loads the playlist of the currently selected header item; does nothing when none is selected.
    private fun loadVideoTiles(callback: (RemixPlaylistVideos) -> Unit, refresh: Boolean = false, next: Boolean = false) {
        // If no headers have loaded yet or none is selected, the callback never runs, and neither
        // does anything the caller chained after it.
        val items = remixShows.value ?: return
        val selected = items.firstOrNull { it.selected } ?: return
        // The mix header has no video list URL or show id, so both are passed as null.
        val videoListUrl = when (selected) {
            is SelectableItem.HeaderEntry -> null
            is SelectableItem.ShowEntry -> selected.videoListUrl
        }
        val showId = when (selected) {
            is SelectableItem.HeaderEntry -> null
            is SelectableItem.ShowEntry -> selected.showId
        }
        // Arguments are positional: videoListUrl fills seriesTitleId, refresh fills isIntro and
        // next fills isRevisit. The breadcrumb is recorded before the null check.
        getNfyPlaylist(videoListUrl, showId, refresh, next) {
            recordVideoTileScreenBreadcrumb(selected)
            if (it != null) callback(it)
        }
    }

    // (.4) Passes an empty string when logging out fails.
    private fun logout(callback: (String) -> Unit) {
        viewModelScope.launch {
            logout.execute()
                .onSuccess { callback(it) }
                .onFailure {
                    Timber.w(it)
                    callback("")
                }
        }
    }

    private fun markIntroVideoAsWatched(first: String, second: String) {
        // Packs the two ids into the Pair that the coroutine overload below expects.
        markIntroVideoAsWatched(Pair(first, second))
    }

    // (.4) Locks the UI while the next playlist video is requested.
    private fun nextNfYPlaylistVideo(callback: (RemixPlaylistVideos) -> Unit) {
        viewModelScope.launch {
            lockUI.value = true
            // The two handlers are exclusive, so the callback runs only with a playlist and the
            // lock is released either way.
            nextNfYPlaylistVideo.execute()
                .onFailure { Timber.e(it) }
                .onSuccess { callback(it) }
            lockUI.value = false
        }
    }

    // (.5)
    private fun playNfYPlaylistVideo(index: Int, onResult: (result: RemixPlaylistVideos) -> Unit) {
        viewModelScope.launch {
            lockUI.value = true
            // Plays the item at index and returns the updated playlist; an error leaves
            // videoPlaylist as it is.
            playNfYPlaylistVideo.execute(index).onFailure {
                Timber.e(it)
            }.onSuccess {
                onResult(it)
            }
            lockUI.value = false
        }
    }

    /**
     * Logs the selected header's name at debug level: a null id logs nothing, and a failed lookup
     * logs an empty name.
     */
    private fun recordHeaderItemSelectedBreadcrumb(headerId: String?) {
        try {
            headerId ?: return
            getShowNameAndCategoryById(headerId) { (showName, _) ->
                Timber.d("header selected: $showName")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only show entries are looked up; the mix header entry records nothing.
     */
    private fun recordVideoTileScreenBreadcrumb(selectableItem: SelectableItem) {
        try {
            when (selectableItem) {
                is SelectableItem.ShowEntry -> getShowNameAndCategoryById(selectableItem.showId) { (showName, _) ->
                    Timber.d("video tiles: $showName")
                }
                is SelectableItem.HeaderEntry -> {}
            }
        } catch (e: Exception) {
        }
    }

    private fun recordsLikedStateBreadcrumbs(breadcrumb: String) {
        viewModelScope.launch {
            // Liked show names are joined with commas, for example "A,B", and attached to the
            // given breadcrumb label.
            getLikedShows.execute().onSuccess { shows ->
                Breadcrumb.State.likesStateChanged(breadcrumb, shows.joinToString(",") { it.name })
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    /**
     * Suspends until the states are stored, so callers get the Result in the same coroutine.
     */
    private suspend fun saveChanges(list: List<ShowState>): Result<Unit> = updateShowStates.execute(list)

    private fun selectRemixHeader(headerId: String?, onResult: (result: List<SelectableItem>) -> Unit) {
        viewModelScope.launch {
            lockUI.value = true
            // On success the lock is released before onResult runs, so the reload that onResult
            // starts can take the lock again.
            selectRemixHeader.execute(headerId).onFailure {
                Timber.e(it)
            }.onSuccess { list ->
                lockUI.value = false
                onResult(list.filterIsInstance<SelectableItem>())
            }
            lockUI.value = false
        }
    }

    // (.6)
    private fun setCurrentPlayingVideo(
        restartEpisode: Boolean,
        shouldAutoPlay: Boolean,
        isRemixPlaylist: Boolean
    ) {
        getCurrentPlayingVideo { video ->
            var videoToPlay = video

            // Example: restartEpisode false with an EPISODE keeps its progress; a MOVIE always
            // restarts from 0 whatever the flag is.
            val isEpisode = restartEpisode && video.type == Video.VideoType.EPISODE
            val isMovie = video.type == Video.VideoType.MOVIE

            if (isEpisode || isMovie) {
                // copy() leaves the cached video untouched and changes only the value that is
                // published.
                videoToPlay = video.copy(progress = 0L)
            }

            // The progress is reset before publishing, so progress reported for the old video does
            // not carry over.
            currentPlayingVideoProgress = 0L
            currentPlayingVideo.value = RemixVideoData(videoToPlay, shouldAutoPlay, isRemixPlaylist)
        }
    }

    private fun setIncreaseVisitState() {
        viewModelScope.launch {
            // The visit count is increased without waiting; a failure is only logged.
            val result = setVisitState.execute()
            if (result.isFailure) {
                Timber.e(result.exceptionOrNull())
            }
        }
    }

    private fun setVideoPlaylist(
        playlist: RemixPlaylistVideos,
        restartEpisode: Boolean = false,
        shouldAutoPlay: Boolean = true,
        animation: SlideAnimation = SlideAnimation.NOTHING
    ) {
        // The playlist is published at once, while the current video follows later through an
        // asynchronous fetch.
        videoPlaylist.value = VideoPlaylistVO(
            list = playlist,
            anim = animation
        )
        // A playlist without a seriesTitleId is treated as the mix, and that becomes
        // RemixVideoData.isFromNfy.
        setCurrentPlayingVideo(restartEpisode, shouldAutoPlay, playlist.seriesTitleId == null)
    }

    /**
     * Force-reloads the headers, then loads the selected item's tiles, holds back the first ones
     * for the intro animation and moves the stage to SAVE_STATES_COMPLETED. forceReload is passed
     * as loadVideoTiles's next flag. onLoaded runs only when the playlist arrives.
     */
    private fun startLoadingData(onLoaded: (() -> Unit)? = null, forceReload: Boolean = false) {
        loadTooltipCharacterImage()
        // The tooltip image loads alongside the headers, not after them.
        loadRemixShows(true) {
            loadVideoTiles({ playlist ->
                val filteredList = playlist.videoList.filter {
                    it.video.type != Video.VideoType.INTRO
                }.toMutableList()

                // Example: in INTRO mode with 10 non-intro videos, the first 4 go to toBeAnimated
                // and 6 are shown; REVISIT holds back 3; any other mode holds back none.
                val numberOfFirstItems: Int = when (showEditMixIntroList.value?.type) {
                    MixEditView.Mode.INTRO -> 4
                    MixEditView.Mode.REVISIT -> 3
                    else -> 0
                }

                // In EDIT_MIX mode the playlist is published only after the series title id comes
                // back, so the stage below changes first.
                if (showEditMixIntroList.value?.type == MixEditView.Mode.EDIT_MIX) {
                    val currentVideo = currentPlayingVideo.value?.video
                    // currentVideo was read before this call, so it is the video that was playing
                    // when loading began.
                    getCurrentPlayingSeriesTitleId { seriesTitleId ->
                        startLoadingDataHeaders(playlist, filteredList, currentVideo, seriesTitleId)
                    }
                    showEditMixIntroList.apply {
                        value = value?.copy(
                            stage = RemixStep.SAVE_STATES_COMPLETED,
                            toBeAnimated = arrayListOf()
                        )
                    }
                } else {
                    // take and drop split the list by the same count, so no tile is lost or
                    // repeated.
                    val firstList = filteredList.take(numberOfFirstItems).toMutableList()
                    val secondList =
                        filteredList.drop(numberOfFirstItems).toMutableList()
                    // Only the remaining tiles are shown now; addIntroTile later moves the
                    // held-back ones in.
                    setVideoPlaylist(playlist.copy(videoList = secondList))
                    showEditMixIntroList.apply {
                        value = value?.copy(
                            stage = RemixStep.SAVE_STATES_COMPLETED,
                            toBeAnimated = firstList
                        )
                    }
                }

                // Cleared as soon as the playlist arrives, even while the edit-mix branch is still
                // waiting on its own callbacks.
                isLoading.value = false
                onLoaded?.invoke()
            }, false, forceReload)
        }
    }

    private fun startLoadingDataHeaders(
        playlist: RemixPlaylistVideos,
        list: MutableList<RemixPlaylistVideo>,
        currentVideo: Video?,
        seriesTitleId: String?
    ) {
        // With a series id the filtered list is shown as it is; without one the headers are
        // fetched again, without forcing a reload, to find the playing show.
        if (seriesTitleId == null) {
            getRemixHeaderList({
                startLoadingDataHeaderResult(it, currentVideo, seriesTitleId, playlist, list)
            }, false)
        } else {
            setVideoPlaylist(playlist.copy(videoList = list))
        }
    }

    private fun startLoadingDataHeaderResult(
        result: List<SelectableItem>,
        currentVideo: Video?,
        seriesTitleId: String?,
        playlist: RemixPlaylistVideos,
        list: MutableList<RemixPlaylistVideo>
    ) {
        val findSelectedShow =
            result.firstOrNull { item -> item is SelectableItem.ShowEntry && currentVideo?.showId == item.showId }
        // When the playing show is among the header entries, its video is injected and played
        // first, and its tile is selected. Otherwise the plain playlist is shown.
        if (findSelectedShow != null) {
            // currentVideo!! relies on the match having been found through currentVideo's showId.
            // The tile is selected only after the injection finishes.
            injectAndPlayVideo(currentVideo!!) { selectShowTile((findSelectedShow as SelectableItem.ShowEntry).showId, false) }
        } else {
            setVideoPlaylist(playlist.copy(videoList = list))
        }
    }

    /**
     * Used by setShowPushnotificationsEnabled; on success the tile is selected again, which
     * reloads the headers and the tiles.
     */
    private fun updateNotificationState(showId: String, isEnabled: Boolean) {
        viewModelScope.launch {
            val result = setShowNotificationState.execute(showId, isEnabled)
            if (result.isSuccess) {
                selectShowTile(showId, false)
            }
            if (result.isFailure) {
                Timber.e(result.exceptionOrNull())
            }
        }
    }

    private fun updateShowStates(states: List<ShowState>, onUpdated: () -> Unit) {
        viewModelScope.launch {
            val result = updateShowStates.execute(states)
            // onUpdated runs only on success; a failure is not logged.
            if (result.isSuccess) {
                onUpdated()
            }
        }
    }

    fun activate() {
        state.value = ActivityState.ACTIVE
    }

    fun addClosedGameStuntPopupKey(key: String) {
        // Passes the key straight to the game assets use case.
        getGameAssets.addClosedGameStuntPopupKey(key)
    }

    // Moves the last tile waiting for animation to the top of the playlist
    fun addIntroTile() {
        val introState = showEditMixIntroList.value
        // Example: toBeAnimated [a, b, c, d] gives d first, then c above it, and so on; after four
        // calls the top of the list reads a, b, c, d, each insert sliding up.
        if (introState != null && introState.toBeAnimated.isNotEmpty()) {
            // removeAt changes the list shared with every copy of the intro state.
            val tile = introState.toBeAnimated.removeAt(introState.toBeAnimated.size - 1)
            // Does nothing if no playlist has been published yet.
            videoPlaylist.value = videoPlaylist.value?.let { state ->
                val videos = state.list.videoList.toMutableList()
                videos.add(0, tile)
                state.copy(
                    list = state.list.copy(videoList = videos),
                    anim = SlideAnimation.SLIDE_UP
                )
            }
        }
    }

    fun afterCompleteStartPopup() {
        showEditMixIntroList.apply {
            // Stays null if no intro state exists yet.
            value = value?.copy(stage = RemixStep.NFY_POPUP_MODEL)
        }
    }

    // (.7)
    fun getEditMixShows() {
        // Publishes the edit-mix show list only when the fetch succeeds.
        getShows { editMixShowsList.value = it }
    }

    fun isOverlayVisible(visible: Boolean, doAnimate: Boolean = false) {
        // A new value is always posted, even when visibility did not change.
        overlayVisible.value = OverlayVisibility(visible, doAnimate)
        // Back is sent only when the overlay is hidden with animation; showing it never
        // navigates.
        if (!visible && doAnimate) videoPlaylistActions.value = Destination.Back
    }

    fun loadFeaturedBingeShow() {
        viewModelScope.launch {
            val gameAssets = getGameAssets.execute()
            // A valid game takes priority: when one exists the featured show is not requested at
            // all.
            if (gameAssets.isValid()) {
                nfyFeaturedBingeGame.value = gameAssets
                return@launch
            }
            val result = getFeaturedBingeShow.execute()
            result.onSuccess {
                nfyFeaturedBingeShow.value = it
            }
            result.onFailure {
                Timber.i("States = Error $it")
                // Posted with null so that observers stop showing an earlier featured show.
                nfyFeaturedBingeShow.value = null
            }
        }
    }

    fun loadRemixShows(reload: Boolean, success: () -> Unit) {
        // success runs only after a successful fetch; a failure leaves remixShows and the callback
        // untouched.
        getRemixHeaderList({ list ->
            remixShows.value = list
            success()
        }, reload)
    }

    fun introSlideInVideoTileFinished() {
        val value = showEditMixIntroList.value
        if (value != null) {
            // A new value is posted even when the stage stays the same, so each finished slide
            // starts the next one.
            if (value.toBeAnimated.isNotEmpty()) showEditMixIntroList.value =
                    showEditMixIntroList.value?.copy(stage = RemixStep.INTRO_SLIDE_IN_VIDEO_TILES)
            else showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = RemixStep.NFY_ROLL_OUT)
        }
    }

    fun markVideoAsWatched() {
        val playingItem = currentPlayingVideo.value
        // Does nothing while no video is playing.
        if (playingItem != null) {
            // Intro videos are marked with both the intro content id and the media id; other
            // videos use the media id alone.
            if (playingItem.video.type == Video.VideoType.INTRO)
                markIntroVideoAsWatched(
                        playingItem.video.introVideoContentId,
                        playingItem.video.mediaId
                )
            else
                markVideoAsWatched(
                        playingItem.video.mediaId
                )
        }
    }

    fun attachPlayer() {
        playerAttachedState.value = AttachState.ATTACHED
    }

    fun detachPlayer() {
        playerAttachedState.value = AttachState.DETACHED
    }

    fun deactivate() {
        state.value = ActivityState.INACTIVE
    }

    fun loadTooltipCharacterImage() {
        getNewShowTooltip {
            // A null result clears the image, for example when the new show is already liked.
            tooltipCharacterImg.value = it
        }
    }

    fun nextVideoTile() {
        // The next video's playlist is shown with default options: no episode restart and autoplay
        // on.
        nextNfYPlaylistVideo { setVideoPlaylist(it) }
    }

    /**
     * The signed-in provider's logo opens the provider's own page, when it gave one.
     */
    fun loginProviderClicked() {
        val url = authStatus.value?.clickThroughUrl
        // Null or blank URLs open nothing.
        if (url.isNullOrBlank()) return
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // context, not from an Activity.
        getApplication<android.app.Application>().startActivity(
                Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun loginClicked(forced: Boolean) {
        // Sends a local broadcast with the "loginDialog" action; whichever receiver listens for it
        // decides how to show the login UI.
        LocalBroadcastManager.getInstance(getApplication<android.app.Application>())
                .sendBroadcast(Intent("loginDialog"))
    }

    fun checkAuthStatus(retry: Boolean) {
        viewModelScope.launch {
            val result = isAuthenticated.execute()
            result.onSuccess { data ->
                if (data == null) return@onSuccess
                // The shared AuthenticationStatus object is updated on every successful check,
                // whether or not the state changed.
                AuthenticationStatus.isAuthenticated = data.isAuthenticated
                AuthenticationStatus.provider = data.provider?.let {
                    // A missing cobrand image becomes an empty string, and the third field is
                    // always empty.
                    AuthenticationStatus.ProviderMetaData(
                            it.clickthroughUrl,
                            it.cobrandImage ?: "",
                            "",
                            it.displayName,
                            it.mvpdId,
                            it.isPrimary
                    )
                }
                Timber.d("provider=${AuthenticationStatus.provider}")

                // Observers are told only on the first check or when signed-in state flips; a
                // provider change alone is not posted.
                if (authStatus.value == null ||
                        authStatus.value?.isAuthenticated != data.isAuthenticated) {
                    authStatus.value =
                            if (AuthenticationStatus.isAuthenticated && AuthenticationStatus.provider != null) {
                                AuthStatus(
                                        AuthenticationStatus.isAuthenticated,
                                        AuthenticationStatus.provider?.providerLogoUrl,
                                        AuthenticationStatus.provider?.clickthroughUrl ?: ""
                                )
                            } else AuthStatus(AuthenticationStatus.isAuthenticated, null, null)

                    // With retry set, data is refreshed only when the signed-in state actually
                    // changed.
                    if (retry) {
                        refresh(true, true)
                    }
                }
            }
            result.onFailure {
                Timber.e(it)
            }
        }
    }

    // Reports whether the intro video is the first entry of the playlist.
    fun checkIntro(finished: (Boolean) -> Unit) {
        // The lock is taken before the coroutine starts, so the UI locks at once, and it is
        // released before finished runs.
        lockUI.value = true
        viewModelScope.launch {
            // All-null and false arguments request the default playlist, with no series or show.
            val result = getNfYPlaylist.execute(null, null, false, false)
            lockUI.value = false
            result.onFailure {
                Timber.w(it)
                finished(false)
            }
            result.onSuccess { playlist ->
                finished(playlist.videoList.indexOfFirst { it.video.type == Video.VideoType.INTRO } == 0)
            }
        }
    }

    fun onEditMixCancelClicked() {
        // Leaves the pending edits in editMixShowChanges; editMixShowChangesClear empties them.
        showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = RemixStep.CANCELLED)
    }

    fun nfyPopupCompleted() {
        showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = RemixStep.COMPLETED_START_VIDEO)
    }

    fun editMixShowChangesClear() {
        editMixShowChanges.clear()
    }

    fun editMixIntroAnimateNfYSlideUpFinsihed() {
        // Finishing the slide-up is handled the same way as finishing a tile slide.
        introSlideInVideoTileFinished()
    }

    fun editMixIntroAnimateToCenterFinished() {
        // If the data is already loaded the stage moves on at once; otherwise it moves to
        // NFY_SLIDE_UP after 100 ms whatever the stage is by then.
        if (showEditMixIntroList.value?.stage == RemixStep.SAVE_STATES_COMPLETED)
            showEditMixIntroList.value =
                    showEditMixIntroList.value?.copy(
                            stage = RemixStep.NFY_SLIDE_UP
                    )
        else viewModelScope.launch {
            delay(100)
            showEditMixIntroList.value =
                    showEditMixIntroList.value?.copy(
                            stage = RemixStep.NFY_SLIDE_UP
                    )
        }
    }

    fun editMixIntroAnimateRolloutFinished() {
        // Ends the intro sequence whatever the current stage is.
        showEditMixIntroList.value =
                showEditMixIntroList.value?.copy(
                        stage = RemixStep.COMPLETED
                )
    }

    fun areControlsVisible(visible: Boolean) {
        controlsVisible.value = visible
    }

    fun launchGame(gameAssets: GameAssets) {
        // Playback is flagged off before the game is posted, so observers of both see a consistent
        // state.
        shouldVideoBePlaying.value = false
        launchGame.value = gameAssets
    }

    // (.8)
    /**
     * Saves changes made to Shows
     */
    fun onEditMixSaveChangedClicked(fromIntro: Boolean = false) {
        // With no edits, INTRO mode reloads only when the intro is not the first video, and other
        // modes are cancelled. With edits, they are saved and the data reloaded.
        when(editMixShowChanges.isEmpty()) {
            true -> {
                when(showEditMixIntroList.value?.type) {
                    MixEditView.Mode.INTRO -> {
                        // If the intro is first, nothing changes and the stage stays as it was.
                        checkIntro {
                            if (!it) {
                                showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = RemixStep.COMPLETED)
                                startLoadingData(forceReload = false)
                            }
                        }
                    }
                    else -> {
                        showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = RemixStep.CANCELLED)
                    }
                }
            }
            false -> {
                viewModelScope.launch {
                    lockUI.value = true
                    // toList() snapshots the changes, so clicks made during the save do not change
                    // what is sent.
                    val result = saveChanges(editMixShowChanges.toList())
                    when {
                        result.isSuccess -> {
                            // On success the lock is released by checkIntro, which sets lockUI
                            // false once its own fetch ends.
                            checkIntro {
                                showEditMixIntroList.value = showEditMixIntroList.value?.copy(
                                    stage = RemixStep.SAVE_STATES,
                                    hasIntro = it
                                )
                                startLoadingData(forceReload = false)
                            }
                            // The breadcrumb label tells whether the save came from the intro or
                            // from the edit-mix screen.
                            recordsLikedStateBreadcrumbs(if (fromIntro) "intro" else "edit likes")
                        }
                    }
                    // On failure the lock is released here and the edit is cancelled; the pending
                    // edits stay in the list.
                    result.exceptionOrNull()?.let {
                        lockUI.value = false
                        showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = RemixStep.CANCELLED)
                    }
                }
            }
        }
    }

    /**
     * Records the liked state of a Show for editing mix
     */
    fun onEditMixShowClicked(showId: String, wasLiked: Boolean) {
        // Matches every earlier entry for this show, so only the latest click is kept.
        val callback: (ShowState) -> Boolean = { it.showId == showId }

        editMixShowChanges.removeAll(callback)

        // true records LIKED and false records NEUTRAL.
        val result  = when(wasLiked) {
            true -> {
                ShowState.ShowStatus.LIKED
            }
            false -> {
                ShowState.ShowStatus.NEUTRAL
            }
        }

        editMixShowChanges.add(ShowState(showId, result, null))
    }

    /**
     * close intro. continue
     */
    fun onIntroStartWatchingClicked() {
        // Saving and raising the visit count run as separate coroutines, with no order between
        // them.
        onEditMixSaveChangedClicked(true)
        setIncreaseVisitState()
    }

    /**
     * Marks the popup's stunt model as clicked
     */
    fun openShowFromPopupModel(show: Show) {
        viewModelScope.launch {
            // A show without stunt model data is reported with an empty callback URL, with "popup"
            // as the source.
            val url = show.stuntModelData?.callbackURL ?: ""
            val outcome = markShowModelClicked.execute(url, "popup")
            outcome.exceptionOrNull()?.let {
                Timber.e(it)
            }
        }
    }

    fun pause() {
        // Sends the accumulated watch time; the timer stays enabled and counts again from now.
        stopMixTimeTracker()
    }

    fun pauseMixTimeTracker() {
        // Seconds counted so far are kept until the next track call, but nothing more is counted
        // until resumeMixTimeTracker.
        watchTimer.disable()
    }

    fun playAndInjectVideo(video: Video?) {
        // A null video moves to the next playlist item; otherwise the video is injected and the
        // refreshed playlist is shown.
        when(video) {
            null -> {
                nextVideoTile()
            }
            else -> {
                injectAndPlayVideo(video) {
                    onAutoPlay()
                }
            }
        }
    }

    /**
     * Shows the playlist that the queue now holds, which starts its current video.
     */
    private fun onAutoPlay() {
        // Nothing happens when no header item is selected.
        loadVideoTiles({ setVideoPlaylist(it) })
    }

    fun refresh(userInteraction: Boolean, isPostVideo: Boolean) {
        // The headers are always force-reloaded; isPostVideo becomes loadVideoTiles's refresh
        // flag.
        loadRemixShows(true) {
            loadVideoTiles({ setVideoPlaylist(it) }, isPostVideo)
        }
    }

    fun resume(isFirstRun: Boolean) {
        // The first call runs the full startup, and every later call only refreshes data.
        when(hasStarted) {
            false -> {
                startup(isFirstRun)
                hasStarted = true
            }
            else -> {
                refresh(false, false)
            }
        }
        // start only takes effect while the timer is enabled.
        startMixTimeTracker()
        checkAuthStatus(false)
    }

    fun resumeMixTimeTracker() {
        watchTimer.enable()
    }

    fun selectShowTile(showId: String?, fromIntro: Boolean = false) {
        // The breadcrumb lookup and the header selection run as separate coroutines.
        recordHeaderItemSelectedBreadcrumb(showId)
        selectRemixHeader(showId) {
            remixShows.value = it
            // The tiles for the new selection slide in from the right.
            loadVideoTiles({ playlist -> setVideoPlaylist(playlist, animation = SlideAnimation.SLIDE_RIGHT_LEFT) })
        }
    }

    fun selectVideoTile(videoPosition: Int) {
        // The position indexes the playlist as the player holds it; the result replaces
        // videoPlaylist.
        playNfYPlaylistVideo(videoPosition) {
            setVideoPlaylist(it)
        }
    }

    fun sentAllShowsAnaytics() {
        getSelectedRemixNameAndCategory {
            // Name and category are null when no header name is available.
            sentAnalytics.sent(AnalyticsPage.EventPage.NavPage.AllShows(it?.first, it?.second))
        }
    }

    fun sentAnaytics(event: AnalyticsPage) {
        // MainContentStarted is sent with the tooltip flag when the new-show tooltip applies.
        when(event) {
            is AnalyticsPage.MainContentPage.MainContentStarted -> {
                getNewShowTooltip {
                    // The flag in the incoming event is ignored; the event is rebuilt with true
                    // when a new, not yet liked show exists.
                    sentAnalytics.sent(AnalyticsPage.MainContentPage.MainContentStarted(it != null))
                }
            }
            else -> {
                sentAnalytics.sent(event)
            }
        }
    }

    fun sentCastingAnaytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(AnalyticsPage.EventPage.NavPage.Casting(it?.first, it?.second))
        }
    }

    fun sentClosedCaptioningAnaytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(AnalyticsPage.EventPage.NavPage.ClosedCaptioning(it?.first, it?.second))
        }
    }

    fun sentLoginAnaytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(AnalyticsPage.EventPage.NavPage.Login(it?.first, it?.second))
        }
    }

    fun sentPlusButtonAnalytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(AnalyticsPage.EventPage.NfyHeaderPage.PlusButton(it?.first, it?.second))
        }
    }

    fun sentPreschoolOnlyAnalytics() {
        // This event is not MainContentStarted, so it is sent as it is.
        sentAnaytics(AnalyticsPage.EventPage.PreschoolOnly)
    }

    fun sentPrivacyPolicyAnalytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(AnalyticsPage.EventPage.NavPage.PrivacyPolicy(it?.first, it?.second))
        }
    }

    fun sentSeeMoreAnalytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(AnalyticsPage.EventPage.NfyHeaderPage.SeeMore(it?.first, it?.second))
        }
    }

    fun sentShowHeaderClickedAnalytics(headerId: String?, category: Show.ShowCategory?) {
        // Unlike the NavPage events, the header id and category come from the caller, not from the
        // selected header.
        sentAnaytics(AnalyticsPage.EventPage.NfyHeaderPage.HeaderSelected(headerId, category))
    }

    fun sentThirtySecondsRewindAnaytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(AnalyticsPage.EventPage.NavPage.BackThirtySecs(it?.first, it?.second))
        }
    }

    fun sentVideoSelectedAnalytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(AnalyticsPage.EventPage.NfyHeaderPage.VideoSelected(it?.first, it?.second))
        }
    }

    fun setCurrentPlayingVideoProgress(value: Long) {
        // Only stored here; setCurrentPlayingVideo resets it to 0 for each new video.
        this.currentPlayingVideoProgress = value
    }

    /**
     * This writes into the video that is playing and does nothing when no video is set.
     */
    fun setCurrentVideoProgress(value: Long) {
        // Changing a property of the held video does not notify LiveData observers.
        currentPlayingVideo.value?.video?.activeVideoProgress = value
    }

    fun setHasStarted(value: Boolean) {
        hasStarted = value
    }

    fun setShowPushnotificationsEnabled(showId: String) {
        // The analytics lookup and the notification update run independently, so either can finish
        // first.
        getShowNameAndCategoryById(showId) {
            sentAnalytics.sent(AnalyticsPage.InteractionPage.NfyComingSoonRemindMe(it.first, it.second))
        }
        updateNotificationState(showId, true)
    }

    /**
     * Show when a Start Watching Show is clicked
     */
    fun shinyBingeShowFigureTracker(show: Show) {
        sentAnalytics.sent(AnalyticsPage.BingeCharacterClick.StartWatching(show.name, show.category))
    }

    /**
     * Shows the Edit Mix list
     */
    fun showEditMixIntroList() {
        // Starts a fresh state with no tiles to animate and isDeeplink and hasIntro false.
        showEditMixIntroList.value = EditMixIntroVO(RemixStep.START_EDIT_MIX, MixEditView.Mode.EDIT_MIX)
    }

    fun startMixTimeTracker() {
        // Has no effect until the timer has been enabled through resumeMixTimeTracker.
        watchTimer.start()
    }

    fun startWatching() {
        // The onboarding event is sent before the intro save starts.
        sentAnaytics(AnalyticsPage.EventPage.OnboardingWatchNow)
        onIntroStartWatchingClicked()
    }

    /**
     * Startup Sequence
     * Check if sees it is first time they have seen the show, ie Remix Screen
     * Show Binge Show Intro
     */
    fun startup(isFirstRun: Boolean) {
        viewModelScope.launch {
            // Hidden without animation, so no Back action is posted.
            isOverlayVisible(false)
            val outcome = getVisitState.execute()
            when {
                outcome.isSuccess -> {
                    val result = outcome.getOrThrow()
                    // Lets other work waiting on the same dispatcher run before the auth check and
                    // the UI changes.
                    yield()
                    checkAuthStatus(false)
                    // When it is not the first run, the visit count is raised and data loads
                    // without changing the intro state.
                    when(isFirstRun) {
                        true -> {
                            when(result) {
                                // First visit shows the intro
                                User.Stage.FIRST -> {
                                    val list = EditMixIntroVO(
                                        RemixStep.START_INTRO,
                                        MixEditView.Mode.INTRO
                                    )
                                    // The first visit loads no data here; loading starts after the
                                    // intro is saved.
                                    showEditMixIntroList.value = list
                                }
                                // If Showing revisits
                                else -> {
                                    setIncreaseVisitState()
                                    showEditMixIntroList.value =
                                        EditMixIntroVO(RemixStep.START_REVISIT, MixEditView.Mode.REVISIT)
                                    // Loading happens while the revisit screen shows; the stage
                                    // moves to START_REVISIT_INITIALIZED only once the playlist
                                    // arrives.
                                    startLoadingData(onLoaded = {
                                        showEditMixIntroList.value = showEditMixIntroList.value?.copy(
                                            stage = RemixStep.START_REVISIT_INITIALIZED
                                        )
                                    })

                                    // Requests the featured Binge Show
                                    loadFeaturedBingeShow()
                                }
                            }
                        }
                        else -> {
                            setIncreaseVisitState()
                            startLoadingData()
                        }
                    }
                }
            }
            // A failed visit-state fetch is only logged, so neither the auth check nor any data
            // loading runs.
            outcome.exceptionOrNull()?.let {
                Timber.e(it)
            }
        }
    }

    fun stateBasedPlayChanged() {
        // Reloads both the headers and the tiles, without the post-video flag.
        refresh(false, false)
    }

    fun stopMixTimeTracker() {
        // Despite its name it reports and clears the seconds, and the timer keeps running if it is
        // enabled.
        watchTimer.track()
    }

    fun stuntPopupModelTracker(show: Show) {
        sentAnalytics.sent(AnalyticsPage.BingeShowModal.StartWatching(show.name, show.superFranchise, show.category))
    }

    // (.9)
    fun stuntPopupModelTracker(franchise: String) {
        // The franchise string fills both fields of the Game event.
        sentAnalytics.sent(AnalyticsPage.BingeShowModal.Game(franchise, franchise))
    }

    fun toggleOverlay() {
        // With no value yet, visibility counts as shown, so the first toggle hides the overlay.
        isOverlayVisible(!(overlayVisible.value?.isVisible ?: true), false)
    }

    fun toggleOverlayAnimated() {
        // Same as toggleOverlay, but hiding posts Destination.Back because doAnimate is true.
        isOverlayVisible(!(overlayVisible.value?.isVisible ?: true), true)
    }

    private fun getCurrentPlayingVideo(onSuccess: (Video) -> Unit) {
        viewModelScope.launch {
            getCurrentPlayingVideo.execute().run {
                // onSuccess runs only for a successful result with a video; a failure is only logged.
                if (isSuccess) {
                    // A successful result holding null calls nothing.
                    getOrThrow()?.let { onSuccess.invoke(it) }
                }
                exceptionOrNull()?.let {
                    Timber.e(it)
                }
            }
        }
    }

    private fun markIntroVideoAsWatched(shortDvid: Pair<String, String>) {
        viewModelScope.launch {
            // Only failures are logged; nothing is published afterwards.
            markIntroVideoAsWatched.execute(shortDvid.first, shortDvid.second).run {
                exceptionOrNull()?.let { Timber.e(it) }
            }
        }
    }

    private fun markVideoAsWatched(longDvid: String) =
            markVideoAsWatched(longDvid) {}

    // The callback runs once the request has finished, whether it succeeded or not.
    private fun markVideoAsWatched(longDvid: String,
                                   onComplete: () -> Unit) {
        viewModelScope.launch {
            markVideoAsWatched.execute(longDvid).run {
                exceptionOrNull()?.let { Timber.e(it) }
            }
            // Runs after the request, so callers can chain work that must follow the mark.
            onComplete()
        }
    }
}
