/*
 * Runs playlist-video and header-selection interactors inside viewModelScope, keeping lockUI true
 * while each call runs and logging failures to Timber. Breadcrumb helpers look up show names or
 * liked shows inside try blocks. The nested WatchTimer adds up rounded seconds between start and
 * stop while enabled, and track reports the total as a MixTimeSpent analytics event before zeroing
 * it. The enums name slide animations and the steps of the remix flow.
 */
package com.valdano.cnvideoapp.remix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.model.AnalyticsPage
import app.model.RemixPlaylistVideos
import app.model.SelectableItem
import app.model.Show
import app.model.ShowState
import org.kodein.di.DIAware
import timber.log.Timber

// This file shows part of the class RemixViewModel. This part holds the remix
// playlist loading, breadcrumb helpers, and the nested types they use.
// Members used here but declared in other parts of the class:
//   val lockUI: MutableLiveData<Boolean>
//   val getLikedShows: GetLikedShowsInteractor
//   val playNfYPlaylistVideo: PlayRemixItemInteractor
//   val selectRemixHeader: RemixShowHeaderInteractor
//   val updateShowStates: ShowStatesInteractor
//   fun getShowNameAndCategoryById(id: String, onResult: (Pair<String, Show.ShowCategory>) -> Unit)
//   fun sentAnaytics(event: AnalyticsPage)
//   class EditMixIntroVO
class RemixViewModel : ViewModel(), DIAware {
    private val authState = MutableLiveData<Destination>()
    private val bingeShowState = MutableLiveData<EditMixIntroVO>()
    private val currentVideoLiveData = MutableLiveData<List<ShowState>?>()
    sealed class Destination {
        object Back : Destination()
    }
    enum class ActivityState { ACTIVE, INACTIVE }

    /**
     * lockUI is set before execute and cleared after it whatever the outcome. onResult runs only
     * on success, so a caller gets no callback when the call fails.
     */
    private fun playNfYPlaylistVideo(index: Int, onResult: (result: RemixPlaylistVideos) -> Unit) {
        viewModelScope.launch {
            lockUI.value = true
            playNfYPlaylistVideo.execute(index).onFailure {
                Timber.e(it)
            }.onSuccess {
                onResult(it)
            }
            lockUI.value = false
        }
    }
    private fun recordHeaderItemSelectedBreadcrumb(headerId: String?) {
        try {
            // A null id returns before any lookup. The return sits inside the try, so an exception
            // thrown by getShowNameAndCategoryById is caught too.
            headerId ?: return
            getShowNameAndCategoryById(headerId) { (showName, _) ->
            }
        } catch (e: Exception) {
        }
    }
    private fun recordVideoTileScreenBreadcrumb(selectableItem: SelectableItem) {
        try {
            when (selectableItem) {
                is SelectableItem.ShowEntry -> getShowNameAndCategoryById(selectableItem.showId) { (showName, _) ->
                }
                is SelectableItem.HeaderEntry -> {}
            }
        } catch (e: Exception) {
        }
    }
    private fun recordsLikedStateBreadcrumbs(breadcrumb: String) {
        viewModelScope.launch {
            getLikedShows.execute().onSuccess { shows ->
            }.onFailure {
                Timber.e(it)
            }
        }
    }
    /**
     * Passes the interactor's Result through unchanged. It is a suspend function, so it must be
     * called from a coroutine.
     */
    private suspend fun saveChanges(list: List<ShowState>): Result<List<Show>> = updateShowStates.execute(list)
    private fun selectRemixHeader(headerId: String, onResult: (result: List<SelectableItem>) -> Unit) {
        viewModelScope.launch {
            lockUI.value = true
            selectRemixHeader.execute(headerId).onFailure {
                Timber.e(it)
            }.onSuccess { list ->
                lockUI.value = false
                onResult(list)
            }
            lockUI.value = false
        }
    }
    inner class WatchTimer {
        /**
         * Starts at construction time, but start resets it when timing begins. Until enable is
         * called, start and stop change nothing.
         */
        private var startTimeMillis: Long = System.currentTimeMillis()
        private var accumulatedSeconds = 0
        private var enabled = false
        fun disable() {
            // Stops first while still enabled, so the running interval is banked before further
            // timing is turned off.
            stop()
            enabled = false
        }
        fun enable() {
            enabled = true
            start()
        }
        fun start() {
            if (!enabled) return
            startTimeMillis = System.currentTimeMillis()
        }
        fun stop() {
            if (!enabled) return
            // Each interval is rounded on its own. For example, 2,600 ms adds 3 seconds and 400 ms
            // adds 0. Resetting the start time keeps the next stop from counting the same span
            // twice.
            accumulatedSeconds += ((System.currentTimeMillis() - startTimeMillis) / 1_000.0).roundToInt()
            startTimeMillis = System.currentTimeMillis()
        }
        fun track() {
            stop()
            // A zero total sends no event. The counter is cleared either way, so each event
            // reports only the time since the previous track.
            accumulatedSeconds.takeIf {
                it != 0
            }?.let { sentAnaytics(AnalyticsPage.InteractionPage.MixTimeSpent(time = it)) }
            accumulatedSeconds = 0
        }
    }

    enum class SlideAnimation {
        SLIDE_UP,
        SLIDE_RIGHT_LEFT,
        NOTHING
    }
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
}
