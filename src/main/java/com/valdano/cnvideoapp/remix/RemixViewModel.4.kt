/*
 * Backs a remix screen by running injected use-case interactors in viewModelScope coroutines and
 * handing their results to callbacks, logging failures with Timber or passing fallback values.
 * Video tile loading reads the selected entry from currentVideoLiveData, takes a list URL and show
 * id only from show items, and then requests a playlist. The inner WatchTimer adds up rounded
 * seconds between start and stop calls while enabled, and track() sends the total as a time-spent
 * analytics event.
 */
package com.valdano.cnvideoapp.remix

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valdano.cnvideoapp.domain.interactor.IncreaseVisitInteractor
import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor
import com.valdano.cnvideoapp.domain.interactor.SetNotificationStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.SetPlayStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.ShowStatesInteractor
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticatedInteractor
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.model.AnalyticsPage
import app.model.RemixPlaylistVideos
import app.model.SelectableItem
import app.model.Show
import app.model.Video
import org.kodein.di.DIAware
import org.kodein.di.instance
import timber.log.Timber

class RemixViewModel(application: Application) : AndroidViewModel(application), DIAware {

    enum class AttachState { ATTACHED, DETACHED }

    enum class ActivityState { ACTIVE, INACTIVE }

    sealed class Destination {
        object Back : Destination()
    }

    // Adds up whole seconds between start and stop while enabled and reports the total on track().
    inner class WatchTimer {
        /**
         * Sum of whole seconds over finished intervals; cleared after each track().
         */
        private var accumulatedSeconds: Int = 0
        private var startTimeMillis: Long = System.currentTimeMillis()
        private var enabled: Boolean = false

        /**
         * stop() must run before the flag is cleared, or stop() would return early and the running
         * interval would be lost.
         */
        fun disable() {
            stop()
            enabled = false
        }

        fun enable() {
            enabled = true
            start()
        }

        /**
         * While disabled, start and stop do nothing, so time spent disabled is never counted.
         */
        fun start() {
            if (!enabled) return
            startTimeMillis = System.currentTimeMillis()
        }

        fun stop() {
            if (!enabled) return
            // Each interval is rounded on its own: 1499 ms adds 1 and 1500 ms adds 2, while three
            // separate 400 ms intervals add 0.
            accumulatedSeconds += ((System.currentTimeMillis() - startTimeMillis) / 1000.0).roundToInt()
            // Moving the start forward means a second stop() counts only the time since the
            // previous stop, never the same span twice.
            startTimeMillis = System.currentTimeMillis()
        }

        /**
         * Closes the running interval first, so calling this mid-play includes the time so far.
         */
        fun track() {
            stop()
            // A zero total sends no event.
            accumulatedSeconds.takeIf { it != 0 }?.let {
                sentAnalytics.sent(AnalyticsPage.InteractionPage.MixTimeSpent(it.toDouble()))
            }
            // Cleared even when nothing was sent, so each event covers only the time since the
            // previous track().
            accumulatedSeconds = 0
        }
    }

    private val setStateBasedPlay: SetPlayStatusInteractor by instance()
    private val setVisitState: IncreaseVisitInteractor by instance()
    private val sentAnalytics: LogAnalyticsEventInteractor by instance()
    private val setShowNotificationState: SetNotificationStatusInteractor by instance()
    private val updateShowStates: ShowStatesInteractor by instance()
    private val isAuthenticated: IsAuthenticatedInteractor by instance()
    /**
     * loadVideoTiles treats the first entry with selected set as the current item.
     */
    private val currentVideoLiveData: MutableLiveData<List<SelectableItem>> = MutableLiveData()
    private val tooltipCharacterImage: MutableLiveData<String> = MutableLiveData()

    // Passes null when the header name is blank or could not be loaded.
    private fun getSelectedRemixNameAndCategory(callback: (Pair<String, Show.Category>?) -> Unit) {
        viewModelScope.launch {
            getSelectedRemixHeader.execute()
                .onSuccess { (name, category) ->
                    callback(if (name.isBlank()) null else name to category)
                }
                .onFailure { callback(null) }
        }
    }

    private fun getShowNameAndCategoryById(showId: String, callback: (Pair<String, Show.Category>) -> Unit) {
        viewModelScope.launch {
            getShowById.execute(showId)
                .onSuccess { callback(it.name to it.category) }
                .onFailure { callback("" to Show.Category.CARTOON) }
        }
    }

    private fun getShows(callback: (List<SelectableItem>) -> Unit) {
        viewModelScope.launch {
            getEditMixList.execute()
                .onSuccess { callback(it) }
                .onFailure { Timber.e(it) }
        }
    }

    // The callback runs whether or not the video could be injected.
    private fun injectAndPlayVideo(video: Video, onComplete: () -> Unit) {
        viewModelScope.launch {
            injectAndPlayVideo.execute(video)
                .onFailure { Timber.e(it) }
            onComplete()
        }
    }

    // Loads the playlist of the currently selected item; does nothing when no item is selected.
    private fun loadVideoTiles(callback: (RemixPlaylistVideos) -> Unit, refresh: Boolean = false, next: Boolean = false) {
        val items = currentVideoLiveData.value ?: return
        val selected = items.firstOrNull { it.selected } ?: return
        // For a Mix both the URL and the show id are null and getNfyPlaylist receives nulls; a
        // ShowItem passes its own videoListUrl and showId.
        val videoListUrl = when (selected) {
            is SelectableItem.Mix -> null
            is SelectableItem.ShowItem -> selected.videoListUrl
        }
        val showId = when (selected) {
            is SelectableItem.Mix -> null
            is SelectableItem.ShowItem -> selected.showId
        }
        // The breadcrumb is recorded only once the playlist arrives, before the caller's callback
        // runs.
        getNfyPlaylist(videoListUrl, showId, refresh, next) {
            recordVideoTileScreenBreadcrumb(selected)
            callback(it)
        }
    }

    // Passes an empty string when logging out fails.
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

    /**
     * Combines the two strings into a Pair and passes it to the Pair-taking overload.
     */
    private fun markIntroVideoAsWatched(first: String, second: String) {
        markIntroVideoAsWatched(Pair(first, second))
    }

    // Locks the UI while the next playlist video is requested.
    private fun nextNfYPlaylistVideo(callback: (RemixPlaylistVideos) -> Unit) {
        viewModelScope.launch {
            lockUI.value = true
            nextNfYPlaylistVideo.execute()
                .onFailure { Timber.e(it) }
                .onSuccess { callback(it) }
            // Cleared after execute returns, whether it succeeded or failed, and after any
            // callback has run.
            lockUI.value = false
        }
    }
}
