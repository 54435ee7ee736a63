/*
 * Runs the state for a remix playlist screen, publishing it through LiveData fields that hold the
 * playlist, the intro or edit-mix state, the current video, the activity state and a loading flag.
 * startLoadingData chains the tooltip, show and tile loaders, then removes intro videos and either
 * holds back leading tiles for animation or, in edit-mix mode, goes through the header lookup
 * before publishing the playlist. Tiles held back are later moved one at a time into the playlist
 * by addIntroTile. Use cases run in viewModelScope and log their failures. WatchTimer adds up
 * viewing seconds for a time-spent event, and the companion helpers build navigation and header
 * analytics events.
 */
package com.valdano.cnvideoapp.remix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.a_2
import androidx.lifecycle.viewModelScope
import app.model.AnalyticsPage
import app.model.RemixPlaylistVideos
import app.model.RemixPlaylistVideos.RemixPlaylistVideo
import app.model.SelectableItem
import app.model.Show
import app.model.ShowState
import app.model.Video
import com.valdano.cnvideoapp.remix.editmix.MixEditView
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import timber.log.Timber
import kotlin.math.roundToInt

class RemixViewModel : a_2, DIAware {

    /**
     * Carried in VideoPlaylistState.anim; setVideoPlaylist defaults to NOTHING and addIntroTile
     * uses SLIDE_UP.
     */
    enum class SlideAnimation {
        SLIDE_UP,
        SLIDE_RIGHT_LEFT,
        NOTHING
    }

    /**
     * Stored as the stage of bingeShowState; loading sets SAVE_STATES_COMPLETED and
     * afterCompleteStartPopup sets NFY_POPUP_MODEL.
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

    sealed class Destination {
        object Back : Destination()
    }

    enum class ActivityState { ACTIVE, INACTIVE }

    private val editMixListLazy: Lazy<*>
    private val analyticsTracker: Lazy<*>
    /**
     * Holds the published playlist and its animation; only setVideoPlaylist and addIntroTile write
     * it.
     */
    private val loadingLiveData = MutableLiveData<VideoPlaylistState>()
    /**
     * Its type decides how loaded tiles are split, and its toBeAnimated list is the queue that
     * addIntroTile drains.
     */
    private val bingeShowState = MutableLiveData<EditMixIntroVO>()
    private val currentPlayingVideo2 = MutableLiveData<PlayingVideo?>()
    private val activityState = MutableLiveData(ActivityState.ACTIVE)
    private val isLoading = MutableLiveData(false)
    /**
     * Reset to zero every time setCurrentPlayingVideo publishes a new video.
     */
    private var currentPlayingVideoProgress: Long = 0

    /**
     * Movies always restart from progress 0, and episodes restart only when restartEpisode is
     * true. Every other type keeps its stored progress, so an episode at 120000 with
     * restartEpisode false resumes at 120000.
     */
    private fun setCurrentPlayingVideo(
        restartEpisode: Boolean,
        shouldAutoPlay: Boolean,
        isRemixPlaylist: Boolean
    ) {
        getCurrentPlayingVideo { video ->
            var videoToPlay = video

            val isEpisode = restartEpisode && video.type == Video.VideoType.EPISODE
            val isMovie = video.type == Video.VideoType.MOVIE

            if (isEpisode || isMovie) {
                videoToPlay = video.copy(progress = 0L)
            }

            currentPlayingVideoProgress = 0L
            currentPlayingVideo2.value = PlayingVideo(videoToPlay, shouldAutoPlay, isRemixPlaylist)
        }
    }

    /**
     * Only a failure is acted on, by logging it; the coroutine ends with viewModelScope.
     */
    private fun setIncreaseVisitState() {
        viewModelScope.launch {
                    val result = getSetVisitState().execute()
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
        loadingLiveData.value = VideoPlaylistState(
            list = playlist,
            anim = animation
        )
        // The playlist is published before the current video. A playlist with no seriesTitleId is
        // marked as a remix playlist.
        setCurrentPlayingVideo(restartEpisode, shouldAutoPlay, playlist.seriesTitleId == null)
    }

    /**
     * forceReload is passed through to loadVideoTiles, and onLoaded runs only after the loaded
     * tiles have been published.
     */
    private fun startLoadingData(onLoaded: (() -> Unit)? = null, forceReload: Boolean = false) {
        loadTooltipCharacterImage()
        loadRemixShows(true) {
            loadVideoTiles({ playlist ->
                val filteredList = playlist.videoList.filter {
                    it.video.type != Video.VideoType.INTRO
                }.toMutableList()

                // EDIT_MIX, any other mode and a null state all hold back zero tiles.
                val numberOfFirstItems: Int = when (bingeShowState.value?.type) {
                    MixEditView.Mode.INTRO -> 4
                    MixEditView.Mode.REVISIT -> 3
                    else -> 0
                }

                // In edit-mix mode nothing is held back for animation; the playlist is published
                // through the header path instead.
                if (bingeShowState.value?.type == MixEditView.Mode.EDIT_MIX) {
                    // Read here, so header matching uses the video that was current when the tiles
                    // finished loading.
                    val currentVideo = currentPlayingVideo2.value?.video
                    getCurrentPlayingSeriesTitleId { seriesTitleId ->
                        startLoadingDataHeaders(playlist, filteredList, currentVideo, seriesTitleId)
                    }
                    // value?.copy leaves a null state as null, so the stage is only advanced once
                    // an intro state exists.
                    bingeShowState.apply {
                        value = value?.copy(
                            stage = RemixStep.SAVE_STATES_COMPLETED,
                            toBeAnimated = arrayListOf()
                        )
                    }
                } else {
                    // The leading tiles are kept aside for addIntroTile to animate in, and only
                    // the rest are published now.
                    val firstList = filteredList.take(numberOfFirstItems).toMutableList()
                    // The range runs to the end, so every tile goes to one of the lists. With 10
                    // tiles in INTRO mode, firstList holds indexes 0–3 and the playlist gets 4–9.
                    // Fewer than numberOfFirstItems tiles all go to firstList.
                    val secondList =
                        filteredList.slice(numberOfFirstItems until filteredList.size).toMutableList()
                    setVideoPlaylist(playlist.copy(videoList = secondList))
                    bingeShowState.apply {
                        value = value?.copy(
                            stage = RemixStep.SAVE_STATES_COMPLETED,
                            toBeAnimated = firstList
                        )
                    }
                }

                // Cleared in both branches, before the caller's onLoaded callback runs.
                isLoading.value = false
                onLoaded?.invoke()
            }, false, forceReload)
        }
    }

    /**
     * The header list is fetched only when there is no series title id; otherwise the filtered
     * tiles are published directly.
     */
    private fun startLoadingDataHeaders(
        playlist: RemixPlaylistVideos,
        list: MutableList<RemixPlaylistVideo>,
        currentVideo: Video?,
        seriesTitleId: String?
    ) {
        if (seriesTitleId == null) {
            getRemixHeaderList({
                startLoadingDataHeaderResult(it, currentVideo, seriesTitleId, playlist, list)
            }, false)
        } else {
            setVideoPlaylist(playlist.copy(videoList = list))
        }
    }

    /**
     * If the current video's show appears among the ShowEntry headers, that video is injected and
     * played and its show tile selected; only otherwise is the filtered playlist published.
     */
    private fun startLoadingDataHeaderResult(
        result: List<SelectableItem>,
        currentVideo: Video?,
        seriesTitleId: String?,
        playlist: RemixPlaylistVideos,
        list: MutableList<RemixPlaylistVideo>
    ) {
        val findSelectedShow =
            result.firstOrNull { item -> item is SelectableItem.ShowEntry && currentVideo?.showId == item.showId }
        if (findSelectedShow != null) {
            injectAndPlayVideo(currentVideo!!) { selectShowTile(currentVideo.showId, false) }
        } else {
            setVideoPlaylist(playlist.copy(videoList = list))
        }
    }

    /**
     * On success the show's tile is selected again with false, and on failure the error is logged.
     */
    private fun updateNotificationState(showId: String, isEnabled: Boolean) {
        viewModelScope.launch {
            val result = getSetShowNotificationState().execute(showId, isEnabled)
            if (result.isSuccess) {
                selectShowTile(showId, false)
            }
            if (result.isFailure) {
                Timber.e(result.exceptionOrNull())
            }
        }
    }

    /**
     * onUpdated runs only on success; a failure neither calls it nor logs anything.
     */
    private fun updateShowStates(states: List<ShowState>, onUpdated: () -> Unit) {
        viewModelScope.launch {
            val result = getUpdateShowStates().execute(states)
            if (result.isSuccess) {
                onUpdated()
            }
        }
    }

    fun activate() {
        activityState.value = ActivityState.ACTIVE
    }

    fun addClosedGameStuntPopupKey(key: String) {
        getGetGameAssets().addClosedGameStuntPopupKey(key)
    }

    // Moves the last tile waiting for animation to the top of the playlist
    fun addIntroTile() {
        val introState = bingeShowState.value
        if (introState != null && introState.toBeAnimated.isNotEmpty()) {
            // Taking from the end and inserting at index 0 keeps the original order. With
            // held-back tiles [a,b,c,d], four calls leave the playlist starting a,b,c,d. The list
            // is changed in place, so bingeShowState observers are not notified.
            val tile = introState.toBeAnimated.removeAt(introState.toBeAnimated.size - 1)
            // If no playlist state has been published yet, the value stays null.
            loadingLiveData.value = loadingLiveData.value?.let { state ->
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
        bingeShowState.apply {
            value = value?.copy(stage = RemixStep.NFY_POPUP_MODEL)
        }
    }

    /**
     * Adds up whole seconds between start and stop calls, but only while enabled. Each segment is
     * rounded on its own, so a 1.4 s segment counts as 1 and a 2.6 s segment as 3.
     */
    inner class WatchTimer {
        private var enabled = false
        private var accumulatedSeconds = 0
        /**
         * Set when the timer is created, then reset by each start and stop.
         */
        private var startTimeMillis = System.currentTimeMillis()

        fun enable() {
            enabled = true
            start()
        }

        /**
         * stop runs first so the running segment is counted before the timer is disabled.
         */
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
            accumulatedSeconds += ((System.currentTimeMillis() - startTimeMillis) / 1000.0).roundToInt()
            // Moving the start point forward means a second stop does not count the same time
            // again.
            startTimeMillis = System.currentTimeMillis()
        }

        /**
         * The event is sent only when the total is non-zero, and the total is then cleared. When
         * disabled, stop adds nothing, but seconds counted earlier are still sent.
         */
        fun track() {
            stop()
            accumulatedSeconds.takeIf { it != 0 }?.let {
                sentAnaytics(
                    AnalyticsPage.InteractionPage.MixTimeSpent(it)
                )
            }
            accumulatedSeconds = 0
        }
    }

    /**
     * Each helper builds an event from the pair's name and category and sends it through the given
     * view model. A null pair gives null for both fields.
     */
    companion object {
        private fun sentPrivacyPolicyAnalytics(
            viewModel: RemixViewModel,
            showInfo: Pair<String?, Show.Category?>?
        ) {
            val event = AnalyticsPage.EventPage.NavPage.NavPrivacyPolicy(showInfo?.first, showInfo?.second)
            viewModel.sentAnaytics(event)
        }

        private fun sentSeeMoreAnalytics(
            viewModel: RemixViewModel,
            showInfo: Pair<String?, Show.Category?>?
        ) {
            val event = AnalyticsPage.EventPage.NfyHeaderPage.NfySeeMore(showInfo?.first, showInfo?.second)
            viewModel.sentAnaytics(event)
        }

        private fun sentThirtySecondsRewindAnaytics(
            viewModel: RemixViewModel,
            showInfo: Pair<String?, Show.Category?>?
        ) {
            val event = AnalyticsPage.EventPage.NavPage.NavBackThirtySecs(showInfo?.first, showInfo?.second)
            viewModel.sentAnaytics(event)
        }

        private fun sentVideoSelectedAnalytics(
            viewModel: RemixViewModel,
            showInfo: Pair<String?, Show.Category?>?
        ) {
            val event = AnalyticsPage.EventPage.NfyHeaderPage.NfyVideoSelected(showInfo?.first, showInfo?.second)
            viewModel.sentAnaytics(event)
        }

        /**
         * The pair is non-null here and is unpacked into name and category for the remind-me
         * event.
         */
        private fun setShowPushnotificationsEnabledHandler(
            viewModel: RemixViewModel,
            showInfo: Pair<String?, Show.Category?>
        ) {
            val (name, category) = showInfo
            viewModel.sentAnaytics(
                AnalyticsPage.InteractionPage.NfyComingSoonRemindMe(
                    name, category
                )
            )
        }
    }
}
