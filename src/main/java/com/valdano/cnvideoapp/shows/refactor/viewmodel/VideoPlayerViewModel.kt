/*
 * Drives the on-demand show screen: it keeps the player size and overlay mode, turns player events
 * and user taps into LiveData updates and one-shot UiEvent values, and loads shows, tile lists and
 * videos through injected interactors inside viewModelScope. Size and overlay mode change by
 * replacing the OnDemandState snapshot with copy(), while the ad and credits flags on it are
 * flipped in place. A caller starts with initialize and a show target, which resets state, may
 * switch to full screen and loads the show; after that, player events arrive through
 * videoPlayerConsumer and the view reacts to list, uiState, tabState and showsEventHandler. A
 * local broadcast receiver is registered in init and removed in onCleared, and it routes
 * like-notification intents into the same path as in-screen taps.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.AuthSession
import app.model.AnalyticsPage
import app.model.Show
import app.model.ShowState
import app.model.StuntAdData
import app.model.emptyStuntAdData
import app.model.Tile
import app.model.Video
import com.valdano.cnvideoapp.common.base.ApptimizeConfig
import com.valdano.cnvideoapp.common.base.ProgressTimer
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import com.valdano.cnvideoapp.domain.interactor.GetLikedShowsInteractor
import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor
import com.valdano.cnvideoapp.domain.interactor.GetShowStateInteractor
import com.valdano.cnvideoapp.domain.interactor.GetViewableAdForShowInteractor
import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageViewedInteractor
import com.valdano.cnvideoapp.domain.interactor.ViewableAdInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.CurrentVideoInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.ExpandCollectionInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.GetAnchoredShowCategoriesInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.GetCurrentShowInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.IsShowHomeVisibleUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.NextVideoInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.SetCurrentShowUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.SetNotificationLikeStateUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.SetOnNextNewVideoUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.ShowsPlayingInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.VideoListBackInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.VisibleShowCategoriesInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoWatchedInteractor
import com.valdano.cnvideoapp.generic.videov2.legacy.PlayerEvent2
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList
import com.valdano.cnvideoapp.top.NavigationTarget
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

// Intents that get broadcast.
val INTENT_LOGIN_DIALOG = "loginDialog"
/**
 * Action of the local broadcast sent by likedNotificationShowDialog, which carries the show's
 * category index, name, id and character image URL, plus the like and notification flags only when
 * they are not null.
 */
val INTENT_LIKE_NOTIFICATION_DIALOG = "likeNotificationDialog"

/**
 * Takes the Application so it can reach the Kodein container and LocalBroadcastManager without
 * holding an Activity. LiveData is written with .value throughout, so public methods that set it
 * directly must run on the main thread; coroutine results set it from viewModelScope, which runs
 * on the main thread.
 */
class VideoPlayerViewModel(application: Application) : AndroidViewModel(application), DIAware {
    // inject interactors
    override val di: DI by closestDI { application.applicationContext }
    private val setInAppMessageStatusUseCase: SetInAppMessageViewedInteractor by instance()
    private val sentAnalyticsUseCase: LogAnalyticsEventInteractor by instance()
    private val showByIdUseCaseLegacy: GetShowByIdInteractor by instance()
    private val markVideoAsWatchedUseCase: MarkVideoWatchedInteractor by instance()
    private val likedShowsUseCase: GetLikedShowsInteractor by instance()
    /**
     * Resolved from the binding tagged "isPhone" and exposed only through isPhone().
     */
    private val isPhoneFlag: Boolean by instance(tag = "isPhone")
    private val showStateUseCase: GetShowStateInteractor by instance()
    private val viewableAdForShowUseCase: GetViewableAdForShowInteractor by instance()
    private val markAdViewedForShowUseCase: ViewableAdInteractor by instance()
    private val configUseCase: CurrentConfigInteractor by instance()
    private val showVideoListUseCase: VisibleShowCategoriesInteractor by instance()

    /**
     * Current player size and overlay mode. Most transitions replace it with copy(), but isAd and
     * isSqueezeCredits are also set in place, and because this is a plain property, neither kind
     * of change notifies anyone.
     */
    var state = OnDemandState()
        private set

    /**
     * Starts true and is overwritten by setShowHome, including from the asynchronous isShowHome
     * callback overload.
     */
    private var showHomeFlag = true

    // timers
    private val overlayTimer = ProgressTimer(viewModelScope)
    /**
     * Delays re-showing the all-shows tab after hideAllShowsTab; overlayTimer above auto-hides the
     * overlay in toggleOverlay. Both are built on viewModelScope and are disposed in dispose().
     */
    private val allShowsTimer = ProgressTimer(viewModelScope)
    /**
     * Set between onToMaximizeMinizeTransactionStart and onToMaximizeMinizeTransactionEnd;
     * onScroll starts no maximize or minimize while it is true, so a drag cannot begin a second
     * transition during one that is still running.
     */
    private val transactionInProgress = AtomicBoolean(false)

    private val anchoredListUseCase: GetAnchoredShowCategoriesInteractor by instance()

    // player states
    private var systemIsPlaying = true
    /**
     * Together with systemIsPlaying above, this decides playback: updatePlayingState asks for
     * play-when-ready only when both are true.
     */
    private var appIsPlaying = true


    // state
    private var currentVideo: Video? = null
    /**
     * Counter raised by one on every OnContentProgress event and reset to 0 on Released;
     * setElapsedTime sends a progress analytics event each time it reaches a positive multiple of
     * 60.
     */
    private var elapsedSeconds = 0
    /**
     * Mirrors the last UpdateOverlayVisibility event sent; a tap toggles the overlay by inverting
     * this value.
     */
    private var overlayVisible = false

    // info
    private var showId = ""

    // ui state
    private var listUrl: String? = null
    /**
     * listUrl above is set only after navigateTo's interactor succeeds, so refreshList and
     * refreshAnchors do nothing until the first list has loaded. deeplink holds the last target
     * passed to initialize.
     */
    private var deeplink: NavigationTarget.ShowTarget? = null

    // colors
    var bgColor: Int = Color.BLACK
        private set
    /**
     * Both colours default to black and are replaced only when activate is called for a show video
     * list.
     */
    var activeColor: Int = Color.BLACK
        private set

    private val setCurrentShowUseCase: SetCurrentShowUseCase by instance()
    private val setNotificationLikeStateUseCase: SetNotificationLikeStateUseCase by instance()
    private val showByIdUseCase: GetShowByIdInteractor by instance()
    private val expandCollectionUseCase: ExpandCollectionInteractor by instance()
    private val handleVideoListBackUseCase: VideoListBackInteractor by instance()
    private val isShowHomeVisibleUseCase: IsShowHomeVisibleUseCase by instance()
    private val currentShowUseCase : GetCurrentShowInteractor by instance()
    private val setOnNextNewVideoUseCase : SetOnNextNewVideoUseCase by instance()
    private val setOnPlayingCurrentVideoUseCase : ShowsPlayingInteractor by instance()

    // ui tile list state change
    val list : MutableLiveData<Pair<List<Tile>, ShowVideoList.ScrollDirection>> = MutableLiveData()
    /**
     * list above pairs the tiles with the scroll direction the view should animate in. Every
     * UiEvent goes through this one LiveData, and each one replaces the previous value. LiveData
     * delivers only the latest value to an observer, so when several events are set in one
     * main-thread pass, as in updateOverlay, the observer may see only the last.
     */
    val showsEventHandler = MutableLiveData<UiEvent>()
    /**
     * Set by onShowChanged once the show loads; login and onCloseInAppMessageTap read its first
     * element and skip the work or fall back while it is still null.
     */
    val currentShow = MutableLiveData<Pair<Show, NavigationTarget>>()

    /**
     * Nullable so that playCurrent can clear it before replaying and dispose can empty it;
     * verifyCurrentPlayingVideo compares against it to decide whether to reprocess.
     */
    val currentPlayingVideo = MutableLiveData<Video?>()
    /**
     * Filled by getPlayingNextVideo after the current video changes; nextVideo() does nothing
     * while it is null.
     */
    val nextVideo = MutableLiveData<Video?>()
    val uiState = MutableLiveData<ScreenTransition>()
    val tabState = MutableLiveData<TabState>()
    /**
     * These three states are written together by activate and deactivate, which set one of them to
     * ACTIVE based on the kind of screen.
     */
    val activeShowsState = MutableLiveData<ActiveState>()
    val activeBingeState = MutableLiveData<ActiveState>()
    val activeMPBingeState = MutableLiveData<ActiveState>()
    /**
     * Refreshed by getShowState and again after every like or notification change.
     */
    val showState = MutableLiveData<ShowState>()
    private val currentVideoUseCase: CurrentVideoInteractor by instance()
    private val nextVideoUseCase: NextVideoInteractor by instance()

    // [[region: state]]
    enum class OverlayState { NONE, VISIBLE, NORMAL, AD, ONNEXT, SQUEEZE_CREDITS, PREVIEW, PREVIEW_COMPLETED, ERROR }
    /**
     * previousPlayerSize records the size held before FULL_SCREEN so exitFullScreen can return to
     * it; any value other than MAXIMIZED returns to MINIMIZED.
     */
    enum class PlayerSize { FULL_SCREEN, MAXIMIZED, MINIMIZED }
    enum class TabState { Hide, Show, Navigate, None }
    enum class ScreenTransition { ToFullScreen, ToMinimized, ToMaximized }

    enum class ActiveState { ACTIVE, INACTIVE }

    /**
     * The defaults describe a fresh screen: a maximized player, the NORMAL overlay and a visible
     * all-shows tab. initialize resets state to these values. The val fields change only through
     * copy(), while isAd and isSqueezeCredits are also toggled in place by the ad and credits
     * handlers.
     */
    data class OnDemandState(
        val playerSize: PlayerSize = PlayerSize.MAXIMIZED,
        val previousPlayerSize: PlayerSize = PlayerSize.MAXIMIZED,
        val overlayState: OverlayState = OverlayState.NORMAL,
        var mainListUrl: String = "",
        var subListUrl: String = "",
        var allShowsTabShown: Boolean = true,
        var isPreview: Boolean = false,
        var isAd: Boolean = false,
        var isSqueezeCredits: Boolean = false,
        val isError : Boolean = false
    )
    // [[endregion]]

    // [[region: ui events]]
    sealed class UiEvent {
        /**
         * Commands to the view. The object cases carry no data, but setting the same object again
         * still replaces the LiveData value and notifies observers a second time.
         */
        object CloseInAppMessage : UiEvent()
        object  StartupAnimation : UiEvent()
        object ErrorOccurred : UiEvent()
        data class OnNextVideoChanged(val video: Video): UiEvent()
        data class OnShowCastingThumbnail(val imgUrl: String?) : UiEvent()
        object StartOnNext: UiEvent()
        data class OpenGame(val gameUrl: String): UiEvent()
        data class SetAuthenticationStatus(val isAuthenticated: Boolean): UiEvent()
        data class SetAutoFullScreen(val enable: Boolean): UiEvent()
        data class SetMidrollBreaks(val list: List<Long>): UiEvent()
        data class SetPlayWhenReady(val play: Boolean): UiEvent()
        data class SetProviderClickThrough(val url: String): UiEvent()
        data class SetProviderLogo(val url: String): UiEvent()
        data class SetVideoDuration(val durationMillis: Long): UiEvent()
        data class SetVideoProgress(val progress: Long): UiEvent()
        object ShowInAppMessage : UiEvent()
        object ResetEvent : UiEvent()
        data class UpdateOverlayVisibility(val isVisible: Boolean): UiEvent()
        object SetVisibilities : UiEvent()
        object UpdatePreviewState: UiEvent()
    }
    // [[endregion]]

    // [[region: passed in playback source]]

    sealed class PlaybackSource(open var isFromRecommended: Boolean) : Parcelable {
        /**
         * Parcelable so it can travel in an Intent or Bundle; each case overrides
         * isFromRecommended as a var, so the flag can be changed after the object is created.
         */
        @Parcelize
        data class Asset (val action: String, val titleId: String, val mediaId: String, override var isFromRecommended: Boolean = false): PlaybackSource(isFromRecommended)
        @Parcelize
        data class MainList (override var isFromRecommended: Boolean = false) : PlaybackSource(isFromRecommended)
        @Parcelize
        data class SubSection(val action: String, val subSection: String, val collection: String, override var isFromRecommended: Boolean = false) : PlaybackSource(isFromRecommended)
    }

    // [[endregion]]

    // [[region: Public Properties]]

    fun getAppIsPlaying() = appIsPlaying
    fun getOverlayVisible() = overlayVisible
    fun getSystemIsPlaying() = systemIsPlaying
    /**
     * Read from the config interactor on each access; nothing is cached here.
     */
    val config get() = configUseCase.getCurrentConfig()
    fun isPhone() = isPhoneFlag


    fun isShowHome() = showHomeFlag
    // [[endregion]]

    // [[region: Public Functions]]
    fun activate(isShowVideoList: Boolean, isMainList: Boolean, bgColor: Int, activeColor: Int) {
        // For a show video list, the colours are applied and one of the binge states is turned on,
        // with the main list choosing the MP binge state; any other screen turns on only the shows
        // state. Example: activate(true, false, ...) leaves shows INACTIVE, MP binge INACTIVE and
        // binge ACTIVE.
        if (isShowVideoList) {
            this.bgColor = bgColor
            this.activeColor = activeColor

            activeShowsState.value = ActiveState.INACTIVE
            if (isMainList) {
                activeShowsState.value = ActiveState.INACTIVE
                activeMPBingeState.value = ActiveState.ACTIVE
            } else {
                activeMPBingeState.value = ActiveState.INACTIVE
                activeBingeState.value = ActiveState.ACTIVE
            }
        } else {
            activeBingeState.value = ActiveState.INACTIVE
            activeMPBingeState.value = ActiveState.INACTIVE
            activeShowsState.value = ActiveState.ACTIVE
        }
    }

    /**
     * Finds the last anchor tile before position (the end is exclusive) and, if that anchor is not
     * already selected, passes it to refreshAnchors with no collection. Example: with anchors at 2
     * and 7 and position 5, the anchor at 2 is chosen; with position 0 the sublist is empty and
     * nothing happens. position must not exceed the list size, or subList throws.
     */
    fun checkAnchorPosition(position: Int){
        list.value?.let {
            val anchorsInView = it.first
                .subList(0, position)
                .filterIsInstance<Tile.Selectable>()
                .filter { it.anchorlink }
            anchorsInView.lastOrNull()?.let {anchor ->
                if(!anchor.selected){
                    refreshAnchors(anchor, null)
                }
            }
        }
    }

    fun closeInAppMessage() {
        showsEventHandler.value = UiEvent.CloseInAppMessage
    }

    /**
     * The interactor returns the whole tile list to show after the expand or collapse, and it
     * replaces list with no scroll animation; a failure is only logged.
     */
    fun collapsibleHeaderClicked(position: Int, expand: Boolean) {
        viewModelScope.launch{
            expandCollectionUseCase.execute(position, expand).fold(
                {
                    list.value = Pair(it, ShowVideoList.ScrollDirection.NONE)
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    /**
     * Sends a coming-soon tap into the notification toggle with on = true and no liked value.
     */
    fun comingSoonTileClicked(){
        likedNotificationButtonCLicked(null, on = true)
    }

    fun deactivate() {
        activeShowsState.value = ActiveState.INACTIVE
        activeBingeState.value = ActiveState.INACTIVE
        activeMPBingeState.value = ActiveState.INACTIVE
    }

    /**
     * Called from onCleared. Besides clearing the video and disposing both timers, it sends
     * SetAutoFullScreen(false) through enableFullScreenTimer.
     */
    fun dispose() {
        currentPlayingVideo.value = null
        overlayTimer.dispose()
        allShowsTimer.dispose()
        enableFullScreenTimer(false)
    }

    fun doStartupAnimation() {
        showsEventHandler.value = UiEvent.StartupAnimation
    }

    /**
     * Sends SetAutoFullScreen(true) only when all three hold: the caller asks for it, the
     * autoFullscreenOnDemand flag is on, and the player is not already full screen. Every other
     * call sends false.
     */
    fun enableFullScreenTimer(value: Boolean) {
        if(value && ApptimizeConfig.autoFullscreenOnDemand.value() as Boolean && state.playerSize != PlayerSize.FULL_SCREEN) {
            showsEventHandler.value = UiEvent.SetAutoFullScreen(true)
        } else {
            showsEventHandler.value = UiEvent.SetAutoFullScreen(false)
        }
    }

    /**
     * Returns to the size recorded when full screen was entered, then derives the overlay again
     * from the kept overlayState and re-arms the auto full-screen request. Passing false to
     * toMaximized or toMinimized skips the ResetEvent that toMinimized would otherwise post.
     */
    fun exitFullScreen() {
        if(state.previousPlayerSize == PlayerSize.MAXIMIZED) {
            toMaximized(false)
        } else {
            toMinimized(false)
        }
        updateOverlay()
        updatePreviewState()
        enableFullScreenTimer(true)
    }

    /**
     * Leaves the credits overlay for NORMAL, which updateOverlay turns into a hidden overlay.
     */
    fun fromSqueezeCredits() {
        state = state.copy(overlayState = OverlayState.NORMAL)
        updateOverlay()
    }

    /**
     * The callback always gets a value: the interactor's ad on success, or emptyStuntAdData on
     * failure, so callers need no error path. It runs later, on the main thread, from
     * viewModelScope.
     */
    fun getAdForShow(show: Show, callback: (StuntAdData) -> Unit) {
        viewModelScope.launch {
            viewableAdForShowUseCase.execute(show).fold(
                {
                    callback(it)
                },
                {
                    callback(emptyStuntAdData)
                }
            )
        }
    }

    /**
     * Looks the show up by the target's showId alone. On failure the consumer is not called;
     * getShowById logs the error and sends ErrorOccurred instead.
     */
    fun getShow(deeplink: NavigationTarget.ShowTarget,
                consumer: (Show) -> Unit) {
        getShowById(deeplink.showId) {
            consumer(it)
        }
    }

    /**
     * Publishes the result to showState; on failure the previous value stays.
     */
    fun getShowState(showId: String) {
        viewModelScope.launch {
            showStateUseCase.execute(showId)
                .fold(
                    {
                        showState.value = it
                    },
                    {
                        Timber.e(it)
                    }
                )
        }
    }
    /**
     * Uses the legacy by-id interactor. On failure the callback is skipped and the view gets
     * ErrorOccurred.
     */
    private fun getShowById(showId: String, getShowCallback: (Show) -> Unit) {
        viewModelScope.launch {
            showByIdUseCaseLegacy.execute(showId).fold(
                {
                    getShowCallback(it)
                },
                {
                    Timber.e(it)
                    onErrorOccured()
                }
            )

        }
    }

    /**
     * Back first leaves full screen when the player is in it. Otherwise the interactor returns a
     * tile list paired with whether it handled back: on true, the list is replaced with a BACKWARD
     * animation and true is returned; on false, the list is left alone. The return inside the
     * inline fold lambda returns from handleBack itself. A failure is logged and returns false.
     */
    suspend fun handleBack(): Boolean {
        if (state.playerSize == PlayerSize.FULL_SCREEN) {
            exitFullScreen()
            return true
        }
        handleVideoListBackUseCase.execute().fold(
            {
                if (it.second) {
                    list.value = Pair(it.first, ShowVideoList.ScrollDirection.BACKWARD)
                }
                return it.second
            },
            {
                Timber.w(it)
            }
        )
        return false
    }

    /**
     * Acts only while the tab is shown, so further scroll events do nothing until the tab is back.
     * The previous allShowsTimer is disposed, and a new one started with 1000 calls
     * showAllShowsTab when it fires.
     */
    fun hideAllShowsTab() {
        if(state.allShowsTabShown) {
            tabState.value = TabState.Hide
            state = state.copy(allShowsTabShown = false)
            allShowsTimer.dispose()
            allShowsTimer.startTimer(1000).subscribe {
                showAllShowsTab()
            }
        }
    }

    fun hideOverlay() {
        overlayVisible = false
        showsEventHandler.value = UiEvent.UpdateOverlayVisibility(false)
    }
    /**
     * Resets state and records the target first, so overlay or preview flags from an earlier show
     * do not carry over. An asset or subsection target whose action is "play" goes to full screen
     * at once, before the show loads. Once the show arrives, the callback publishes it, marks the
     * featured indicator as viewed, may show the in-app message, then runs the startup animation
     * and refreshes the auth-related UI.
     */
    fun initialize(deeplink: NavigationTarget.ShowTarget) {
        this.showId = deeplink.showId
        this.deeplink = deeplink

        state = OnDemandState()

        if (deeplink is NavigationTarget.ShowTarget.AssetTarget &&
            deeplink.action == "play") {
            toFullScreen()
        }
        else if (deeplink is NavigationTarget.ShowTarget.SubSectionTarget &&
            deeplink.action == "play") {
            toFullScreen()
        }

        getShowById(showId) {
            onShowChanged(it, deeplink)
            if (it.showProps.showFeaturedIndicator) {
                setInAppMessageStatus(it, SetInAppMessageViewedInteractor.Placement.INDICATOR)
            }
            if (it.showProps.showFeaturedMessage) {
                showInAppMessage()
            }

            doStartupAnimation()
            refreshOnResume()
        }
    }

    /*
 * Notification calls / calls from on demand
 */

    fun likedNotificationButtonCLicked(likedState : Boolean?, on : Boolean?) {
        // The receiver below passes null for any extra that is missing. On success, the returned
        // tiles replace list, and then showState is refetched for the current showId in the same
        // coroutine; a failure at either step is only logged.
        viewModelScope.launch {
            setNotificationLikeStateUseCase.execute(likedState, on).fold(
                {
                    list.value = Pair(it, ShowVideoList.ScrollDirection.NONE)
                    showStateUseCase.execute(showId).fold(
                        {state ->
                            showState.value = state
                        },
                        {error ->
                            Timber.e(error)
                        }
                    )

                },
                {
                    Timber.e(it)
                }

            )
        }
    }

    /**
     * Changes no setting: it sends a local broadcast asking for the like or notification dialog
     * for the current show. Null flags are left out of the intent rather than sent as false.
     * Nothing is sent when the current show cannot be loaded.
     */
    fun likedNotificationShowDialog(likedState : Boolean?, on : Boolean?) {
        viewModelScope.launch {
            currentShowUseCase.execute().fold(
                {
                    LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(Intent().apply{
                        action = INTENT_LIKE_NOTIFICATION_DIALOG

                        on?.let { u ->
                            putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY", u)
                        }
                        likedState?.let { u ->
                            putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY", u)
                        }
                        putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CATEGORY", it.category.index)
                        putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_NAME", it.name)
                        putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_ID", it.id)
                        putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CHARACTER_IMG_URL", it.remixCharacterImgUrl)
                    })
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    /**
     * In preview mode, an analytics event is logged first, with an empty name and CARTOON when no
     * show is loaded. The login dialog broadcast is sent in every case.
     */
    fun login() {
        if(state.isPreview) {
            val show = currentShow.value?.first
            sentAnalyticsUseCase.sent(AnalyticsPage.InteractionPage.LoginSelectedFromEpisodePreview(show?.name ?: "", show?.category ?: Show.ShowCategory.CARTOON))
        }
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(Intent().apply{
            action = INTENT_LOGIN_DIALOG
        })
    }

    /**
     * Nothing waits for the result; only a failure is logged.
     */
    fun markAdViewed(stuntAdData: StuntAdData) {
        viewModelScope.launch {  markAdViewedForShowUseCase.execute(stuntAdData).exceptionOrNull()?.let {
            Timber.e(it, "Failed to mark ad as viewed")
        }    }
    }

    /*
 * Navigation and playing video
 */
    fun navigateTo(url: String,
                   anim: ShowVideoList.ScrollDirection,
                   collection: String? = null) {
        // listUrl is updated only on success, so after a failed navigation refreshList still
        // points at the last list that loaded. collection is passed straight to the interactor;
        // setVideoList works it out from the target.
        viewModelScope.launch {
            showVideoListUseCase.execute(url, collection).fold(
                {
                    list.value = Pair(it, anim)
                    this@VideoPlayerViewModel.listUrl = url
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    /**
     * Plays the prefetched next video through the same path as a tile tap.
     */
    fun nextVideo() {
        val video = nextVideo.value ?: return
        playVideo(video)
    }

    fun onAllShowsTab() {
        tabState.value = TabState.Navigate
    }

    /**
     * Unlike handleBack, this ignores back navigation in the list and does nothing outside full
     * screen.
     */
    fun onBackBtnTap() {
        if(state.playerSize == PlayerSize.FULL_SCREEN) {
            exitFullScreen()
        }
    }

    /**
     * Unregisters the receiver registered in init; the LocalBroadcastManager instance would
     * otherwise keep a reference to this view model after it is cleared.
     */
    override fun onCleared() {
        dispose()
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(likeNotificationReceiver)
        super.onCleared()
    }

    /**
     * Does nothing until a show is loaded; after that, it records the message placement as viewed
     * and closes the message.
     */
    fun onCloseInAppMessageTap() {
        currentShow.value?.let {(show, _) ->
            setInAppMessageStatus(show, SetInAppMessageViewedInteractor.Placement.MESSAGE)
            closeInAppMessage()
        }
    }

    /**
     * Acts only during a preview and switches the overlay to PREVIEW_COMPLETED. isPreview stays
     * true, so refreshOnResume can still replay the video after login.
     */
    fun onEndOfPlayingPreview() {
        if(state.isPreview) {
            state = state.copy(overlayState = OverlayState.PREVIEW_COMPLETED)
            updateOverlay()
            updatePreviewState()
        }
    }

    /**
     * The in-place flag guards this, so repeated calls from Completed, Prepared or process leave
     * the credits overlay only once.
     */
    fun onEndSquuezeCredits() {
        if(state.isSqueezeCredits) {
            state.isSqueezeCredits = false
            fromSqueezeCredits()
        }
    }

    fun onErrorOccured() {
        showsEventHandler.value = UiEvent.ErrorOccurred
    }

    /**
     * Clears preview mode and sets the NORMAL overlay in one copy; process calls this whenever a
     * new current video is taken on.
     */
    fun onExitVideoPreview() {
        if(state.isPreview) {
            state = state.copy(overlayState = OverlayState.NORMAL, isPreview = false)
            updateOverlay()
            updatePreviewState()
        }
    }

    /**
     * Order matters: the overlay state returns to NORMAL and the overlay is hidden before
     * nextVideo starts the next video, which does nothing if none is queued.
     */
    fun onNextCompleted() {
        state = state.copy(overlayState = OverlayState.NORMAL)
        hideOverlay()
        updateOverlay()
        nextVideo()
    }

    /**
     * A negative y shows the all-shows tab, and any other value hides it. While dragging, a
     * difference below -20 maximizes a minimized player, and a difference of exactly 0 minimizes a
     * maximized one, unless a transition is running. Example: y=80, oldY=120 gives -40 and
     * maximizes. Returns false when a transition was started, true otherwise.
     */
    fun onScroll(y: Int, oldY: Int, dragging: Boolean): Boolean {
        if(y < 0) {
            showAllShowsTab()
        } else {
            hideAllShowsTab()
        }

        if(dragging) {
            val yDiff = y - oldY

            if (yDiff < -20  && state.playerSize == PlayerSize.MINIMIZED && !transactionInProgress.get()) {
                toMaximized()
                return false
            } else if (yDiff == 0 && state.playerSize == PlayerSize.MAXIMIZED && !transactionInProgress.get()) {
                toMinimized()
                return false
            }
        }

        return true
    }

    /**
     * The flag is set in place before toSqueezeCredits, so a repeated Started event is ignored.
     */
    fun onStartSqueezeCredits() {
        if(!state.isSqueezeCredits) {
            state.isSqueezeCredits = true
            toSqueezeCredits()
        }
    }
    fun onToMaximizeMinizeTransactionEnd() {
        transactionInProgress.set(false)
    }

    fun onToMaximizeMinizeTransactionStart() {
        transactionInProgress.set(true)
    }

    /**
     * Outside full screen, a tap goes to full screen. In full screen, it toggles the overlay with
     * auto-hide only in NORMAL, PREVIEW and PREVIEW_COMPLETED, so the ad, error, credits and
     * on-next overlays stay as they are. Loading events from the player also come through here.
     */
    fun onVideoPlayerTap() {
        if(state.playerSize != PlayerSize.FULL_SCREEN) {
            toFullScreen()
        } else {
            when(state.overlayState) {
                OverlayState.NORMAL -> toggleOverlay(!overlayVisible)
                OverlayState.PREVIEW -> toggleOverlay(!overlayVisible)
                OverlayState.PREVIEW_COMPLETED -> toggleOverlay(!overlayVisible)
                else -> {}
            }
        }
    }

    /**
     * Reached from the player's Idle event. Only the first entry switches to PREVIEW, refreshes
     * the overlay and asks the interactor to mark the current video as playing in the list.
     */
    fun onVideoPreview() {
        if(!state.isPreview) {
            state = state.copy(overlayState = OverlayState.PREVIEW, isPreview = true)
            updateOverlay()
            updatePreviewState()
            currentVideoToPlaying()
        }
    }

    /**
     * Every play overload ends in setOnNextNewVideo; tile overloads pass the tile's url, while a
     * bare Video or a stream passes an empty string.
     */
    fun playPreviewVideo(model : Tile.VideoPreviewTile){
        setOnNextNewVideo(model.video, model.url)
    }

    fun playStream(model : Tile.StreamTile){
        setOnNextNewVideo(model.video, "")
    }

    fun playVideo(video : Video){
        setOnNextNewVideo(video, "")
    }

    fun playVideo(model : Tile.VideoTile){
        setOnNextNewVideo(model.video, model.url)
    }

    fun playVideo(model : Tile.BingeMovieVideoTile){
        setOnNextNewVideo(model.video, model.url)
    }

    fun playVideo(model : Tile.BingeSpecialVideoTile){
        setOnNextNewVideo(model.video, model.url)
    }


    /**
     * Reads listUrl inside the coroutine, so it does nothing before the first list has loaded. The
     * interactor gets the list url, the anchor's id and an optional collection, and returns the
     * list to show without scrolling.
     */
    fun refreshAnchors(anchorable: Tile.Selectable, collection: String?){
        viewModelScope.launch {
            val url = listUrl ?: return@launch
            anchoredListUseCase.execute(GetAnchoredShowCategoriesInteractor.Params(url, anchorable.id, collection)).fold(
                {
                    list.value = Pair(it, ShowVideoList.ScrollDirection.NONE)
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    /**
     * Reloads the last list that loaded successfully, with no scroll animation and no collection.
     */
    fun refreshList() {
        listUrl?.let { listUrl ->
            navigateTo(listUrl, ShowVideoList.ScrollDirection.NONE)
        }
    }

    /**
     * Publishes the auth status along with the provider logo and click-through URLs, using empty
     * strings when signed out or when the provider lacks a value. If the user is signed in while a
     * preview is active, playCurrent restarts the current video through the normal play path.
     */
    fun refreshOnResume() {
        AuthSession.let { authAccessor ->
            showsEventHandler.value = UiEvent.SetAuthenticationStatus(authAccessor.isAuthenticated)

            if (authAccessor.isAuthenticated) {
                setProviderLogo(authAccessor.provider?.providerLogoUrl ?: "")
                setProviderClickThrough(authAccessor.provider?.clickthroughUrl ?: "")
            } else {
                setProviderLogo("")
                setProviderClickThrough("")
            }

            if (authAccessor.isAuthenticated && state.isPreview) {
                playCurrent()
            }
        }
    }

    fun sendAnalyticsShowLander(show: Show) {
        sentAnalyticsUseCase.sent(AnalyticsPage.PageViewPage.ShowPageLander(show.name, show.category))
    }

    /**
     * The auto full-screen request is armed only while playing and not already in full screen;
     * play-when-ready is recomputed from both flags after every change.
     */
    fun setAppIsPlaying(value: Boolean) {
        this.appIsPlaying = value
        this.enableFullScreenTimer(value && state.playerSize != PlayerSize.FULL_SCREEN)
        updatePlayingState()
    }

    /**
     * completed runs only on success, later, on the main thread; a failure is only logged.
     */
    fun setCurrentShow(show : Show, completed: () -> Unit){
        viewModelScope.launch {
            setCurrentShowUseCase.execute(show).fold(
                {
                    completed.invoke()
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    fun setShowHome(value: Boolean) {
        showHomeFlag = value
    }

    /**
     * Follows the same rules as setAppIsPlaying, but for the system-side flag.
     */
    fun setSystemIsPlaying(value: Boolean) {
        this.systemIsPlaying = value
        this.enableFullScreenTimer(value && state.playerSize != PlayerSize.FULL_SCREEN)
        updatePlayingState()
    }

    /**
     * Picks the collection to open. A subsection target uses its collection, or its subSection if
     * that is blank; an asset target uses its titleId, or its mediaId if that is blank; any other
     * target gives null. Example: a SubSectionTarget with collection "" and subSection "s1" opens
     * with "s1". Navigation always goes forward.
     */
    fun setVideoList(url: String, target: NavigationTarget?) {
            val collection = if (target is NavigationTarget.ShowTarget.SubSectionTarget) {
                target.collection.takeIf {
                    !it.isBlank()
                } ?: target.subSection.takeIf{
                    !it.isBlank()}

            } else if (target is NavigationTarget.ShowTarget.AssetTarget) {
                target.titleId.takeIf {
                    !it.isBlank()
                } ?: target.mediaId.takeIf {
                    !it.isBlank()
                    }
            } else null

        navigateTo(url, ShowVideoList.ScrollDirection.FORWARD, collection)
    }

    fun setVisibilities() {
        showsEventHandler.value = UiEvent.SetVisibilities.let{
            it
        }
    }

    /**
     * Guarded so that tabState gets Show only when the tab was hidden.
     */
    fun showAllShowsTab() {
        if(!state.allShowsTabShown) {
            tabState.value = TabState.Show
            state = state.copy(allShowsTabShown = true)
        }
    }

    fun showFullScreenSquuezeCredits() {
        showOverlay()
    }

    fun showInAppMessage() {
        showsEventHandler.value = UiEvent.ShowInAppMessage
    }

    fun showOverlay() {
        overlayVisible = true
        showsEventHandler.value = UiEvent.UpdateOverlayVisibility(true)
    }

    fun startOnNext() {
        showsEventHandler.value = UiEvent.StartOnNext
    }

    /**
     * Cancels any pending auto full-screen request, records the current size as the previous one,
     * and tells the view to make the transition. Error and ad overlays are then pinned visible
     * without auto-hide. If called while already in full screen, it records FULL_SCREEN as
     * previous, so exitFullScreen then goes to MINIMIZED.
     */
    fun toFullScreen() {
        enableFullScreenTimer(false)

        val previous = state.playerSize
        state = state.copy(playerSize = PlayerSize.FULL_SCREEN, previousPlayerSize = previous)

        uiState.value = ScreenTransition.ToFullScreen
        updateOverlay()
        updatePreviewState()

        when (state.overlayState) {
            OverlayState.ERROR -> toggleOverlay(true, false)
            OverlayState.AD -> toggleOverlay(true, false)
            else -> {}
        }
    }

    /**
     * Changes the size and emits the transition; the overlay is not updated here.
     */
    fun toMaximized(playHapticClick: Boolean = true) {
        state = state.copy(playerSize = PlayerSize.MAXIMIZED)
        uiState.value = ScreenTransition.ToMaximized
    }

    /**
     * When playHapticClick is true, ResetEvent is posted to a Handler instead of being set
     * directly, so it arrives after the current message, by which time uiState already holds
     * ToMinimized. Handler() binds to the calling thread's Looper, so this must run on a Looper
     * thread.
     */
    fun toMinimized(playHapticClick: Boolean = true) {
        if (playHapticClick) {
            Handler().post {
                showsEventHandler.value = UiEvent.ResetEvent
            }
        }
        state = state.copy(playerSize = PlayerSize.MINIMIZED)
        uiState.value = ScreenTransition.ToMinimized
    }

    /**
     * Both on-next variants set ONNEXT and show the overlay; onOnNext and updateOverlay choose
     * between them by player size. Neither calls updateOverlay, so the mapping there does not
     * loop.
     */
    fun toOnNext() {
        state = state.copy(overlayState = OverlayState.ONNEXT)
        showOverlay()
    }

    fun toOnNextFullScreen() {
        state = state.copy(overlayState = OverlayState.ONNEXT)
        showOverlay()
    }

    fun toSqueezeCredits() {
        state = state.copy(overlayState = OverlayState.SQUEEZE_CREDITS)
        updateOverlay()
    }

    /**
     * Showing always disposes the previous overlay countdown. Unless autoHide is false, as in the
     * ad, error and pause cases that pin the overlay, a new countdown started with 3000 then hides
     * it. Hiding leaves any running countdown in place.
     */
    fun toggleOverlay(value: Boolean, autoHide: Boolean = true) {
        if (value) {
            showOverlay()
            overlayTimer.dispose()

            if (autoHide) {
                overlayTimer.startTimer(3000).subscribe {
                    hideOverlay()
                }
            }

        } else {
            hideOverlay()
        }
    }

    fun updatePlayingState() {
        showsEventHandler.value = UiEvent.SetPlayWhenReady(appIsPlaying && systemIsPlaying)
    }

    /**
     * Reprocesses the interactor's current video only when its id differs from the one held, or
     * when the id matches but requiresAuth changed, and then refetches the next video. Example:
     * same id with requiresAuth going from true to false triggers process; same id with the same
     * flag does nothing and keeps the progress already held.
     */
    fun verifyCurrentPlayingVideo() {
        viewModelScope.launch {
            currentVideoUseCase.execute().fold(
                {
                    val previousVideo = currentPlayingVideo.value
                    if(previousVideo?.id == it.id) {
                        if(previousVideo?.requiresAuth != it.requiresAuth) {
                            currentPlayingVideo.value = process(it)
                            getPlayingNextVideo()
                        }
                    } else {
                        currentPlayingVideo.value = process(it)
                        getPlayingNextVideo()
                    }
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    /**
     * Stores the interactor's answer before calling back, so the isShowHome() overload returns the
     * same value afterwards.
     */
    fun isShowHome(isHomeCb: (isHome: Boolean) -> Unit){
        viewModelScope.launch {
            isShowHomeVisibleUseCase.execute().fold(
                {
                    setShowHome(it)
                    isHomeCb(isShowHome())
                },
                {
                    Timber.e(it)
                }
            )
        }
    }




    /**
     * With simple true, the analytics event waits for an asynchronous lookup of the current show,
     * so the login broadcast below goes out before the event is logged.
     */
    fun login(simple: Boolean) {
        if (simple) {
            viewModelScope.launch {
                currentShowUseCase.execute().fold(
                    {
                        sentAnalyticsUseCase.sent(AnalyticsPage.InteractionPage.LoginSelectedFromEpisodePreview(it.name, it.category))
                    },
                    {
                        Timber.e(it)
                    }
                )
            }
        }

        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(Intent().apply{
            action = INTENT_LOGIN_DIALOG
        })
    }

    fun playClipPlaylist(url: String) {
    }

    /**
     * Asks the interactor to mark the current video as playing and replaces list with the result;
     * runs when a preview starts and on Resumed.
     */
    private fun currentVideoToPlaying(){
        viewModelScope.launch {
            setOnPlayingCurrentVideoUseCase.execute().fold(
                {
                    list.value = Pair(it, ShowVideoList.ScrollDirection.NONE)
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    /**
     * The result goes to nextVideo; on failure, the old next video stays.
     */
    private fun getPlayingNextVideo(){
        viewModelScope.launch {
            nextVideoUseCase.execute().fold(
                {
                    nextVideo.value = it
                },
                {
                    Timber.e(it)
                }
            )
        }
    }
    /**
     * Only clears the in-place flag; the overlay is reset by the returnToOverlayState call that
     * follows this in the event handler.
     */
    private fun onAdBreakEnd() {
        if(state.isAd) {
            state.isAd = false
        }
    }

    /**
     * The first call switches to the AD overlay; later calls do nothing until onAdBreakEnd clears
     * isAd. In this file it is triggered by the Paused event.
     */
    private fun onAdBreakStart() {
        if(!state.isAd) {
            state.isAd = true
            toAdScreen()
        }
    }

    private fun onNextVideoChanged(video: Video) {
        currentVideo = video
        showsEventHandler.value = UiEvent.OnNextVideoChanged(video)
    }

    /**
     * Sets ONNEXT, sends StartOnNext, and then shows the overlay in the form that matches the
     * player size.
     */
    private fun onOnNext() {
        state = state.copy(overlayState = OverlayState.ONNEXT)
        startOnNext()

        if(state.playerSize == PlayerSize.FULL_SCREEN) {
            toOnNextFullScreen()
        } else {
            toOnNext()
        }
    }

    private fun onShowChanged(show: Show, deeplink: NavigationTarget) {
        currentShow.value = Pair(show, deeplink)
    }

    private fun onVideoChanged(video: Video) {
        currentPlayingVideo.value = video
    }


    /**
     * Clears currentPlayingVideo before replaying, so the next verifyCurrentPlayingVideo sees a
     * change and reprocesses even when the id is the same.
     */
    private fun playCurrent() {
        val video = currentPlayingVideo.value ?: return
        currentPlayingVideo.value = null
        playVideo(video)
    }

    /**
     * Prepares a video that has just become current: it leaves credits and preview modes, logs a
     * playable event, marks non-live videos as watched in the background, and returns a copy that
     * uses the active progress when there is one. Example: an activeVideoProgress of 0 keeps
     * progress, while 45000 replaces it. Live streams are never marked as watched.
     */
    private fun process(old: Video): Video {
        onEndSquuezeCredits()
        onExitVideoPreview()

        sentAnalyticsUseCase.sent(AnalyticsPage.VideoPage.VideoCreatePlayable(AnalyticsPage.Page.SHOW, old))

        if (old.type != Video.VideoType.LIVE_STREAM) {
            viewModelScope.launch {
                markVideoAsWatchedUseCase.execute(old.mediaId).fold(
                    {
                    },
                    {
                        Timber.w(it)
                    }

                )
            }
        }

        return old.copy(progress = if (old.activeVideoProgress == 0L) old.progress else old.activeVideoProgress)
    }

    private fun recordsLikedStateBreadcrumbs(showId: String) {
        viewModelScope.launch {
            likedShowsUseCase.execute().fold(
                {
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    /**
     * Recomputes the overlay from the flags, with credits taking priority over preview, so an ad
     * or error overlay is dropped once buffering or release starts.
     */
    private fun returnToOverlayState() {
        if(state.isSqueezeCredits) {
            state = state.copy(overlayState = OverlayState.SQUEEZE_CREDITS)
        } else if(state.isPreview) {
            state = state.copy(overlayState = OverlayState.PREVIEW)
        } else {
            state = state.copy(overlayState = OverlayState.NORMAL)
        }
        updateOverlay()
    }

    private fun setCastingThumbnail(url: String?) {
        showsEventHandler.value = UiEvent.OnShowCastingThumbnail(url)
    }

    /**
     * Sends a progress analytics event at each positive multiple of 60; zero is excluded, so a
     * reset sends nothing. Example: 60 and 120 send, 61 does not. Video.dummy() is used when
     * nothing is playing.
     */
    private fun setElapsedTime(seconds: Int) {
        if(seconds > 0 && seconds % 60 == 0) {
            val video = currentPlayingVideo.value
            sentAnalyticsUseCase.sent(AnalyticsPage.VideoPage.VideoProgress(AnalyticsPage.Page.SHOW, video ?: Video.dummy()))
        }
        elapsedSeconds = seconds
    }

    /**
     * A failure to record the view also sends ErrorOccurred to the view, whereas most other
     * interactor failures in this class are only logged.
     */
    private fun setInAppMessageStatus(show: Show,
                                      placement: SetInAppMessageViewedInteractor.Placement) {
        viewModelScope.launch {
            setInAppMessageStatusUseCase.execute(show, placement).exceptionOrNull()?.let {
                Timber.e(it)
                onErrorOccured()
            }

        }
    }

    /**
     * Shared path for playing a video: the interactor gets the new video and the url of the tile
     * it came from, and returns the list to show without scrolling. currentPlayingVideo is not set
     * here; it changes through OnUpdateVideo or verifyCurrentPlayingVideo.
     */
    private fun setOnNextNewVideo(newVideo : Video, currentVideoUrl: String?){
        viewModelScope.launch {
            setOnNextNewVideoUseCase.execute(newVideo, currentVideoUrl).fold(
                {
                    list.value = Pair(it, ShowVideoList.ScrollDirection.NONE)
                },
                {
                    Timber.e(it)
                }
            )
        }
    }

    private fun setProviderClickThrough(url: String) {
        showsEventHandler.value = UiEvent.SetProviderClickThrough(url)
    }

    private fun setProviderLogo(url: String) {
        showsEventHandler.value = UiEvent.SetProviderLogo(url)
    }

    /**
     * Sets the state only and leaves overlay visibility unchanged.
     */
    private fun showPreviewCompleted() {
        state = state.copy(overlayState = OverlayState.PREVIEW_COMPLETED)
    }

    private fun toAdScreen() {
        state = state.copy(overlayState = OverlayState.AD)
        updateOverlay()
    }

    private fun toErrorScreen() {
        state = state.copy(overlayState = OverlayState.ERROR)
        updateOverlay()
    }

    /**
     * Maps overlayState to visibility: NORMAL and PREVIEW hide the overlay, ERROR and AD show it,
     * credits and on-next depend on whether the player is full screen, and PREVIEW_COMPLETED and
     * the other states leave visibility as it is. UpdatePreviewState is sent after every mapping.
     */
    private fun updateOverlay() {
        when(state.overlayState) {
            OverlayState.NORMAL -> hideOverlay()
            OverlayState.PREVIEW -> hideOverlay()
            OverlayState.PREVIEW_COMPLETED -> showPreviewCompleted()
            OverlayState.ERROR -> showOverlay()
            OverlayState.AD -> showOverlay()
            OverlayState.SQUEEZE_CREDITS -> {
                if (state.playerSize == PlayerSize.FULL_SCREEN) {
                    showFullScreenSquuezeCredits()
                } else {
                    hideOverlay()
                }
            }
            OverlayState.ONNEXT -> {
                if (state.playerSize == PlayerSize.FULL_SCREEN) {
                    toOnNextFullScreen()
                } else {
                    toOnNext()
                }
            }
            else -> {}
        }
        showsEventHandler.value = UiEvent.UpdatePreviewState
    }

    private fun updatePreviewState() {
        showsEventHandler.value = UiEvent.UpdatePreviewState
    }

    /*
     * receivers
     */

    private val likeNotificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Turns a missing extra into null rather than false, so a broadcast carrying one flag
        // passes null for the other to likedNotificationButtonCLicked.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "LIKE_NOTIFICATION_INTENT" -> {
                    likedNotificationButtonCLicked(
                        if(intent.hasExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY")) {
                            intent.getBooleanExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY", false)
                        } else { null },
                        if(intent.hasExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY")) {
                            intent.getBooleanExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY", false)
                        } else { null }
                    )
                }
            }
        }
    }

    /**
     * Runs after the property initializers above it, so likeNotificationReceiver is already
     * assigned when it is registered; if this block came before the receiver, the receiver would
     * still be null at registration.
     */
    init {
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(
            likeNotificationReceiver, IntentFilter().apply{
                addAction("LIKE_NOTIFICATION_INTENT")
            })
    }

    /**
     * Handles each PlayerEvent2 by logging it and mapping it to state changes and UiEvents. Paused
     * enters the ad overlay; Playing logs VideoCompleted and then moves to preview-completed, ends
     * the credits, or starts on-next; Loading acts like a tap on the player.
     */
    val videoPlayerConsumer = Observer<PlayerEvent2> { event ->
        Timber.w("event=" + event)
        when(event) {
            is PlayerEvent2.Seeking -> enableFullScreenTimer(true)
            is PlayerEvent2.Ended -> {
                // Replays the current video through the play path after clearing it.
                playCurrent()
            }
            is PlayerEvent2.Playing -> {
                currentPlayingVideo.value?.let {
                    sentAnalyticsUseCase.sent(AnalyticsPage.VideoPage.VideoCompleted(AnalyticsPage.Page.SHOW, it))
                }

                // The end of a preview comes first; from the credits overlay, playback moves
                // straight to the next video; otherwise the on-next overlay starts.
                if(state.isPreview) {
                    onEndOfPlayingPreview()
                } else if (state.overlayState == OverlayState.SQUEEZE_CREDITS) {
                    onEndSquuezeCredits()
                    nextVideo()
                } else {
                    onOnNext()
                }
            }
            is PlayerEvent2.Paused -> {
                // Arms auto full screen, enters the AD overlay on the first such event, then pins
                // the overlay visible in full screen or hides it otherwise, without auto-hide in
                // either case.
                enableFullScreenTimer(true)
                onAdBreakStart()
                if(state.playerSize == PlayerSize.FULL_SCREEN) {
                    toggleOverlay(true, false)
                } else {
                    toggleOverlay(false, false)
                }
            }
            is PlayerEvent2.Completed -> onEndSquuezeCredits()
            is PlayerEvent2.Prepared -> onEndSquuezeCredits()
            is PlayerEvent2.Buffering -> {
                // Ends any ad break and restores the overlay that the credits and preview flags
                // call for.
                onAdBreakEnd()
                returnToOverlayState()
            }
            is PlayerEvent2.Idle -> onVideoPreview()
            is PlayerEvent2.Released -> {
                setElapsedTime(0)
                onAdBreakEnd()
                returnToOverlayState()
            }
            is PlayerEvent2.OnContentProgress -> {
                // Each progress event adds one to elapsedSeconds and writes the position onto the
                // current Video object itself, without setting a new LiveData value; process later
                // uses that value as the progress.
                setElapsedTime(elapsedSeconds + 1)
                currentPlayingVideo.value?.let{ current ->
                    current.activeVideoProgress = event.positionMillis
                }
                showsEventHandler.value = UiEvent.SetVideoProgress(event.positionMillis)
            }
            is PlayerEvent2.VideoDuration -> {
                showsEventHandler.value = UiEvent.SetVideoDuration(event.durationMillis)
            }
            is PlayerEvent2.MidrollBreaks -> {
                showsEventHandler.value = UiEvent.SetMidrollBreaks(event.list)
            }
            is PlayerEvent2.Loading -> onVideoPlayerTap()
            is PlayerEvent2.Resumed -> {
                // Logs a start event with the video's autoplay flag and marks the video as playing
                // in the list; does nothing when no video is current.
                currentPlayingVideo.value?.let {
                    sentAnalyticsUseCase.sent(AnalyticsPage.VideoPage.VideoStarted(AnalyticsPage.Page.SHOW, it, it.analyticsProperties.isAutoPlay))
                    currentVideoToPlaying()
                }

            }
            is PlayerEvent2.Started -> onStartSqueezeCredits()
            is PlayerEvent2.OnError ->  {
                // toErrorScreen switches to the error overlay, and the overlay is then pinned
                // visible in full screen or hidden otherwise.
                toErrorScreen()
                if(state.playerSize == PlayerSize.FULL_SCREEN) {
                    toggleOverlay(true, false)
                } else {
                    toggleOverlay(false, false)
                }
            }
            is PlayerEvent2.OnUpdateVideo -> {
                // Takes the video as given; unlike verifyCurrentPlayingVideo, this skips process,
                // so no analytics, watched mark or progress merge happens here.
                onVideoChanged(event.video)
            }
            else -> {}
        }
    }

    // [[endregion]]

}
