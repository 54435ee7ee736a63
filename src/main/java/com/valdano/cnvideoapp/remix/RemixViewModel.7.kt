/*
 * Holds the remix screen's UI state as LiveData fields that views observe, plus a few plain fields
 * read directly. Each method either writes a field straight away or runs a use case, in
 * viewModelScope or through a callback helper, and posts what comes back. The edit-mix intro
 * animation runs as a stage machine inside showEditMixIntroList: each "finished" callback copies
 * the current value with the next State, so these calls do nothing until an EditMixIntro has been
 * posted. checkAuthStatus writes the shared Verification object before it updates authStatus.
 * Every write uses setValue, so callers must be on the main thread.
 */
package com.valdano.cnvideoapp.remix

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.Verification
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.GameAssets
import model.NfYPlaylist
import app.model.Show
import app.model.ShowState
import app.model.Video
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

class RemixViewModel(
    application: Application
) : AndroidViewModel(application), DIAware {

    /**
     * The container is found from the application, and isPhone is resolved from it when first
     * read.
     */
    override val di: DI by closestDI(application)

    val isPhone: Boolean by instance()

    /**
     * The LiveData is created on first access, not when the view model is built.
     */
    val configLiveData by lazy { MutableLiveData<Any>() }

    val interstitial = MutableLiveData<Any>()
    val remixShows = MutableLiveData<List<Any>>()
    val videoPlaylist = MutableLiveData<NfYPlaylist>()
    val editMixShowsList = MutableLiveData<List<Any>>()
    val nfyFeaturedBingeShow = MutableLiveData<Show?>()
    val nfyFeaturedBingeGame = MutableLiveData<GameAssets>()
    val showEditMixIntroList = MutableLiveData<EditMixIntro>()
    val overlayVisible = MutableLiveData<OverlayVisibility>()
    val controlsVisible = MutableLiveData<Boolean>()
    val currentPlayingVideo = MutableLiveData<PlayingVideo>()
    /**
     * A plain field, so writing it notifies no observer; readers must poll it.
     */
    var currentPlayingVideoProgress = 0L
    val authStatus = MutableLiveData<AuthStatus>()
    val videoPlaylistActions = MutableLiveData<Destination>()
    val state = MutableLiveData<ActivityState>()
    val tooltipCharacterImg = MutableLiveData<Show>()
    val lockUI = MutableLiveData<Boolean>()
    /**
     * A plain list that is only emptied by editMixShowChangesClear, so entries build up until that
     * is called.
     */
    val editMixShowChanges: MutableList<ShowState> = mutableListOf()
    val playerAttachedState = MutableLiveData<AttachState>()
    val launchGame = MutableLiveData<GameAssets>()
    val shouldVideoBePlaying = MutableLiveData<Boolean>()

    fun getEditMixShows() {
        getShows { editMixShowsList.value = it }
    }

    /**
     * Back is posted only for the pair (false, true). For example, isOverlayVisible(false, true)
     * first posts the hidden overlay and then Destination.Back, while (true, true) posts only the
     * overlay.
     */
    fun isOverlayVisible(visible: Boolean, navigateBack: Boolean) {
        overlayVisible.value = OverlayVisibility(visible, navigateBack)
        if (!visible && navigateBack) videoPlaylistActions.value = Destination.Back
    }

    /**
     * A valid game takes priority: it is posted and the featured-show request is skipped, which
     * leaves nfyFeaturedBingeShow unchanged.
     */
    fun loadFeaturedBingeShow() {
        viewModelScope.launch {
            val gameAssets = getGameAssets.execute()
            if (gameAssets.isValid()) {
                nfyFeaturedBingeGame.value = gameAssets
                return@launch
            }
            val result = getFeaturedBingeShow.execute()
            result.onSuccess {
                nfyFeaturedBingeShow.value = it
            }
            // On failure null is posted, so observers also hear when no show is available.
            result.onFailure {
                Timber.i("States = Error $it")
                nfyFeaturedBingeShow.value = null
            }
        }
    }

    /**
     * success runs only after remixShows is set, so the callback already sees the new list.
     */
    fun loadRemixShows(reload: Boolean, success: () -> Unit) {
        getRemixHeaderList({ list ->
            remixShows.value = list
            success()
        }, reload)
    }

    /**
     * A non-empty toBeAnimated list moves to INTRO_SLIDE_IN_VIDEO_TILES; an empty one skips ahead
     * to NFY_ROLL_OUT. With no posted value, nothing changes.
     */
    fun introSlideInVideoTileFinished() {
        val value = showEditMixIntroList.value
        if (value != null) {
            if (value.toBeAnimated.isNotEmpty()) showEditMixIntroList.value =
                    showEditMixIntroList.value?.copy(stage = State.INTRO_SLIDE_IN_VIDEO_TILES)
            else showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = State.NFY_ROLL_OUT)
        }
    }

    /**
     * Intro videos are reported with their intro content id and media id; all other videos are
     * reported with the media id alone. Nothing happens when no video is playing.
     */
    fun markVideoAsWatched() {
        val playingItem = currentPlayingVideo.value
        if (playingItem != null) {
            if (playingItem.video.type == Video.Type.INTRO)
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
            tooltipCharacterImg.value = it
        }
    }

    fun nextVideoTile() {
        nextNfYPlaylistVideo { videoPlaylist.value = it }
    }

    /**
     * The broadcast stays inside the process and reaches only receivers registered with
     * LocalBroadcastManager for this action.
     */
    fun loginClicked(forced: Boolean) {
        LocalBroadcastManager.getInstance(getApplication<Application>())
                .sendBroadcast(Intent("loginDialog"))
    }

    fun checkAuthStatus(retry: Boolean) {
        viewModelScope.launch {
            val result = isAuthenticated.execute()
            result.onSuccess { data ->
                Verification.isAuthenticated = data.isAuthenticated
                // A missing cobrand image becomes an empty string, and the third Provider argument
                // is always empty here.
                Verification.provider = data.provider?.let {
                    Verification.Provider(
                            it.clickthroughUrl,
                            it.cobrandImage ?: "",
                            "",
                            it.displayName,
                            it.mvpdId,
                            it.isPrimary
                    )
                }
                Timber.d("provider=${Verification.provider}")

                // authStatus changes only on the first result or when the authenticated flag
                // flips. For example, a change from false to true posts a new status, while a
                // second true leaves it alone and skips the refresh.
                if (authStatus.value == null ||
                        authStatus.value?.isAuthenticated != data.isAuthenticated) {
                    // A logo and a clickthrough URL are given only when authenticated with a
                    // provider; otherwise both are null.
                    authStatus.value =
                            if (Verification.isAuthenticated && Verification.provider != null) {
                                AuthStatus(
                                        Verification.isAuthenticated,
                                        Verification.provider?.providerLogoUrl,
                                        Verification.provider?.clickthroughUrl ?: ""
                                )
                            } else AuthStatus(Verification.isAuthenticated, null, null)

                    // The retry refresh is tied to a real status change, so repeated checks with
                    // the same result do not refresh again.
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
        // The UI is locked while the playlist request runs, whichever way the result comes back.
        lockUI.value = true
        viewModelScope.launch {
            val result = getNfYPlaylist.execute(null, null, false, false)
            // The UI is unlocked before either handler runs, so finished always sees it unlocked.
            lockUI.value = false
            result.onFailure {
                Timber.w(it)
                finished(false)
            }
            // indexOfFirst gives -1 for an empty list or a list with no intro, and a later
            // position such as 2 also gives false.
            result.onSuccess { playlist ->
                finished(playlist.videoList.indexOfFirst { it.video.type == Video.Type.INTRO } == 0)
            }
        }
    }

    fun onEditMixCancelClicked() {
        // The ?.copy means cancelling before any intro value exists posts null.
        showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = State.CANCELLED)
    }

    fun nfyPopupCompleted() {
        showEditMixIntroList.value = showEditMixIntroList.value?.copy(stage = State.COMPLETED_START_VIDEO)
    }

    fun editMixShowChangesClear() {
        editMixShowChanges.clear()
    }

    fun editMixIntroAnimateNfYSlideUpFinsihed() {
        introSlideInVideoTileFinished()
    }

    fun editMixIntroAnimateToCenterFinished() {

        // Once saving has completed, the slide-up starts at once. Otherwise it is posted after 100
        // ms and copies whatever value is current at that point, so a stage set during the wait is
        // replaced.
        if (showEditMixIntroList.value?.stage == State.SAVE_STATES_COMPLETED)
            showEditMixIntroList.value =
                    showEditMixIntroList.value?.copy(
                            stage = State.NFY_SLIDE_UP
                    )
        else viewModelScope.launch {
            delay(100)
            showEditMixIntroList.value =
                    showEditMixIntroList.value?.copy(
                            stage = State.NFY_SLIDE_UP
                    )
        }
    }

    fun editMixIntroAnimateRolloutFinished() {
        // This is the end of the roll-out path.
        showEditMixIntroList.value =
                showEditMixIntroList.value?.copy(
                        stage = State.COMPLETED
                )
    }

    fun areControlsVisible(visible: Boolean) {
        controlsVisible.value = visible
    }

    fun launchGame(gameAssets: GameAssets) {
        // This is set first, because setValue notifies active observers at once; playback
        // observers therefore hear about it before game-launch observers.
        shouldVideoBePlaying.value = false
        launchGame.value = gameAssets
    }

    /**
     * Readable from outside, but assignable only inside this class.
     */
    var hasStarted: Boolean = false
        private set

    /**
     *   Actions posted to the video playlist; [Back] is sent when the overlay is hidden
     *   with navigation back requested.
     */
    sealed class Destination {
        object Back : Destination()
    }

    /**
     * Stages of the edit-mix intro as carried in showEditMixIntroList. The code here moves
     * SAVE_STATES_COMPLETED to NFY_SLIDE_UP, then to INTRO_SLIDE_IN_VIDEO_TILES or NFY_ROLL_OUT,
     * and roll-out to COMPLETED. Cancel and popup completion jump straight to CANCELLED and
     * COMPLETED_START_VIDEO.
     */
    enum class State {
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

    /**
     * Posted to playerAttachedState by attachPlayer and detachPlayer.
     */
    enum class AttachState {
        ATTACHED,
        DETACHED
    }

    enum class ActivityState {
        ACTIVE,
        INACTIVE
    }
}
