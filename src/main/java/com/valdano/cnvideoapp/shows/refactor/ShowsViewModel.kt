/*
 * Drives the on-demand show screen: it holds the player and overlay state, turns video player and
 * casting events into state changes, and tells the view what to do through LiveData. Player,
 * overlay and casting state live in one OnDemandState. Most changes replace it with a copy, but
 * isAd and isSqueezeCredits are changed in place on the current instance. After each change,
 * updateOverlay or a helper posts a ShowsEventCallbacks value, a ShowUIStates value or a ShowTabs
 * value. Video list actions run a domain interactor and publish the resulting models with an
 * animation hint through list. initialize must run first for a show. The like-notification
 * receiver is registered at construction and unregistered in onCleared.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.MainApplication
import com.valdano.cnvideoapp.breadcrumbs.squeezeCreditsOD
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus
import com.valdano.cnvideoapp.domain.interactor.refactor.ExpandCollection
import com.valdano.cnvideoapp.domain.interactor.refactor.GetCurrentShow
import com.valdano.cnvideoapp.domain.interactor.refactor.GetCurrentVideo
import com.valdano.cnvideoapp.domain.interactor.refactor.GetNextVideo
import com.valdano.cnvideoapp.domain.interactor.refactor.GetShowVideoList
import com.valdano.cnvideoapp.domain.interactor.refactor.HandleVideoListBack
import com.valdano.cnvideoapp.domain.interactor.refactor.IsShowHomeVisibile
import com.valdano.cnvideoapp.domain.interactor.refactor.SetCurrentShow
import com.valdano.cnvideoapp.domain.interactor.refactor.SetNotificationLikeState
import com.valdano.cnvideoapp.domain.interactor.refactor.SetOnNextNewVideo
import com.valdano.cnvideoapp.domain.interactor.refactor.SetOnPlayingCurrentVideo
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoAsWatched
import com.valdano.cnvideoapp.domain.manager.ApptimizeManager
import com.valdano.cnvideoapp.generic.chromecast.CastingMediaController
import com.valdano.cnvideoapp.generic.videov2.legacy.VideoPlayer.VideoEvent
import com.valdano.cnvideoapp.shows.model.ShowListItemModel
import com.valdano.cnvideoapp.top.DeepLink
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every dependency is resolved from the application's Kodein container while the property
 * initializers run. Properties are initialized top to bottom, so each one is available only to
 * code that runs after its declaration.
 */
class ShowsViewModel(application: Application) :
    AndroidViewModel(application), KodeinAware {
    /**
     * Reads the container from the application on each access. It does not keep its own copy.
     */
    override val kodein: Kodein
        get() = getApplication<MainApplication>().kodein

    /**
     * These interactors are injected once per view model. Their results come back through the
     * observers built in the private wrappers further down.
     */
    private val setInAppMessageStatus: SetInAppMessageStatus = instance()
    private val sentAnalytics: SentAnalytics = instance()
    private val getShowByid: GetShowById = instance()
    private val markVideoAsWatched: MarkVideoAsWatched = instance()
    private val getLikedShows: GetLikedShows = kodein.instance()
    /**
     * Bound by the "isPhone" tag in the container and read once, at construction.
     */
    val isPhone: Boolean = instance("isPhone")
    /**
     * Assigned only in initialize. Reading it before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startUpSection: com.valdano.cnvideoapp.top.DeepLink.OnDemand

    /**
     * Empty until initialize copies the deeplink's show id here. It is then passed to the show
     * lookup.
     */
    private var showId = ""

    enum class State {
        ACTIVE,
        INACTIVE
    }

    /**
     * Null until activate or deactivate is first called. Both use setValue, so they must be called
     * on the main thread.
     */
    val activeState = MutableLiveData<ShowsViewModel.State>()

    fun activate() {
        activeState.value = ShowsViewModel.State.ACTIVE
    }

    fun deactivate() {
        activeState.value = ShowsViewModel.State.INACTIVE
    }

    /**
     * toggleOverlay uses this timer to hide the overlay after startTimer(3000). The other timer
     * brings back the all-shows tab after startTimer(1000L).
     */
    private val autoHideTimer = com.valdano.cnvideoapp.common.base.Timer()
    private val allShowsTabAutoHideTimer = com.valdano.cnvideoapp.common.base.Timer()

    /**
     * Pairs the loaded show with the deeplink that opened it, so observers know which section was
     * requested.
     */
    val currentShow = MutableLiveData<Pair<com.valdano.cnvideoapp.domain.entities.Show, com.valdano.cnvideoapp.top.DeepLink>>()
    /**
     * playCurrent resets this to null. A null value never has the same id as a fetched video with
     * a non-null id, so the next verifyCurrentPlayingVideo processes the video again.
     */
    val currentPlayingVideo = MutableLiveData<com.valdano.cnvideoapp.domain.entities.Video?>()
    /**
     * Set by onNextVideoChanged. nextVideo() plays from the nextVideo LiveData, not from this
     * field.
     */
    private var nextPlaylistVideo: com.valdano.cnvideoapp.domain.entities.Video? = null
    val nextVideo = MutableLiveData<com.valdano.cnvideoapp.domain.entities.Video?>()
    val uiState = MutableLiveData<ShowUIStates>()
    /**
     * Mirrors the last UpdateOverlayVisibility event sent. A fullscreen tap flips this value.
     */
    var overlayVisible = false
        private set
    val tabState = MutableLiveData<ShowTabs>()

    private var castingMediaController: com.valdano.cnvideoapp.generic.chromecast.CastingMediaController? =
        null

    /**
     * updateOverlay has no branch for NONE or VISIBLE. In those states it changes no visibility
     * and only sends UpdateVisibility.
     */
    enum class OnDemandOverlayState {
        NONE,
        VISIBLE,
        NORMAL,
        AD,
        ONNEXT,
        SQUEEZE_CREDITS,
        PREVIEW,
        PREVIEW_COMPLETED,
        ERROR
    }

    enum class PlayerSize {
        FULL_SCREEN,
        MAXIMIZED,
        MINIMIZED
    }

    /**
     * Inside updateOverlay, only PLAYING sends an event of its own (ShowCastIsPlaying). The other
     * values only change overlay visibility.
     */
    enum class ChromecastState {
        PLAYING,
        LOADING,
        TOLOCAL,
        AD
    }

    /**
     * The val fields change only through copy(). The var flags are sometimes set directly on the
     * live instance, which changes only that instance.
     */
    data class OnDemandState(
        val playerSize: PlayerSize = PlayerSize.MAXIMIZED,
        val previousPlayerSize: PlayerSize = PlayerSize.MAXIMIZED,
        val overlayState: OnDemandOverlayState = OnDemandOverlayState.NORMAL,
        var mainListUrl: String = "",
        var subListUrl: String = "",
        var allShowsTabShown: Boolean = true,
        var isPreview: Boolean = false,
        var isAd: Boolean = false,
        var isSqueezeCredits: Boolean = false,
        var isChromecastState: Boolean = false,
        val chromecastState: ShowsViewModel.ChromecastState = ShowsViewModel.ChromecastState.TOLOCAL,
        val isError: Boolean = false
    )

    /**
     * initialize replaces this with the defaults: MAXIMIZED size, NORMAL overlay and the tab
     * shown.
     */
    var state = OnDemandState()
        private set

    /**
     * The auto-fullscreen decision here looks only at this flag and the player size.
     * Play-when-ready combines both flags in updatePlayingState.
     */
    var systemIsPlaying = true
        set(value) {
            field = value
            enableFullScreenTimer(value && state.playerSize != PlayerSize.FULL_SCREEN)
            updatePlayingState()
        }
    var appIsPlaying = true
        set(value) {
            field = value
            enableFullScreenTimer(value && state.playerSize != PlayerSize.FULL_SCREEN)
            updatePlayingState()
        }

    /**
     * Playback is allowed only when both flags are true. For example, appIsPlaying true with
     * systemIsPlaying false sends SetPlayWhenReady(false).
     */
    fun updatePlayingState() {
        showsEventHandler.value =
                ShowsEventCallbacks.SetPlayWhenReady(
                    appIsPlaying && systemIsPlaying
                )
    }

    /**
     * Always sends exactly one SetAutoFullScreen event, so a false argument cancels a pending
     * auto-fullscreen. True needs three things: the caller enables it, the autoFullscreenOnDemand
     * flag is on, and the player is not already fullscreen.
     */
    fun enableFullScreenTimer(enable: Boolean) {
        if (enable && ApptimizeManager.autoFullscreenOnDemand.value() && state.playerSize != PlayerSize.FULL_SCREEN) {
            showsEventHandler.value =
                ShowsEventCallbacks.SetAutoFullScreen(
                    true
                )
        } else {
            showsEventHandler.value =
                ShowsEventCallbacks.SetAutoFullScreen(
                    false
                )
        }
    }

    /**
     * Releases the controller built by attachCastingMediaController. Nothing happens if none was
     * attached.
     */
    fun detachCastingMediaController() {
        castingMediaController?.dispose()
    }

    /**
     * Maps casting statuses to states. Session start, a remote media request and the start of a
     * new video load go to LOADING. An ad playing and the end of a load go to PLAYING. Session end
     * returns to local playback. Progress updates are written into the current video object in
     * place.
     */
    fun attachCastingMediaController(context: Context) {
        castingMediaController =
                CastingMediaController(context, Consumer { casting ->
                    if (casting is CastingMediaController.CastingMediaStatus.OnSessionStarted) {
                        toCastingLoadingState()
                    } else if (casting is CastingMediaController.CastingMediaStatus.OnSessionEnded) {
                        toLocalPlayingState()
                    } else if (casting is CastingMediaController.CastingMediaStatus.OnAdIsPlaying) {
                        toCastingPlayingState()
                    } else if (casting is CastingMediaController.CastingMediaStatus.OnRemoteMediaRequest) {
                        toCastingLoadingState()
                    } else if (casting is CastingMediaController.CastingMediaStatus.OnStartLoadingNewVideo) {
                        toCastingLoadingState()
                    } else if (casting is CastingMediaController.CastingMediaStatus.OnEndLoadingNewVideo) {
                        toCastingPlayingState()
                    } else if (casting is CastingMediaController.CastingMediaStatus.OnProgressUpdated) {
                        currentPlayingVideo.value?.let {
                            it.activeVideoProgress = casting.progress
                        }
                    }
                })
    }

    /**
     * Counts OnContentProgress events since the last OnStartPlay.
     */
    private var elapsedTime = 0;

    /**
     * Sends a progress event each time the count reaches a non-zero multiple of 60. For example,
     * 59→60 sends, 61 does not, and the reset to 0 does not. Video.dummy() stands in when no video
     * is current.
     */
    private fun setElapsedTime(value: Int) {
        if (value > 0 && value % 60 == 0) {
            sentAnalytics.sent(
                AnalyticsEvents.VideoEvents.VideoProgress(
                    page = AnalyticsEvents.Page.SHOW,
                    video = currentPlayingVideo.value ?: Video.dummy()
                )
            )
        }
        elapsedTime = value;
    }

    /**
     * The preview-login analytics event uses the show name from currentShow, or "" if no show is
     * loaded. The "loginDialog" local broadcast is sent in every case.
     */
    fun login() {
        if (state.isPreview) {
            sentAnalytics.sent(
                AnalyticsEvents.InteractionEvents.LoginSelectedFromEpisodePreview(currentShow.value?.first?.name ?: "")
            )
        }
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(Intent("loginDialog"))
    }

    /**
     * If the action is "play", goes fullscreen before the show has loaded. The show is then
     * fetched asynchronously. On success it is published, the featured indicator and message are
     * handled, then the startup animation and refreshOnResume run. If the fetch fails, only
     * onErrorOccured runs.
     */
    fun initialize(deeplink: com.valdano.cnvideoapp.top.DeepLink.OnDemand) {
        showId = deeplink.showId
        startUpSection = deeplink
        // The reset comes before toFullScreen, so previousPlayerSize becomes the default
        // MAXIMIZED. exitFullScreen then returns to the maximized player.
        state = OnDemandState()
        // Only Asset and SubSection deeplinks with action "play" start fullscreen. Other deeplinks
        // keep the default size.
        if (deeplink is DeepLink.OnDemand.Asset) {
            if (deeplink.action == "play") {
                toFullScreen()
            }
        } else if (deeplink is DeepLink.OnDemand.SubSection && deeplink.action == "play") {
            toFullScreen()
        }
        getShowById(showId, Consumer { show ->
            onShowChanged(show, deeplink)
            if (show.showProps.showFeaturedIndicator) {
                setInAppMessageStatus(show, SetInAppMessageStatus.InAppMessageType.INDICATOR)
            }
            if (show.showProps.showFeaturedMessage) {
                showInAppMessage()
            }
            doStartupAnimation()
            refreshOnResume()
        })
    }

    /**
     * The single observer for player events. It routes each VideoEvent into the state transitions
     * below. Events with no branch are ignored.
     */
    private val videoPlayerConsumer = object : Observer<com.valdano.cnvideoapp.generic.videov2.legacy.VideoPlayer.VideoEvent> {
        override fun onChanged(event: com.valdano.cnvideoapp.generic.videov2.legacy.VideoPlayer.VideoEvent) {
            when (event) {
                is VideoEvent.OnComplete -> {
                    currentPlayingVideo.value?.let {
                        sentAnalytics.sent(
                            AnalyticsEvents.VideoEvents.VideoCompleted(
                                page = AnalyticsEvents.Page.SHOW,
                                video = it
                            )
                        )
                    }
                    // Completion has three paths. In preview, it shows the completed-preview
                    // state. During squeeze credits, it closes them and plays the queued next
                    // video. Otherwise, it starts the on-next overlay.
                    if (state.isPreview) {
                        onEndOfPlayingPreview()
                    } else {
                        if (state.overlayState == OnDemandOverlayState.SQUEEZE_CREDITS) {
                            onEndSquuezeCredits()
                            nextVideo()
                        } else {
                            onOnNext()
                        }
                    }
                }
                is VideoEvent.OnPrepared -> {
                    // Re-enables auto fullscreen without looking at the play flags.
                    // enableFullScreenTimer still refuses when the player is already fullscreen.
                    enableFullScreenTimer(true)
                }
                is VideoEvent.OnAdBreakStart -> {
                    // In fullscreen the ad overlay is shown with no auto-hide. At smaller sizes it
                    // is hidden.
                    enableFullScreenTimer(true)
                    onAdBreakStart()
                    if (state.playerSize == PlayerSize.FULL_SCREEN) {
                        toggleOverlay(true, false)
                    } else {
                        toggleOverlay(false, false)
                    }
                }
                is VideoEvent.OnAdBreakEnd -> {
                    // Clears the ad flag, then restores the overlay for credits, preview or normal
                    // playback.
                    onAdBreakEnd()
                    returnToOverlayState()
                }
                is VideoEvent.OnCuePointStart -> {
                    onStartSqueezeCredits()
                }
                is VideoEvent.OnCuePointEnd -> {
                    onEndSquuezeCredits()
                }
                is VideoEvent.OnStop -> {
                    onEndSquuezeCredits()
                }
                is VideoEvent.OnVideoPreview -> {
                    onVideoPreview()
                }
                is VideoEvent.OnStartPlay -> {
                    // Resets the minute counter. Passing 0 sends no analytics. Playback start also
                    // ends any ad state.
                    setElapsedTime(0)
                    onAdBreakEnd()
                    returnToOverlayState()
                }
                is VideoEvent.OnContentProgress -> {
                    // The position stored here is kept by process() when the video is reprocessed,
                    // because process keeps a non-zero activeVideoProgress.
                    setElapsedTime(elapsedTime + 1)
                    currentPlayingVideo.value?.let {
                        it.activeVideoProgress = event.p1.currentPositionMillis
                    }
                }
                is VideoEvent.VideoDuration -> {
                    showsEventHandler.value =
                            ShowsEventCallbacks.SetVideoDuration(
                                event.durationMillis
                            )
                }
                is VideoEvent.MidrollBreaks -> {
                    showsEventHandler.value =
                            ShowsEventCallbacks.SetMidrollBreaks(
                                event.list
                            )
                }
                is VideoEvent.OnTryAgain -> {
                    // Reloads the current video through the same path as a user selection.
                    playCurrent()
                }
                is VideoEvent.OnVideoTap -> {
                    onVideoPlayerTap()
                }
                is VideoEvent.OnStart -> {
                    // Nothing happens without a current video. Otherwise the start is reported
                    // with its autoplay flag and the list marks the video as playing.
                    currentPlayingVideo.value?.let {
                        sentAnalytics.sent(
                            AnalyticsEvents.VideoEvents.VideoStarted(
                                AnalyticsEvents.Page.SHOW,
                                it,
                                it.analyticsProperties.isAutoPlay
                            )
                        )
                        currentVideoToPlaying()
                    }
                }
                is VideoEvent.OnError -> {
                    // The error overlay follows the same visibility rule as ads: shown without
                    // auto-hide in fullscreen, hidden otherwise.
                    toErrorScreen()
                    if (state.playerSize == PlayerSize.FULL_SCREEN) {
                        toggleOverlay(true, false)
                    } else {
                        toggleOverlay(false, false)
                    }
                }
                is VideoEvent.OnUpdateVideo -> {
                    // Replaces the current video directly. Unlike verifyCurrentPlayingVideo, it
                    // does not run process().
                    onVideoChanged(event.video)
                }
            }
        }
    }

    /**
     * Returns the same instance on every call, so the view can later remove the observer it added.
     */
    fun getVideoPlayerConsumer(): Observer<com.valdano.cnvideoapp.generic.videov2.legacy.VideoPlayer.VideoEvent> {
        return videoPlayerConsumer
    }

    private val getCurrentVideo: GetCurrentVideo = instance()
    private val getNextVideo: GetNextVideo = instance()

    /**
     * The guard keeps repeated ad-start events from re-entering the AD overlay. The flag is set on
     * the live state object.
     */
    private fun onAdBreakStart() {
        if (state.isAd.not()) {
            state.isAd = true
            toAdScreen()
        }
    }

    /**
     * Only clears the flag. Callers restore the overlay themselves through returnToOverlayState.
     */
    private fun onAdBreakEnd() {
        if (state.isAd) {
            state.isAd = false
        }
    }

    /**
     * Both branches set ONNEXT again and show the overlay, so the on-next overlay appears at every
     * player size.
     */
    private fun onOnNext() {
        state = state.copy(
            overlayState = OnDemandOverlayState.ONNEXT
        )
        startOnNext()
        if (state.playerSize == PlayerSize.FULL_SCREEN) {
            toOnNextFullScreen()
        } else {
            toOnNext()
        }
    }

    /**
     * The guard keeps repeated preview events from resending analytics-side list updates. In
     * PREVIEW, updateOverlay hides the overlay.
     */
    fun onVideoPreview() {
        if (state.isPreview.not()) {
            state = state.copy(
                overlayState = OnDemandOverlayState.PREVIEW,
                isPreview = true
            )
            updateOverlay()
            updatePreviewState()
            currentVideoToPlaying()
        }
    }

    /**
     * The guard makes this safe to call when no preview is active, as process() does for every new
     * video.
     */
    fun onExitVideoPreview() {
        if (state.isPreview) {
            state = state.copy(
                overlayState = OnDemandOverlayState.NORMAL,
                isPreview = false
            )
            updateOverlay()
            updatePreviewState()
        }
    }

    /**
     * isPreview stays true. This lets refreshOnResume replay the full video once the user signs
     * in.
     */
    fun onEndOfPlayingPreview() {
        if (state.isPreview) {
            state = state.copy(
                overlayState = OnDemandOverlayState.PREVIEW_COMPLETED
            )
            updateOverlay()
            updatePreviewState()
        }
    }

    /**
     * The guard records the breadcrumb once per credits segment, however many cue-start events
     * arrive.
     */
    fun onStartSqueezeCredits() {
        if (state.isSqueezeCredits.not()) {
            squeezeCreditsOD(Breadcrumb.State)
            state.isSqueezeCredits = true
            toSqueezeCredits()
        }
    }

    /**
     * Guarded, so cue end, player stop, completion and process() can all call it safely. Only the
     * first call after a start changes the overlay.
     */
    fun onEndSquuezeCredits() {
        if (state.isSqueezeCredits) {
            state.isSqueezeCredits = false
            fromSqueezeCredits()
        }
    }

    /**
     * A tap outside fullscreen enters fullscreen. In fullscreen, it toggles the overlay with
     * auto-hide, and only in NORMAL, PREVIEW or PREVIEW_COMPLETED. Ads, errors, credits and
     * on-next ignore taps.
     */
    fun onVideoPlayerTap() {
        if (state.playerSize != PlayerSize.FULL_SCREEN) {
            toFullScreen()
        } else {
            when (state.overlayState) {
                OnDemandOverlayState.NORMAL,
                OnDemandOverlayState.PREVIEW,
                OnDemandOverlayState.PREVIEW_COMPLETED -> toggleOverlay(!overlayVisible)

            }
        }
    }

    fun onAllShowsTab() {
        tabState.value = ShowTabs.Navigate
    }

    /**
     * Returns false when this call changed the player size, true otherwise. Here offset = y -
     * scrollRange. For example, y=80 and range=120 give -40, which is below -20, so a minimized
     * player maximizes. y=120 and range=120 give 0, so a maximized player minimizes. No change
     * happens while a size transition is running.
     */
    fun onScroll(y: Int, scrollRange: Int, allowMinimized: Boolean): Boolean {
        if (y < 0) {
            showAllShowsTab()
        } else {
            hideAllShowsTab()
        }
        if (allowMinimized) {
            val offset = y - scrollRange
            val threshold = -20;
            if (offset < threshold && state.playerSize == PlayerSize.MINIMIZED && isExpanding.get() == false) {
                toMaximized()
                return false
            } else if (offset == 0 && state.playerSize == PlayerSize.MAXIMIZED && isExpanding.get() == false) {
                toMinimized()
                return false;
            }
        }
        return true
    }

    /**
     * Set by the view's transition start and end callbacks. It stops onScroll from starting a
     * second size change mid-animation.
     */
    private val isExpanding = AtomicBoolean(false)

    /**
     * Outside fullscreen, a back tap does nothing here.
     */
    fun onBackBtnTap() {
        if (state.playerSize == PlayerSize.FULL_SCREEN) {
            exitFullScreen()
        }
    }

    fun onToMaximizeMinizeTransactionStart() {
        isExpanding.set(true)
    }

    fun onToMaximizeMinizeTransactionEnd() {
        isExpanding.set(false)
    }

    /**
     * If no show is loaded, nothing happens. Otherwise the message is recorded as dismissed before
     * the view is told to close it.
     */
    fun onCloseInAppMessageTap() {
        currentShow.value?.let {
            setInAppMessageStatus(
                it.first,
                SetInAppMessageStatus.InAppMessageType.MESSAGE
            )
            closeInAppMessage()
        }

    }

    /**
     * Returns to NORMAL, hides the overlay, then plays the video held in nextVideo, if there is
     * one.
     */
    fun onNextCompleted() {
        state = state.copy(
            overlayState = OnDemandOverlayState.NORMAL
        )
        hideOverlay()
        updateOverlay()
        nextVideo()
    }


    //Casting
    private fun toCastingPlayingState() {
        // updateOverlay sends ShowCastIsPlaying for this state only while the controller reports
        // itself active.
        state = state.copy(
            isChromecastState = true,
            chromecastState = ChromecastState.PLAYING
        )
        updateOverlay()
    }

    private fun toCastingLoadingState() {
        // LOADING sends no casting event. Only the fullscreen or non-fullscreen visibility rule
        // applies.
        state = state.copy(
            isChromecastState = true,
            chromecastState = ChromecastState.LOADING
        )
        updateOverlay()
    }

    private fun toLocalPlayingState() {
        // When the controller exists but is no longer active, the current video is replayed
        // locally through playCurrent.
        state = state.copy(
            isChromecastState = false,
            chromecastState = ChromecastState.TOLOCAL
        )
        updateOverlay()
        if (castingMediaController != null && castingMediaController?.isActive == false) {
            playCurrent()
        }
    }

    private fun toCastingAdPlayingState() {
        // No branch of the casting listener maps to this state.
        state = state.copy(
            isChromecastState = true,
            chromecastState = ChromecastState.AD
        )
        updateOverlay()
    }

    private fun setCastingThumbnail(imgUrl: String?) {
        // The URL may be null.
        showsEventHandler.value =
                ShowsEventCallbacks.OnShowCastingThumbnail(
                    imgUrl
                )
    }

    private fun onVideoChanged(video: com.valdano.cnvideoapp.domain.entities.Video) {
        // Publishes the video as given. Progress merging and analytics happen only in process().
        currentPlayingVideo.value = video
    }

    private fun onNextVideoChanged(video: com.valdano.cnvideoapp.domain.entities.Video) {
        // The video is stored and also sent to the view as an event.
        nextPlaylistVideo = video
        showsEventHandler.value =
                ShowsEventCallbacks.OnNextVideoChanged(
                    video
                )
    }

    private fun onShowChanged(show: com.valdano.cnvideoapp.domain.entities.Show, deeplink: DeepLink) {
        currentShow.value = Pair(show, deeplink)
    }

    /**
     * Switches to the AD overlay, which updateOverlay shows.
     */
    private fun toAdScreen() {
        state = state.copy(
            overlayState = OnDemandOverlayState.AD
        )
        updateOverlay()
    }

    /**
     * Switches to the ERROR overlay, which updateOverlay shows.
     */
    private fun toErrorScreen() {
        state = state.copy(
            overlayState = OnDemandOverlayState.ERROR
        )
        updateOverlay()
    }

    /**
     * Priority order is squeeze credits, then preview, then normal. For example, an ad ending
     * during a preview with no credits active returns to PREVIEW, which hides the overlay.
     */
    private fun returnToOverlayState() {
        if (state.isSqueezeCredits) {
            state = state.copy(
                overlayState = OnDemandOverlayState.SQUEEZE_CREDITS
            )
        } else if (state.isPreview) {
            state = state.copy(
                overlayState = OnDemandOverlayState.PREVIEW
            )
        } else {
            state = state.copy(
                overlayState = OnDemandOverlayState.NORMAL
            )
        }
        updateOverlay()
    }

    /**
     * Sends the sign-in state and the provider branding. A signed-out user, or a missing provider,
     * gets empty strings. Signing in during a preview replays the current video so the full
     * version can load.
     */
    fun refreshOnResume() {
        showsEventHandler.value =
                ShowsEventCallbacks.SetAuthenticationStatus(
                    AuthenticationStatus.isAuthenticated()
                )
        if (AuthenticationStatus.isAuthenticated()) {
            setProviderLogo(AuthenticationStatus.provider?.providerLogoUrl ?: "")
            setProviderClickThrough(AuthenticationStatus.provider?.clickthroughUrl ?: "")

        } else {
            setProviderLogo("")
            setProviderClickThrough("")
        }
        if (AuthenticationStatus.isAuthenticated() && state.isPreview) {
            playCurrent()
        }
    }

    private fun setProviderLogo(url: String) {
        showsEventHandler.value =
                ShowsEventCallbacks.SetProviderLogo(
                    url
                )
    }

    private fun setProviderClickThrough(url: String) {
        showsEventHandler.value =
                ShowsEventCallbacks.SetProviderClickThrough(
                    url
                )
    }

    /**
     * Refreshes only when the id or requiresAuth differs. For example, the same id with
     * requiresAuth changed after sign-in is still reprocessed, and then the next video is fetched.
     * Errors are ignored.
     */
    fun verifyCurrentPlayingVideo() {
        getCurrentVideo.executeSingle(
            Unit,
            {
                if (currentPlayingVideo.value?.id != it.id
                    || currentPlayingVideo.value?.requiresAuth != it.requiresAuth) {
                    currentPlayingVideo.value = process(it)
                    getPlayingNextVideo()
                }
            },
            { }
        )
    }

    /**
     * Ends credits and preview, reports the playable, and marks non-live videos as watched. The
     * returned copy keeps a non-zero activeVideoProgress. For example, active 0 with progress
     * 42000 gives 42000, and active 15000 stays 15000.
     */
    private fun process(video: Video): com.valdano.cnvideoapp.domain.entities.Video {
        onEndSquuezeCredits()
        onExitVideoPreview()
        sentAnalytics.sent(
            AnalyticsEvents.VideoEvents.VideoCreatePlayable(
                page = AnalyticsEvents.Page.SHOW,
                video = video
            )
        )
        if (video.type != Video.VideoType.LIVE_STREAM) {
            markVideoAsWatched(
                video.mediaId,
                Action { }
            )
        }
        // takeIf yields progress only when activeVideoProgress is 0. Otherwise it yields null, and
        // the elvis operator keeps the active value.
        return video.copy(
            activeVideoProgress = video.progress.takeIf {
                return@takeIf video.activeVideoProgress == 0L
            }
                ?: video.activeVideoProgress
        )

    }

    /**
     * Failures leave nextVideo as it was.
     */
    private fun getPlayingNextVideo() {
        getNextVideo.executeSingle(
            Unit,
            { video ->
                nextVideo.value = video
            },
            { }
        )
    }

    /**
     * Switches to the SQUEEZE_CREDITS overlay. updateOverlay shows it only in fullscreen.
     */
    fun toSqueezeCredits() {
        state = state.copy(
            overlayState = OnDemandOverlayState.SQUEEZE_CREDITS
        )
        updateOverlay()
    }

    /**
     * Sets NORMAL unconditionally, without the credits or preview priority that
     * returnToOverlayState applies.
     */
    fun fromSqueezeCredits() {
        state = state.copy(
            overlayState = OnDemandOverlayState.NORMAL
        )
        updateOverlay()
    }

    /**
     * Maps the overlay state to visibility. While a casting session is active and the state is
     * casting, that choice is overridden: shown in fullscreen, hidden otherwise. The method always
     * ends by sending UpdateVisibility.
     */
    private fun updateOverlay() {

        when (state.overlayState) {
            OnDemandOverlayState.ERROR -> showOverlay()
            OnDemandOverlayState.AD -> showOverlay()
            OnDemandOverlayState.PREVIEW -> {
                hideOverlay()
            }
            OnDemandOverlayState.PREVIEW_COMPLETED -> {
                // PREVIEW_COMPLETED only re-sets the state. Overlay visibility stays as it was.
                showPreviewCompleted()
            }
            OnDemandOverlayState.NORMAL -> hideOverlay()
            OnDemandOverlayState.SQUEEZE_CREDITS -> {
                if (state.playerSize == PlayerSize.FULL_SCREEN) {
                    showFullScreenSquuezeCredits()
                } else {
                    hideOverlay()
                }
            }
            OnDemandOverlayState.ONNEXT -> {
                if (state.playerSize == PlayerSize.FULL_SCREEN) {
                    toOnNextFullScreen()
                } else {
                    toOnNext()
                }
            }
        }
        if (castingMediaController != null && castingMediaController?.isActive == true && state.isChromecastState) {
            if(state.playerSize == PlayerSize.FULL_SCREEN){
                showOverlay()
            } else {
                hideOverlay()
            }
            when (state.chromecastState) {
                ChromecastState.PLAYING -> {
                    showsEventHandler.value =
                            ShowsEventCallbacks.ShowCastIsPlaying(
                                deviceTxt = castingMediaController?.getCastingDevice() ?: "Unknown",
                                isPreview = state.isPreview
                            )
                }
                ChromecastState.LOADING -> {

                }
                ChromecastState.TOLOCAL -> {

                }
                ChromecastState.AD -> {

                }
            }
        }
        showsEventHandler.value =
                ShowsEventCallbacks.UpdateVisibility
    }

    /**
     * Re-sets the state only. It sends no visibility event.
     */
    private fun showPreviewCompleted() {
        state = state.copy(
            overlayState = OnDemandOverlayState.PREVIEW_COMPLETED
        )
    }

    private fun updatePreviewState() {
        showsEventHandler.value =
                ShowsEventCallbacks.UpdateVisibility
    }

    /**
     * Acts only on the shown-to-hidden change. Further calls while hidden do nothing, so the
     * single timer brings the tab back after the first hide.
     */
    fun hideAllShowsTab() {
        if (state.allShowsTabShown) {
            tabState.value = ShowTabs.Hide
            state = state.copy(
                allShowsTabShown = false
            )
            allShowsTabAutoHideTimer.dispose()
            allShowsTabAutoHideTimer.startTimer(1000L).subscribe {
                showAllShowsTab()
            }
        }
    }

    /**
     * Acts only when the tab is hidden, so repeated calls send one Show event.
     */
    fun showAllShowsTab() {
        if (state.allShowsTabShown.not()) {
            tabState.value = ShowTabs.Show
            state = state.copy(
                allShowsTabShown = true
            )
        }
    }

    /**
     * While casting, this only cancels a pending auto-hide and leaves visibility alone. Showing
     * cancels any earlier hide timer first, so only the latest request schedules a hide.
     */
    fun toggleOverlay(visibile: Boolean, autoHide: Boolean = true) {
        if (state.isChromecastState) {
            autoHideTimer.dispose()
        } else {
            if (visibile) {
                showOverlay()
                autoHideTimer.dispose()
                if (autoHide) {
                    autoHideTimer.startTimer(3000).subscribe {
                        hideOverlay()
                    }
                }
            } else {
                hideOverlay()
            }
        }
    }

    /**
     * Updates the flag before sending, so the event and overlayVisible agree.
     */
    fun showOverlay() {
        overlayVisible = true
        showsEventHandler.value =
                ShowsEventCallbacks.UpdateOverlayVisibility(
                    overlayVisible
                )
    }

    /**
     * Updates the flag before sending, so the event and overlayVisible agree.
     */
    fun hideOverlay() {
        overlayVisible = false
        showsEventHandler.value =
                ShowsEventCallbacks.UpdateOverlayVisibility(
                    overlayVisible
                )
    }

    /**
     * Cancels auto fullscreen and records the current size as previousPlayerSize. exitFullScreen
     * returns to maximized only when that size was MAXIMIZED, and to minimized otherwise. AD and
     * ERROR then get a persistent overlay.
     */
    fun toFullScreen() {
        enableFullScreenTimer(false)
        val ps = state.playerSize
        state = state.copy(
            playerSize = PlayerSize.FULL_SCREEN,
            previousPlayerSize = ps
        )
        uiState.value =
                ShowUIStates.ToFullScreen
        updateOverlay()
        updatePreviewState()
        when (state.overlayState) {
            OnDemandOverlayState.AD -> toggleOverlay(true, false)
            OnDemandOverlayState.ERROR -> toggleOverlay(true, false)
        }
    }

    /**
     * Passes stopScroll = false, so leaving fullscreen sends no StopScroll. Afterwards, auto
     * fullscreen is requested again.
     */
    fun exitFullScreen() {
        if (state.previousPlayerSize == PlayerSize.MAXIMIZED) {
            toMaximized(stopScroll = false)
        } else {
            toMinimized(stopScroll = false)
        }
        updateOverlay()
        updatePreviewState()
        enableFullScreenTimer(true)
    }

    /**
     * StopScroll is posted to the calling thread's looper. It reaches observers after the current
     * call returns, so ToMinimized is dispatched first.
     */
    fun toMinimized(stopScroll: Boolean = true) {
        if (stopScroll) {
            Handler().post {
                showsEventHandler.value =
                        ShowsEventCallbacks.StopScroll
            }
        }
        state = state.copy(
            playerSize = PlayerSize.MINIMIZED
        )
        uiState.value =
                ShowUIStates.ToMinimized
    }

    /**
     * Sets MAXIMIZED and sends ToMaximized. This path sends no StopScroll event.
     */
    fun toMaximized(stopScroll: Boolean = true) {
        state = state.copy(
            playerSize = PlayerSize.MAXIMIZED
        )
        uiState.value =
                ShowUIStates.ToMaximized
    }


    /**
     * Sends OnStartOnNext.
     */
    fun startOnNext() {
        showsEventHandler.value =
                ShowsEventCallbacks.OnStartOnNext
    }

    /**
     * Sets ONNEXT and shows the overlay.
     */
    fun toOnNext() {
        state =
            state.copy(overlayState = OnDemandOverlayState.ONNEXT)
        showOverlay()
    }

    /**
     * Sets ONNEXT and shows the overlay.
     */
    fun toOnNextFullScreen() {
        state =
            state.copy(overlayState = OnDemandOverlayState.ONNEXT)
        showOverlay()
    }

    /**
     * The error callback of both the show lookup and the in-app message update.
     */
    fun onErrorOccured() {
        showsEventHandler.value =
                ShowsEventCallbacks.OnError
    }

    fun closeInAppMessage() {
        showsEventHandler.value =
                ShowsEventCallbacks.CloseInAppMessage
    }

    fun showInAppMessage() {
        showsEventHandler.value =
                ShowsEventCallbacks.ShowInAppMessage
    }

    fun doStartupAnimation() {
        showsEventHandler.value =
                ShowsEventCallbacks.DoStartupAnimation
    }

    fun showFullScreenSquuezeCredits() {
        showOverlay()
    }

    /**
     * A successful completion needs no follow-up. Only failures reach the view, as OnError.
     */
    private fun setInAppMessageStatus(
        show: Show,
        type: SetInAppMessageStatus.InAppMessageType
    ) {
        setInAppMessageStatus.execute(object :
            DisposableCompletableObserver() {
            override fun onError(e: Throwable) {
                onErrorOccured()
            }

            override fun onComplete() {

            }
        }, SetInAppMessageStatus.Params(show, type))
    }

    /**
     * Success hands the show to the caller's consumer. Failure calls onErrorOccured instead, so
     * the consumer is never run.
     */
    private fun getShowById(id: String, consumer: Consumer<Show>) {
        Timber.i("Current Show -> get Show By ID $id")
        getShowByid.execute(object :
            DisposableSingleObserver<Show>() {
            override fun onSuccess(t: Show) {
                consumer.accept(t)
            }

            override fun onError(e: Throwable) {
                onErrorOccured()
            }
        }, id)
    }

    /**
     * endAction runs only on successful completion. Failures are ignored.
     */
    private fun markVideoAsWatched(mediaId: String, endAction: Action) {
        markVideoAsWatched.execute(object :
            DisposableCompletableObserver() {
            override fun onComplete() {
                endAction.run()
            }

            override fun onError(e: Throwable) {

            }
        }, mediaId)
    }

    private fun recordsLikedStateBreadcrumbs(favoriteAddedSource: String) {
        getLikedShows.execute(
            object : DisposableSingleObserver<List<Show>>() {
                override fun onSuccess(t: List<Show>) {

                }

                override fun onError(e: Throwable) {

                }
            },
            Unit
        )
    }

    /**
     * Sends UpdateVisibilities.
     */
    fun setVisibilities() {
        showsEventHandler.value =
                ShowsEventCallbacks.UpdateVisibilities
    }

    /**
     * Each list change arrives here with its animation: FORWARD for setVideoList, BACKWARD for
     * back navigation, NONE for in-place updates.
     */
    val list = MutableLiveData<Pair<List<ShowVideoListModel>, ShowVideoList.ListAnimation>>()

    private val getShowVideoList: GetShowVideoList = instance()

    /**
     * Set only after a successful load, so refreshList reloads the last URL that actually loaded.
     */
    private var currentListUrl: String? = null

    /**
     * Starts as true and is overwritten by the result of isShowHome(callback).
     */
    private var isShowHome = true

    fun isShowHome() = isShowHome
    fun setShowHome(showHome: Boolean) {
        this.isShowHome = showHome
    }

    private val setCurrentShow: SetCurrentShow = instance()
    private val setNotificationLikeState: SetNotificationLikeState = instance()
    /**
     * Another field of the same type as getShowByid. getShowById(...) executes through
     * getShowByid, while dispose() disposes this field.
     */
    private val getShowById: GetShowById = instance()
    private val expandCollection: ExpandCollection = instance()
    private val handleVideoListBack: HandleVideoListBack = instance()
    private val isShowHomeVisible: IsShowHomeVisibile = instance()
    private val getCurrentShow: GetCurrentShow = instance()
    private val setOnNextNewVideo: SetOnNextNewVideo = instance()

    private val setOnPlayingCurrentVideo: SetOnPlayingCurrentVideo = instance()

    /**
     * The callback runs only on success. On failure it is never invoked.
     */
    fun isShowHome(isHomeCb: (Boolean) -> Unit) {
        isShowHomeVisible.executeSingle(Unit, {
            setShowHome(it)
            isHomeCb(isShowHome())
        }, { })
    }

    /**
     * Returns true when this view model handled the back press. Fullscreen always handles it.
     * Otherwise the list interactor runs blocking on the calling thread, and a handled result
     * publishes the previous list with BACKWARD. Any throwable yields false.
     */
    fun handleBack(): Boolean {
        return try {
            if (state.playerSize == PlayerSize.FULL_SCREEN) {
                exitFullScreen()
                true
            } else {
                val result =
                    handleVideoListBack.executeSingleBlocking(Unit) as Pair<List<ShowVideoListModel>, Boolean>
                if (result.second) {
                    list.value =
                            Pair(
                                result.first,
                                ShowVideoList.ListAnimation.BACKWARD
                            )
                }
                result.second
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Removes the receiver registered in init before releasing the interactors.
     */
    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(intentReceiver)
        dispose()
        super.onCleared()
    }

    /**
     * Clears the current video, cancels both timers, sends SetAutoFullScreen(false) and disposes
     * the list and show interactors. It uses setValue, so it must run on the main thread.
     */
    fun dispose() {
        currentPlayingVideo.value = null
        autoHideTimer.dispose()
        allShowsTabAutoHideTimer.dispose()

        enableFullScreenTimer(false)
        getShowVideoList.dispose()
        sentAnalytics.dispose()
        setCurrentShow.dispose()
        setNotificationLikeState.dispose()
        getShowById.dispose()
        expandCollection.dispose()
    }

    /**
     * Each extra is forwarded only when present. A missing extra becomes null, not the false
     * default.
     */
    private val intentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "LIKE_NOTIFICATION_INTENT" -> likedNotificationButtonCLicked(
                    isLike =
                    if (intent.hasExtra("SHOW_VIDEO_LISTLIKE_NOTIFICATION_IS_LIKE_KEY"))
                        intent.getBooleanExtra("SHOW_VIDEO_LISTLIKE_NOTIFICATION_IS_LIKE_KEY", false)
                    else
                        null,
                    enabledNotification = if (intent.hasExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY"))
                        intent.getBooleanExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY", false)
                    else
                        null
                )
            }
        }
    }

    /**
     * This runs after intentReceiver's initializer because it is declared later in the class.
     * Moving it above the field would register a null receiver.
     */
    init {
        LocalBroadcastManager.getInstance(getApplication()).apply {
            val filter = IntentFilter()
            filter.addAction("LIKE_NOTIFICATION_INTENT")
            registerReceiver(intentReceiver, filter)
        }
    }

    /**
     * completed runs only on success.
     */
    fun setCurrentShow(show: Show, completed: () -> Unit) {
        setCurrentShow.executeCompletable(
            show,
            { completed() },
            { }
        )
    }

    /**
     * For SubSection deeplinks, the focus is the collection if it is non-blank, else the
     * subsection if it is non-blank, else null. For example, collection "" and subSection "s1"
     * focus "s1". Other deeplinks focus nothing.
     */
    fun setVideoList(url: String, deeplink: DeepLink?) {
        val focus =
            when (deeplink) {
                is DeepLink.OnDemand.SubSection -> deeplink.collection.takeIf { it.isBlank().not() } ?: deeplink.subSection.takeIf { it.isBlank().not() }
                else -> null
            }
        navigateTo(url, ShowVideoList.ListAnimation.FORWARD, focus)
    }

    /**
     * Fetches the current show and broadcasts "likeNotificationDialog" with its name, id and
     * character image. The like and enabled extras use the same keys that intentReceiver reads,
     * and are added only when non-null.
     */
    fun likedNotificationShowDialog(isLike: Boolean?, enabledNotification: Boolean?) {
        getCurrentShow.executeSingle(
            Unit,
            {
                LocalBroadcastManager.getInstance(getApplication()).run {
                    this.sendBroadcast(Intent().apply {
                        action = "likeNotificationDialog"
                        enabledNotification?.let {
                            putExtra(
                                "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY",
                                it
                            )
                        }
                        isLike?.let {
                            putExtra(
                                "SHOW_VIDEO_LISTLIKE_NOTIFICATION_IS_LIKE_KEY",
                                it
                            )
                        }
                        putExtra(
                            "SHOW_VIDEO_LISTLIKE_NOTIFICATION_SHOW_NAME",
                            it.name
                        )
                        putExtra(
                            "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_ID",
                            it.id
                        )
                        putExtra(
                            "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CHARACTER_IMG_URL",
                            it.remixCharacterImgUrl
                        )
                    })

                }
            },
            { }
        )
    }

    /**
     * The interactor returns the updated list, which is shown in place with no animation.
     */
    fun likedNotificationButtonCLicked(isLike: Boolean?, enabledNotification: Boolean?) {
        setNotificationLikeState.executeSingle(
            SetNotificationLikeState.Params(isLike, enabledNotification),
            {
                list.value =
                        Pair(
                            it,
                            ShowVideoList.ListAnimation.NONE
                        )
            },
            { }
        )
    }

    /**
     * On success, publishes the list and remembers the URL. A failure leaves both the list and
     * currentListUrl unchanged.
     */
    fun navigateTo(url: String, anim: ShowVideoList.ListAnimation, focus: String? = null) {
        getShowVideoList.executeSingle(
            Pair(url, focus),
            {
                list.value =
                        Pair(
                            it,
                            anim
                        )
                currentListUrl = url
            },
            { }
        )
    }

    /**
     * Does nothing until a list has loaded successfully at least once.
     */
    fun refreshList() {
        currentListUrl?.let {
            navigateTo(it, ShowVideoList.ListAnimation.NONE)
        }

    }

    /**
     * The index and flag go unchanged to ExpandCollection. The re-expanded list is shown in place.
     */
    fun collapsibleHeaderClicked(index: Int, b: Boolean) {
        expandCollection.executeSingle(
            ExpandCollection.Params(index, b),
            {
                list.value =
                        Pair(
                            it,
                            ShowVideoList.ListAnimation.NONE
                        )
            },
            { }
        )
    }

    /**
     * Sends a null like state with notifications enabled.
     */
    fun comingSoonTileClicked() {
        likedNotificationButtonCLicked(null, true)
    }

    /**
     * With fromPreview set, the analytics event waits for the show lookup. The dialog broadcast is
     * sent at once either way.
     */
    fun login(fromPreview: Boolean) {
        if (fromPreview) {
            getCurrentShow.executeSingle(Unit, {
                sentAnalytics.sent(
                    AnalyticsEvents.InteractionEvents.LoginSelectedFromEpisodePreview(it.name)
                )
            }, { })
        }
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(
            Intent().apply {
                action = "loginDialog"
            }
        )

    }

    /**
     * Plain videos pass an empty URL to the interactor.
     */
    fun playVideo(video: Video) {
        setOnNextNewVideo(video, "")
    }

    /**
     * Streams pass an empty URL to the interactor.
     */
    fun playStream(model: ShowVideoListModel.StreamTile) {
        setOnNextNewVideo(
            model.video,
            ""
        )
    }

    /**
     * Video tiles pass the tile's URL along with the video.
     */
    fun playVideo(model: ShowVideoListModel.VideoTile) {
        setOnNextNewVideo(
            model.video,
            model.url
        )
    }

    /**
     * Preview tiles pass the tile's URL along with the video.
     */
    fun playPreviewVideo(model: ShowVideoListModel.VideoPreviewTile) {
        setOnNextNewVideo(
            model.video,
            model.url
        )
    }

    /**
     * Selection updates the list in place with the selected video. Errors are ignored.
     */
    private fun setOnNextNewVideo(video: Video, url: String) {
        setOnNextNewVideo.executeSingle(SetOnNextNewVideo.Params(video, url),
            {
                list.value =
                        Pair(
                            it,
                            ShowVideoList.ListAnimation.NONE
                        )
            },
            { }
        )
    }

    /**
     * Shows the playing marker in the list without animation.
     */
    fun currentVideoToPlaying() {
        setOnPlayingCurrentVideo.executeSingle(Unit, {
            list.value = Pair(
                it,
                ShowVideoList.ListAnimation.NONE
            )
        },
            { })
    }

    /**
     * Does nothing without a current video. Clearing it first makes the next
     * verifyCurrentPlayingVideo treat the same video as new.
     */
    private fun playCurrent() {
        val currentVideo = currentPlayingVideo.value
        if (currentVideo != null) {
            currentPlayingVideo.value = null
            playVideo(currentVideo)
        }
    }

    /**
     * Plays the video fetched by getPlayingNextVideo. If none has arrived, nothing happens.
     */
    fun nextVideo() {
        val nextVideo = this.nextVideo.value
        if (nextVideo != null) {
            playVideo(nextVideo)
        }
    }

    fun playClipPlaylist(url: String) {

    }

    /**
     * One channel for all view commands. Each setValue is delivered right away to active
     * observers. An inactive observer sees only the last event set.
     */
    val showsEventHandler = MutableLiveData<ShowsEventCallbacks>()

    /**
     * Commands the view reads from showsEventHandler. The data variants carry the values it needs.
     */
    sealed class ShowsEventCallbacks {
        object UpdateVisibility : ShowsEventCallbacks()
        data class UpdateOverlayVisibility(val isVisible: Boolean) : ShowsEventCallbacks()
        object StopScroll : ShowsEventCallbacks()
        object CloseInAppMessage : ShowsEventCallbacks()
        object OnError : ShowsEventCallbacks()
        object ShowInAppMessage : ShowsEventCallbacks()
        object DoStartupAnimation : ShowsEventCallbacks()
        object OnStartOnNext : ShowsEventCallbacks()
        data class SetAuthenticationStatus(val isAuthenticated: Boolean) : ShowsEventCallbacks()
        data class SetProviderLogo(val url: String) : ShowsEventCallbacks()
        data class SetProviderClickThrough(val url: String) : ShowsEventCallbacks()
        data class OnNextVideoChanged(val video: com.valdano.cnvideoapp.domain.entities.Video) :
            ShowsEventCallbacks()
        object FeedMainListStart : ShowsEventCallbacks()

        data class FeedMainListEnd(val list: List<ShowListItemModel>, val animate: Boolean) :
            ShowsEventCallbacks()

        object FeedSubListStart : ShowsEventCallbacks()
        data class FeedSubListEnd(val list: List<ShowListItemModel>, val animate: Boolean) :
            ShowsEventCallbacks()

        object FeedSubListAnimateBack : ShowsEventCallbacks()
        data class OpenGame(val gameUrl: String) : ShowsEventCallbacks()
        data class OnShowCastingThumbnail(val imgUrl: String?) : ShowsEventCallbacks()
        data class ShowCastIsPlaying(val deviceTxt: String, val isPreview: Boolean) :
            ShowsEventCallbacks()

        data class SetVideoDuration(val durationMillis: Long) : ShowsEventCallbacks()
        data class SetMidrollBreaks(val list: List<Long>) : ShowsEventCallbacks()
        data class ScrollToItem(val index: Int, val isMainList: Boolean) : ShowsEventCallbacks()
        data class SetPlayWhenReady(val play: Boolean) : ShowsEventCallbacks()
        data class SetAutoFullScreen(val enable: Boolean) : ShowsEventCallbacks()
        object UpdateVisibilities : ShowsEventCallbacks()
    }

    /**
     * The player-size transitions published through uiState.
     */
    enum class ShowUIStates {
        ToFullScreen,
        ToMinimized,
        ToMaximized
    }

    /**
     * The tab commands published through tabState.
     */
    enum class ShowTabs {
        Hide,
        Show,
        Navigate,
        None
    }

    /**
     * Each subclass writes its fields in declaration order, with isFromRecommended as 1 or 0, and
     * reads them back in the same order.
     */
    sealed class StartUpSection(open var isFromRecommended: Boolean) :
        Parcelable {
        /**
         * Writes and reads only isFromRecommended. Any non-zero int reads back as true.
         */
        data class MainList(override var isFromRecommended: Boolean = false) :
            StartUpSection(isFromRecommended) {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (isFromRecommended) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR :
                Parcelable.Creator<MainList> {
                override fun createFromParcel(parcel: Parcel): MainList {
                    return MainList(parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<MainList?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class SubSection(
            val action: String,
            val subSection: String,
            val collection: String,
            override var isFromRecommended: Boolean = false
        ) : StartUpSection(isFromRecommended) {
            /**
             * The read order must match writeToParcel. A null string throws through !!.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(action)
                parcel.writeString(subSection)
                parcel.writeString(collection)
                parcel.writeInt(if (isFromRecommended) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<SubSection> {
                override fun createFromParcel(parcel: Parcel): SubSection {
                    return SubSection(parcel)
                }

                override fun newArray(size: Int): Array<SubSection?> {
                    return arrayOfNulls(size)
                }
            }
        }


        data class Asset(
            val action: String,
            val titleId: String,
            val mediaId: String,
            override var isFromRecommended: Boolean = false
        ) : StartUpSection(isFromRecommended) {
            /**
             * The read order must match writeToParcel. A null string throws through !!.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(action)
                parcel.writeString(titleId)
                parcel.writeString(mediaId)
                parcel.writeInt(if (isFromRecommended) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Asset> {
                override fun createFromParcel(parcel: Parcel): Asset {
                    return Asset(parcel)
                }

                override fun newArray(size: Int): Array<Asset?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

}
