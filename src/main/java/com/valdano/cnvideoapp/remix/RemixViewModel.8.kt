/*
 * Drives the remix screen by exposing LiveData for the intro and edit-mix panel, the playing
 * video, the overlay and a UI lock, while forwarding user actions to interactors and analytics. On
 * the first resume, startup reads the visit stage and chooses between the intro panel, the revisit
 * panel or a direct data load; later resumes only refresh. Like and unlike taps collect in
 * editMixShowChanges until a save sends them as one batch and advances the panel's RemixStep. Most
 * analytics methods first look up the selected remix's name and category, then send an
 * AnalyticsPage event built from that pair.
 */
package com.valdano.cnvideoapp.remix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.AnalyticsPage
import app.model.Show
import app.model.ShowState
import app.model.User
import app.model.Video
import com.valdano.cnvideoapp.domain.interactor.MarkShowStuntModelClickedInteractor
import com.valdano.cnvideoapp.domain.interactor.VisitStateInteractor
import com.valdano.cnvideoapp.remix.editmix.MixEditView
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import timber.log.Timber

/**
 * View Model
 * it is responsible to neatly provide a data structure to connect the View Layer
 * used to make conversion on the data from Model/Entities to View Models
 */
class RemixViewModel: ViewModel(), DIAware {

    /**
     * Stages written into EditMixIntroVO.stage so the view knows which phase the intro or edit-mix
     * panel is in; this class itself sets START_INTRO, START_REVISIT, START_REVISIT_INITIALIZED,
     * START_EDIT_MIX, SAVE_STATES, CANCELLED and COMPLETED.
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

    sealed class RemixState {
        object Idle : RemixState()
    }

    /**
     * Resolved lazily from the Kodein container on first use, so the container must be ready
     * before startup runs.
     */
    private val getVisitState by lazy { di.direct.instance<VisitStateInteractor>() }

    val showEditMixIntroList = MutableLiveData<EditMixIntroVO>()
    val currentPlayingVideo = MutableLiveData<PlayingVideo>()

    val gameAssetsState = MutableLiveData<OverlayVisibility>()
    val lockUI = MutableLiveData<Boolean>()
    private val markShowModelClicked  by lazy { di.direct.instance<MarkShowStuntModelClickedInteractor>() }

    /**
     * Pending edit-mix choices, holding at most one entry per showId because onEditMixShowClicked
     * removes any earlier entry for the same show before adding the new one.
     */
    private val editMixShowChanges = mutableListOf<ShowState>()

    /**
     * Kept apart from the progress stored on the playing video itself, which
     * setCurrentVideoProgress writes instead.
     */
    private var currentPlayingVideoProgress = 0L

    /**
     * Makes resume run startup only once; setHasStarted(false) lets the next resume run it again.
     */
    private var hasStarted = false

    private val watchTimer = MixTimeTracker()

    /**
     * Saves changes made to Shows
     */
    fun onEditMixSaveChangedClicked(fromIntro: Boolean) {
        // With nothing to save, an INTRO panel moves to COMPLETED and loads data only when
        // checkIntro reports false, and any other mode just closes as CANCELLED.
        when(editMixShowChanges.isEmpty()) {
            true -> {
                when(showEditMixIntroList.value?.type) {
                    MixEditView.Mode.INTRO -> {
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
                // The UI is locked before the suspendable save, and toList hands saveChanges a
                // snapshot, so taps during the save cannot change the batch being sent.
                viewModelScope.launch {
                    lockUI.value = true
                    val result = saveChanges(editMixShowChanges.toList())
                    // On success the panel moves to SAVE_STATES, with hasIntro taken from
                    // checkIntro, and data loads without a forced reload.
                    when {
                        result.isSuccess -> {
                            checkIntro {
                                showEditMixIntroList.value = showEditMixIntroList.value?.copy(
                                    stage = RemixStep.SAVE_STATES,
                                    hasIntro = it
                                )
                                startLoadingData(forceReload = false)
                            }
                            // Labels the breadcrumb by where the save came from: "intro" when
                            // called via onIntroStartWatchingClicked, otherwise "edit likes".
                            recordsLikedStateBreadcrumbs(if (fromIntro) "intro" else "edit likes")
                        }
                    }
                    // On failure the lock is released and the panel is closed as CANCELLED.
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

        val callback: (ShowState) -> Boolean = { it.showId == showId }

        // Example: liking show "a" and then unliking it leaves a single NEUTRAL entry for "a", not
        // two conflicting ones.
        editMixShowChanges.removeAll(callback)

        // A liked tap maps to LIKED and anything else to NEUTRAL; no other status is produced
        // here.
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
        // Saves with fromIntro = true, and then raises the visit count so the next startup sees a
        // later stage.
        onEditMixSaveChangedClicked(true)
        setIncreaseVisitState()
    }

    /**
     * Marks the popup's stunt model as clicked
     */
    fun openShowFromPopupModel(show: Show) {
        viewModelScope.launch {
            // Without stunt-model data or a callback URL an empty string is sent; any failure is
            // only logged.
            val url = show.stuntModelData?.callbackURL ?: ""
            val outcome = markShowModelClicked.execute(url, "popup")
            outcome.exceptionOrNull()?.let {
                Timber.e(it)
            }
        }
    }

    fun pause() {
        stopMixTimeTracker()
    }

    fun pauseMixTimeTracker() {
        watchTimer.disable()
    }

    fun playAndInjectVideo(video: Video?) {
        // A null video moves on to the next tile; otherwise the video is injected and played, and
        // onAutoPlay runs through the callback.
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

    fun refresh(reloadRemixHeaders: Boolean, hasShowChanged: Boolean) {
        // Both flags are ignored; every call reloads the remix shows with true and a no-op
        // callback.
        loadRemixShows(true) {
        }
    }

    fun resume(isFirstRun: Boolean) {
        // The first resume runs the full startup and each later one only refreshes; both paths
        // then start the watch timer and check auth status.
        when(hasStarted) {
            false -> {
                startup(isFirstRun)
                hasStarted = true
            }
            else -> {
                refresh(false, false)
            }
        }
        startMixTimeTracker()
        checkAuthStatus(false)
    }

    fun resumeMixTimeTracker() {
        watchTimer.enable()
    }

    fun selectShowTile(showId: String, fromIntro: Boolean) {
        recordHeaderItemSelectedBreadcrumb(showId)
        // Selection happens after the breadcrumb, and the completion callback is empty.
        selectRemixHeader(showId) {
        }
    }

    fun selectVideoTile(videoPosition: Int) {
        playNfYPlaylistVideo(videoPosition) {
                    onAutoPlay()
        }
    }

    fun sendVideoPlaylistAnalytics() {
        loadVideoTiles( onResult = {
        })
    }

    fun sentAllShowsAnaytics() {
        // The callback receives a pair whose first and second parts become the event's two
        // arguments, in that order; the other RemixPage senders below follow the same pattern.
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixAllShows(
                    it.first,
                    it.second
                )
            )
        }
    }

    fun sentAnaytics(event: AnalyticsPage) {
        // A MainContentStarted event is replaced by a variant carrying the current new-show
        // tooltip's name and category; any other event goes out unchanged.
        when(event) {
            is AnalyticsPage.MainContentPage.MainContentStarted -> {
                getNewShowTooltip {
                    sentAnalytics.sent(
                        AnalyticsPage.MainContentPage.MainContentStartedWithTooltip(
                            event.screenName,
                            it.name,
                            it.category
                        )
                    )
                }

            }
            else -> {
                sentAnalytics.sent(event)
            }
        }
    }

    fun sentCastingAnaytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixCast(
                    it.first,
                    it.second
                )
            )
        }
    }

    fun sentClosedCaptioningAnaytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixCaptionsClicked(
                    it.first,
                    it.second
                )
            )
        }
    }

    fun sentLoginAnaytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixLogin(
                    it.first,
                    it.second
                )
            )
        }
    }

    fun sentPlusButtonAnalytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixPlus(
                    it.first,
                    it.second
                )
            )
        }
    }

    fun sentPreschoolOnlyAnalytics() {
        sentAnaytics(
            AnalyticsPage.EventPage.PreschoolOnly)
    }

    fun sentPrivacyPolicyAnalytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixPrivacyPolicy(
                    it.first,
                    it.second
                )
            )
        }
    }

    fun sentSeeMoreAnalytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixPlaylistSeeMore(
                    it.first,
                    it.second
                )
            )
        }
    }

    fun sentShowHeaderClickedAnalytics(headerId: String, category: Show.ShowCategory) {
        sentAnaytics(
            AnalyticsPage.EventPage.NfyHeaderPage.NfyHeaderSelected(headerId, category)
        )
    }

    fun sentThirtySecondsRewindAnaytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixReplay30(
                    it.first,
                    it.second
                )
            )
        }
    }

    fun sentVideoSelectedAnalytics() {
        getSelectedRemixNameAndCategory {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixPlaylistSelected(it.first, it.second)
            )
        }
    }

    /**
     * Stores progress on this ViewModel, while setCurrentVideoProgress writes it onto the current
     * video, and does nothing when no video is playing.
     */
    fun setCurrentPlayingVideoProgress(value: Long) {
        this.currentPlayingVideoProgress = value
    }

    fun setCurrentVideoProgress(value: Long) {
        currentPlayingVideo.value?.video?.setActiveVideoProgress(value)
    }

    fun setHasStarted(value: Boolean) {
        hasStarted = value
    }

    fun setShowPushnotificationsEnabled(showId: String) {
        // Sends the notification-on event for the show, then updates its notification state to
        // enabled.
        getShowNameAndCategoryById(showId) {
            sentAnalytics.sent(
                AnalyticsPage.RemixPage.RemixNotificationOn(it.first, it.second)
            )
        }
        updateNotificationState(showId, true)
    }

    /**
     * Show when a Start Watching Show is clicked
     */
    fun shinyBingeShowFigureTracker(show: Show) {
        sentAnalytics.sent(
            AnalyticsPage.BingeCharacterClick.BingeCharacterStartWatching(show.name, show.category)
        )
    }

    /**
     * Shows the Edit Mix list
     */
    fun showEditMixIntroList() {
        // Replaces the panel value outright, so any earlier stage or hasIntro value is dropped.
        showEditMixIntroList.value = EditMixIntroVO(RemixStep.START_EDIT_MIX, MixEditView.Mode.EDIT_MIX)
    }

    fun startMixTimeTracker() {
        watchTimer.start()
    }

    fun startWatching() {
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
            // The overlay is hidden before the visit stage is fetched.
            isOverlayVisible(false)
            val outcome = getVisitState.execute()
            when {
                outcome.isSuccess -> {
                    val result = outcome.getOrThrow()
                    // Suspends once so other coroutines queued on the same dispatcher can run
                    // before the auth check and the panel updates.
                    yield()
                    checkAuthStatus(false)
                    when(isFirstRun) {

                        true -> {
                            // A FIRST stage only shows the intro and loads no data here; loading
                            // happens later through the save path.
                            when(result) {
                                // First visit shows the intro
                                User.Stage.FIRST -> {
                                    val list = EditMixIntroVO(
                                        RemixStep.START_INTRO,
                                        MixEditView.Mode.INTRO
                                    )
                                    showEditMixIntroList.value = list
                                }
                                // If Showing revisits
                                else -> {
                                    // A revisit raises the visit count, shows the REVISIT panel,
                                    // moves it to START_REVISIT_INITIALIZED once data has loaded,
                                    // and also requests the featured binge show.
                                    setIncreaseVisitState()
                                    showEditMixIntroList.value =
                                        EditMixIntroVO(RemixStep.START_REVISIT, MixEditView.Mode.REVISIT)
                                    startLoadingData {
                                        showEditMixIntroList.value = showEditMixIntroList.value?.copy(
                                            stage = RemixStep.START_REVISIT_INITIALIZED
                                        )
                                    }

                                    // Requests the featured Binge Show
                                    loadFeaturedBingeShow()
                                }
                            }
                        }
                        else -> {
                            // When it is not the first run, no panel is shown; the visit count
                            // rises and data loads directly.
                            setIncreaseVisitState()
                            startLoadingData()
                        }
                    }
                }
            }
            // A failed visit-state lookup is only logged, so no panel is shown and no data is
            // loaded.
            outcome.exceptionOrNull()?.let {
                Timber.e(it)
            }
        }
    }

    fun stateBasedPlayChanged() {
        refresh(false, false)
    }

    fun stopMixTimeTracker() {
        // pause routes here, and track() is called instead of disable(), which is what
        // pauseMixTimeTracker uses.
        watchTimer.track()
    }


    fun stuntPopupModelTracker(show: Show) {
        sentAnalytics.sent(
            AnalyticsPage.StuntPopupPage.StuntPopupShown(show.name, show.superFranchise, show.category)
        )
    }

    fun toggleOverlay() {
        // gameAssetsState must already hold a value, since a null value throws
        // NullPointerException at the !! operator.
        isOverlayVisible(!(gameAssetsState.value!!.isVisible), false)
    }

    fun toggleOverlayAnimated() {
        // A null state counts as visible, so the first animated toggle hides the overlay.
        isOverlayVisible(!(gameAssetsState.value?.isVisible ?: true), true)
    }
}
