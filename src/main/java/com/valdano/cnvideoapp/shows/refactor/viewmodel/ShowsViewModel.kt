/*
 * Drives an Android on-demand show screen. It loads a show from a deep link, turns video player
 * events into overlay, player-size and analytics changes, and passes interactor results on to the
 * UI through LiveData fields. Overlay and player state sit in one OnDemandState value. Most
 * transitions replace that value through copy(), and each change ends in a command on
 * showsEventHandler or uiState. initialize must run first: it stores showId, resets the state and
 * starts the show fetch. The like-notification broadcast receiver is registered in init and
 * unregistered in onCleared.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valdano.cnvideoapp.breadcrumbs.squeezeCreditsOD
import com.valdano.cnvideoapp.common.base.ApptimizeManager
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents.VideoEvents
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.StuntAdData
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.GetShowState
import com.valdano.cnvideoapp.domain.interactor.GetViewableAdForShow
import com.valdano.cnvideoapp.domain.interactor.MarkAdViewedForShow
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus
import com.valdano.cnvideoapp.domain.interactor.refactor.ExpandCollection
import com.valdano.cnvideoapp.domain.interactor.refactor.GetAnchoredList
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
import com.valdano.cnvideoapp.generic.videov2.legacy.VideoPlayer
import com.valdano.cnvideoapp.shows.model.ShowListItemModel
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList
import com.valdano.cnvideoapp.top.DeepLink
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.DIAware
import org.kodein.di.android.di
import org.kodein.di.instance
import timber.log.Timber

/**
 * Dependencies are resolved lazily by Kodein through the by instance() delegates, each on its
 * first access.
 */
class ShowsViewModel(application: Application) : AndroidViewModel(application), DIAware {
    /**
     * The DI container comes from the application context, so every instance() delegate below
     * resolves against the application-level bindings.
     */
    override val di by di { application }

    private val setInAppMessageStatus : SetInAppMessageStatus by instance()
    private val sentAnalytics: SentAnalytics by instance()
    private val getShowByid: GetShowById by instance()
    private val markVideoAsWatched: MarkVideoAsWatched by instance()
    private val getLikedShows: GetLikedShows by instance()
    /**
     * Resolved from a binding tagged "isPhone" rather than by type alone.
     */
    val isPhone: Boolean by instance("isPhone")
    private val getShowState: GetShowState by instance()
    private val getViewableAdForShow : GetViewableAdForShow by instance()
    private val markAdViewedForShow : MarkAdViewedForShow by instance()
    private val getConfig : GetConfig by instance()
    private val getShowVideoList : GetShowVideoList by instance()
    /**
     * Empty until initialize stores the deep link's show id. likedNotificationButtonCLicked reuses
     * it to reload showState.
     */
    private var showId = ""

    /**
     * Read fresh from getConfig.currentConfig on every access; nothing is cached here.
     */
    val config: Config
        get() = getConfig.currentConfig

    /**
     * One channel for one-shot UI commands. Setting value dispatches at once to active observers.
     * An observer that becomes active later sees only the last command, so commands set in between
     * are not replayed to it.
     */
    val showsEventHandler = MutableLiveData<ShowsEventCallbacks>()
    /**
     * Holds the loaded show together with the deep link it was opened from; written by
     * onShowChanged.
     */
    val currentShow = MutableLiveData<Pair<Show, DeepLink>>()
    /**
     * Null before the first video, after playCurrent begins a replay and after dispose.
     */
    val currentPlayingVideo = MutableLiveData<Video?>()
    val nextVideo = MutableLiveData<Video?>()
    val uiState = MutableLiveData<ShowUIStates>()
    val tabState = MutableLiveData<ShowTabs>()
    /**
     * activate and deactivate decide which of the three activity states is ACTIVE.
     */
    val activeShowsState = MutableLiveData<State>()

    enum class State {ACTIVE, INACTIVE}

    val activeBingeState = MutableLiveData<State>()
    val activeMPBingeState = MutableLiveData<State>()

    /**
     * With binge true, the colors are stored and the shows state goes INACTIVE. Then either the MP
     * binge state or the binge state goes ACTIVE, depending on isMultiProperty. Example:
     * activate(true, false, c1, c2) leaves shows INACTIVE, MP binge INACTIVE and binge ACTIVE. In
     * the multi-property branch activeBingeState is not touched. With binge false, only the shows
     * state is ACTIVE and the colors are left unchanged.
     */
    fun activate(binge : Boolean, isMultiProperty : Boolean, bgColor: Int, activeColor: Int){
        if(binge){
            this.bgColor = bgColor
            this.activeColor = activeColor
            activeShowsState.value = State.INACTIVE
            if (isMultiProperty){
                activeShowsState.value = State.INACTIVE
                activeMPBingeState.value = State.ACTIVE
            }else{
                activeMPBingeState.value = State.INACTIVE
                activeBingeState.value = State.ACTIVE
            }
        }else{
            activeBingeState.value = State.INACTIVE
            activeMPBingeState.value = State.INACTIVE
            activeShowsState.value = State.ACTIVE
        }
    }
    /**
     * Sets all three activity states to INACTIVE.
     */
    fun deactivate(){
        activeShowsState.value = State.INACTIVE
        activeBingeState.value = State.INACTIVE
        activeMPBingeState.value = State.INACTIVE
    }

    val showState = MutableLiveData<ShowState>()
    /**
     * Drives the overlay auto-hide in toggleOverlay, started with 3000.
     */
    private val autoHideTimer = Timer()
    /**
     * Drives re-showing the all-shows tab after hideAllShowsTab, started with 1000.
     */
    private val allShowsTabAutoHideTimer = Timer()

    /**
     * Set true between the maximize/minimize transition callbacks. While true, onScroll will not
     * start another size change.
     */
    private val isExpanding = AtomicBoolean(false)

    private val getAnchoredList : GetAnchoredList by instance()

    /**
     * Playback runs only while both systemIsPlaying and appIsPlaying are true. Each setter
     * re-evaluates auto full screen and pushes SetPlayWhenReady. Example: app true and system
     * false gives SetAutoFullScreen(false) and SetPlayWhenReady(false).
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
     * Emits the AND of the two playing flags as the player's play-when-ready command.
     */
    fun updatePlayingState(){
        showsEventHandler.value =  ShowsEventCallbacks.SetPlayWhenReady(appIsPlaying && systemIsPlaying)
    }

    /**
     * The order of steps matters. state is reset before the "play" check, so the FULL_SCREEN set
     * by toFullScreen is not overwritten. The show fetch is asynchronous, so full screen can start
     * before the show is known. On success the show is published, in-app message flags are
     * applied, and the startup animation and auth refresh follow. On failure only OnError is
     * emitted.
     */
    fun initialize(deeplink: DeepLink.OnDemand) {

        showId = deeplink.showId

        startUpSection = deeplink

        // The fresh state drops any player size, overlay, preview, ad and squeeze-credits flags
        // left from a previous show.
        state = OnDemandState()

        // Only Asset and SubSection links whose action is "play" open straight in full screen.
        // Every other OnDemand link keeps the default MAXIMIZED size.
        if(deeplink is DeepLink.OnDemand.Asset ){
            if(deeplink.action == "play"){
                toFullScreen()
            }
        }else if(deeplink is DeepLink.OnDemand.SubSection){
            if(deeplink.action == "play") {
                toFullScreen()
            }
        }

        // Goes through the private getShowById helper, which hands the Show to this lambda on
        // success and calls onErrorOccured on failure.
        getShowById(showId) {

            onShowChanged(it, deeplink)

            // The featured indicator flag records INDICATOR status. The featured message flag
            // emits ShowInAppMessage so the view shows it; that message is later recorded by
            // onCloseInAppMessageTap.
            if (it.showProps.showFeaturedIndicator) {
                setInAppMessageStatus(it, SetInAppMessageStatus.InAppMessageType.INDICATOR)
            }

            if (it.showProps.showFeaturedMessage) {
                showInAppMessage()
            }


            doStartupAnimation()
            // Pushes the authentication status and provider info for the new show. It also replays
            // the current video if the user is already authenticated while in preview.
            refreshOnResume()
        }
    }

    /*
    ===========================================================================
    Video Player Logic
    ===========================================================================
     */
    fun enableFullScreenTimer(enable: Boolean){
        // Arms auto full screen only when all three hold: the caller enables it, the
        // ApptimizeManager autoFullscreenOnDemand value is on, and the player is not already full
        // screen. Every call emits SetAutoFullScreen with true or false, so the view always gets
        // the latest decision.
        if( (enable && ApptimizeManager.autoFullscreenOnDemand.value()) && state.playerSize != PlayerSize.FULL_SCREEN) {
            showsEventHandler.value = ShowsEventCallbacks.SetAutoFullScreen(true)
        }else{
            showsEventHandler.value = ShowsEventCallbacks.SetAutoFullScreen(false)
        }
    }

    /**
     * When in preview, sends the login analytics event, falling back to an empty name and CARTOON
     * when no show is loaded yet. In every case it then sends a local "loginDialog" broadcast. The
     * login(fromPreview) overload reads the show through GetCurrentShow instead.
     */
    fun login() {
        if (state.isPreview) {
            val show = currentShow.value?.first
            sentAnalytics.sent(AnalyticsEvents.InteractionEvents.LoginSelectedFromEpisodePreview(show?.name ?: "", show?.category ?: Show.ShowCategory.CARTOON))
        }
        LocalBroadcastManager.getInstance(getApplication<Application>()).sendBroadcast(Intent("loginDialog"))
    }

    /**
     * Incremented once per OnContentProgress event and reset to 0 on OnStartPlay. The setter sends
     * VideoProgress whenever the new value is a positive multiple of 60. Example: 59 → 60 sends,
     * 60 → 61 does not, and the reset to 0 never sends. Video.dummy() stands in when there is no
     * current video.
     */
    private var elapsedTime = 0

    set(value) {

        if(value > 0 && value % 60 == 0){
                sentAnalytics.sent(VideoEvents.VideoProgress(AnalyticsEvents.Page.SHOW, currentPlayingVideo.value ?: Video.dummy()))
        }

        field = value
    }

   /**
    * Observer the view attaches to the player's event stream. Each event is logged, then
    * dispatched by type in the chain below; event types not listed are ignored.
    */
   val videoPlayerConsumer = Observer<VideoPlayer.VideoEvent?> {
       Timber.w("event=${it}")

       // Completion sends VideoCompleted, then takes one of three paths. In preview it marks the
       // preview completed. In the squeeze-credits overlay it leaves squeeze credits and plays
       // nextVideo. Otherwise it shows the on-next overlay.
       if (it is VideoPlayer.VideoEvent.OnComplete) {
           currentPlayingVideo.value?.let { video ->
               sentAnalytics.sent(VideoEvents.VideoCompleted(AnalyticsEvents.Page.SHOW, video))
           }

           if(state.isPreview){
               onEndOfPlayingPreview()
           }else if(state.overlayState == OnDemandOverlayState.SQUEEZE_CREDITS){
               // Runs before nextVideo(), so the overlay is back at NORMAL when the next video
               // starts.
               onEndSquuezeCredits()
               nextVideo()
           }else {
               onOnNext()
           }
       } else if (it is VideoPlayer.VideoEvent.OnPrepared) {
               // A prepared player re-arms auto full screen, subject to the checks in
               // enableFullScreenTimer.
               enableFullScreenTimer(true)
       }else if (it is VideoPlayer.VideoEvent.OnAdBreakStart) {
           // Switches to the AD overlay at most once per break through the isAd guard. The overlay
           // is then forced visible without auto-hide in full screen and hidden in the other
           // sizes.
           enableFullScreenTimer(true)
           onAdBreakStart()
           if (state.playerSize == PlayerSize.FULL_SCREEN) {
               toggleOverlay(true, false)
           } else {
               // make sure overlay only shows in full screen
               toggleOverlay(false, false)
           }

       } else if (it is VideoPlayer.VideoEvent.OnAdBreakEnd) {
           // At the end of an ad, isAd is cleared and the overlay returns to squeeze credits,
           // preview or normal, in that priority.
           onAdBreakEnd()
           returnToOverlayState()
       } else if (it is VideoPlayer.VideoEvent.OnCuePointStart) {
           // Cue points bracket squeeze credits. OnCuePointEnd and OnStop both leave that mode,
           // and leaving is a no-op when it is not active.
           onStartSqueezeCredits()
       } else if (it is VideoPlayer.VideoEvent.OnCuePointEnd) {
           onEndSquuezeCredits()
       } else if (it is VideoPlayer.VideoEvent.OnStop) {
           onEndSquuezeCredits()
       } else if (it is VideoPlayer.VideoEvent.OnVideoPreview) {
           onVideoPreview()
       } else if (it is VideoPlayer.VideoEvent.OnStartPlay) {
           // Restarts the progress counter for the new playback, and also clears any ad state
           // still left.
           elapsedTime = 0
           onAdBreakEnd()
           returnToOverlayState()
       } else if (it is VideoPlayer.VideoEvent.OnContentProgress) {
           // Writes progress onto the current Video's activeVideoProgress in place, so the
           // LiveData holder keeps the same object while the value on it changes.
           elapsedTime++
           currentPlayingVideo.value?.activeVideoProgress = it.p1
           showsEventHandler.value = ShowsEventCallbacks.SetVideoProgress(it.p1)
       } else if (it is VideoPlayer.VideoEvent.VideoDuration) {
           showsEventHandler.value = ShowsEventCallbacks.SetVideoDuration(it.durationMillis)
       } else if (it is VideoPlayer.VideoEvent.MidrollBreaks) {
           showsEventHandler.value = ShowsEventCallbacks.SetMidrollBreaks(it.list)
       } else if (it is VideoPlayer.VideoEvent.OnTryAgain) {
           // Retry replays the current video through playCurrent.
           playCurrent()
       } else if (it is VideoPlayer.VideoEvent.OnVideoTap) {
           onVideoPlayerTap()
       }else if (it is VideoPlayer.VideoEvent.OnStart) {
           // Only with a current video: sends VideoStarted with its autoplay flag, then asks the
           // list interactor to mark that video as playing.
           currentPlayingVideo.value?.let { video ->
               sentAnalytics.sent(VideoEvents.VideoStarted(AnalyticsEvents.Page.SHOW, video, video.analyticsProperties.isAutoPlay))
               currentVideoToPlaying()
           }
       }else if (it is VideoPlayer.VideoEvent.OnError) {
           // Switches to the ERROR overlay, then forces it visible without auto-hide in full
           // screen and hidden in the other sizes.
           toErrorScreen()
           if (state.playerSize == PlayerSize.FULL_SCREEN) {
               toggleOverlay(true, false)
           } else {
               // make sure overlay only shows in full screen
               toggleOverlay(false, false)
           }
       }else if (it is VideoPlayer.VideoEvent.OnUpdateVideo) {
           // The player's replacement video becomes currentPlayingVideo.
           onVideoChanged(it.video)
       }
    }

    /**
     * Clears currentPlayingVideo before replaying. A later verifyCurrentPlayingVideo then finds
     * null != id and processes the video again as a new one. Does nothing when there is no current
     * video.
     */
    private fun playCurrent(){
        currentPlayingVideo.value?.let {
            currentPlayingVideo.value = null
            playVideo(it)

        }
    }

    /**
     * Plays the video loaded by getPlayingNextVideo; does nothing until one has arrived.
     */
    fun nextVideo(){
        nextVideo.value?.let{
            playVideo(it)
        }
    }

    /*
    ===========================================================================
    Overlay Logic
    ===========================================================================
     */
    var state = OnDemandState()
        private set

    /**
     * Stored only by activate with binge true; black until then.
     */
    var bgColor = Color.BLACK
        private set

    var activeColor = Color.BLACK
        private set

    /**
     * Mirrors the last UpdateOverlayVisibility sent. toggleOverlay callers invert it to flip the
     * overlay.
     */
    var overlayVisible = false
        private set

    /**
     * Paired with onToMaximizeMinizeTransactionEnd to bracket a size animation, so scrolling
     * cannot start a second one mid-way.
     */
    fun onToMaximizeMinizeTransactionStart(){
        isExpanding.set(true)
    }

    fun onToMaximizeMinizeTransactionEnd(){
        isExpanding.set(false)
    }

    /**
     * Records the MESSAGE status for the loaded show and closes the message; does nothing before a
     * show is loaded.
     */
    fun onCloseInAppMessageTap() {
        currentShow.value?.first?.let {
            setInAppMessageStatus(it, SetInAppMessageStatus.InAppMessageType.MESSAGE)
            closeInAppMessage()
        }
    }

    fun onAllShowsTab() {
        tabState.value = ShowTabs.Navigate
    }

    /**
     * Negative y shows the all-shows tab; any other y hides it for a while. With allowMinimized,
     * the gap y - scrollRange picks a size change, unless a transition is running. Example:
     * scrollRange 300, y 250 gives -50 < -20, so a MINIMIZED player maximizes. y 300 gives 0, so a
     * MAXIMIZED player minimizes. The method returns false only when it changed the size.
     */
    fun onScroll(y: Int, scrollRange : Int,  allowMinimized: Boolean): Boolean {
        if(y < 0) {
            showAllShowsTab()
        } else {
            hideAllShowsTab()
        }

        if (allowMinimized) {
            when {
                (y - scrollRange) < -20 && state.playerSize == PlayerSize.MINIMIZED && !isExpanding.get() -> {
                    toMaximized()
                    return false
                }
                (y - scrollRange) == 0 && state.playerSize == PlayerSize.MAXIMIZED && !isExpanding.get()-> {
                    toMinimized()
                    return false
                }
            }
        }
        return true
    }

    /**
     * Acts only while the tab is shown, so repeated hides keep the first timer. Any earlier timer
     * is disposed before a new one starts, and when it fires the tab is shown again.
     */
    fun hideAllShowsTab() {
        if(state.allShowsTabShown) {
            tabState.value = ShowTabs.Hide
            state = state.copy(allShowsTabShown = false)
            allShowsTabAutoHideTimer.dispose()
            allShowsTabAutoHideTimer.startTimer(1000)
                .subscribe {
                    showAllShowsTab()
                }
        }
    }

    /**
     * Idempotent: emits Show and updates the flag only when the tab was hidden.
     */
    fun showAllShowsTab() {
        if(!state.allShowsTabShown) {
            tabState.value = ShowTabs.Show
            state = state.copy(allShowsTabShown = true)
        }
    }

    /**
     * Back only matters in full screen here; other back handling is in handleBack.
     */
    fun onBackBtnTap() {
        if (state.playerSize == PlayerSize.FULL_SCREEN) {
            exitFullScreen()
        }
    }

    /**
     * Resets the overlay to NORMAL and hides it, then updateOverlay emits UpdateVisibility, then
     * the next video plays.
     */
    fun onNextCompleted(){
        state = state.copy(overlayState = OnDemandOverlayState.NORMAL)
        hideOverlay()
        updateOverlay()
        nextVideo()
    }

    /**
     * Outside full screen a tap enters full screen. In full screen it flips the overlay with
     * auto-hide, but only in NORMAL, PREVIEW and PREVIEW_COMPLETED; taps are ignored in AD, ERROR,
     * ONNEXT and SQUEEZE_CREDITS.
     */
    fun onVideoPlayerTap() {

        if (state.playerSize != PlayerSize.FULL_SCREEN) {
            toFullScreen()
        }else{
            when (state.overlayState) {
                OnDemandOverlayState.NORMAL -> toggleOverlay(!overlayVisible)
                OnDemandOverlayState.PREVIEW -> toggleOverlay(!overlayVisible)
                OnDemandOverlayState.PREVIEW_COMPLETED -> toggleOverlay(!overlayVisible)
                else -> {}
            }
        }
    }


    /**
     * URL of the last list that loaded. It is written only on navigateTo success and is null
     * before that, so refreshList and refreshAnchors do nothing until then.
     */
    private var currentListUrl : String? = null

    /**
     * Scans items 0 until lastVisibleItem (end excluded) for the last Anchorable whose anchorlink
     * is set, and refreshes anchors if that one is not selected yet. Example: lastVisibleItem 5
     * scans indices 0–4. subList requires 0 ≤ lastVisibleItem ≤ list size. With no list loaded
     * nothing happens.
     */
    fun checkAnchorPosition(lastVisibleItem: Int){
        list.value?.let {
            val toEval = it.first.subList(0, lastVisibleItem)
            val result = toEval.filterIsInstance<ShowVideoListModel.Anchorable>()
                    .filter{ model -> model.anchorlink }
                    .lastOrNull()

            result?.let { last ->
                if (!last.selected)
                    refreshAnchors(last, null )
            }
        }
    }

    private var nextPlaylistVideo : Video? = null

    private fun setCastingThumbnail(imgUrl: String?) {
        showsEventHandler.value = ShowsEventCallbacks.OnShowCastingThumbnail(imgUrl)
    }

    private fun onVideoChanged(video: Video) {
        currentPlayingVideo.value = video
    }

    private fun onNextVideoChanged(video: Video) {
        nextPlaylistVideo = video
        showsEventHandler.value = ShowsEventCallbacks.OnNextVideoChanged(video)
    }

    private fun onShowChanged(show: Show, deeplink: DeepLink ) {
        currentShow.value = Pair(show, deeplink)
    }

    /**
     * The isAd guard keeps repeated break-start events from re-entering the AD overlay.
     */
    private fun onAdBreakStart() {
        if (state.isAd.not()) {
            state.isAd = true
            toAdScreen()
        }
    }

    /**
     * Only clears the flag; the caller restores the overlay.
     */
    private fun onAdBreakEnd() {
        if (state.isAd){
            state.isAd = false
        }
    }

    /**
     * Enters ONNEXT and emits OnStartOnNext. Both follow-up branches set ONNEXT again and show the
     * overlay.
     */
    private fun onOnNext() {
        state = state.copy(overlayState = OnDemandOverlayState.ONNEXT)
        startOnNext()
        if (state.playerSize == PlayerSize.FULL_SCREEN) {
            toOnNextFullScreen()
        } else {
            toOnNext()
        }

    }

    private fun toAdScreen() {
        state = state.copy(overlayState = OnDemandOverlayState.AD)
        updateOverlay()
    }

    private fun toErrorScreen() {
        state = state.copy(overlayState = OnDemandOverlayState.ERROR)
        updateOverlay()
    }

    /**
     * Squeeze credits wins over preview, and preview wins over normal. updateOverlay then applies
     * the visibility for the chosen mode.
     */
    private fun returnToOverlayState() {
        state = if (state.isSqueezeCredits) {
            state.copy(overlayState = OnDemandOverlayState.SQUEEZE_CREDITS)
        } else {
            if(state.isPreview) {
                state.copy(overlayState = OnDemandOverlayState.PREVIEW)
            }else{
                state.copy(overlayState = OnDemandOverlayState.NORMAL)
            }
        }
        updateOverlay()
    }

    /**
     * Reads AuthenticationStatus fresh on each call. The provider logo and click-through become ""
     * when not authenticated or when no provider is set. An authenticated user still in preview
     * gets the current video replayed, so the full version can load.
     */
    fun refreshOnResume(){
            showsEventHandler.value = ShowsEventCallbacks.SetAuthenticationStatus(AuthenticationStatus.isAuthenticated())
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
        showsEventHandler.value = ShowsEventCallbacks.SetProviderLogo(url)
    }

    private fun setProviderClickThrough(url: String) {
        showsEventHandler.value = ShowsEventCallbacks.SetProviderClickThrough(url)
    }

    /**
     * Fetches the current video from GetCurrentVideo and treats it as new only if its id or
     * requiresAuth differs from the held one. A new video is processed, published and followed by
     * a next-video fetch; an unchanged one is left alone. Errors are only logged.
     */
    fun verifyCurrentPlayingVideo(){
        getCurrentVideo.executeSingle(Unit, {

            if( currentPlayingVideo.value?.id != it.id || currentPlayingVideo.value?.requiresAuth != it.requiresAuth) {
                currentPlayingVideo.value = process(it)

                getPlayingNextVideo()
            }
        }, { Timber.e(it) })
    }

    /**
     * Before publishing, leaves squeeze credits and preview, sends VideoCreatePlayable, and marks
     * the media watched unless it is a LIVE_STREAM. The returned copy seeds activeVideoProgress
     * from progress when it is still 0. Example: active 0 with progress 4200 gives 4200; active
     * 1000 stays 1000.
     */
    private fun process(value: Video) : Video{
        onEndSquuezeCredits()
        onExitVideoPreview()
        sentAnalytics.sent(VideoEvents.VideoCreatePlayable(AnalyticsEvents.Page.SHOW, value))

        if(value.type != Video.VideoType.LIVE_STREAM) {
            markVideoAsWatched(value.mediaId) {}
        }

        return value.copy(activeVideoProgress =  if(value.activeVideoProgress == 0L)  value.progress else value.activeVideoProgress)
    }

    /**
     * Loads the candidate for nextVideo; failures leave the previous value and are logged.
     */
    private fun getPlayingNextVideo(){
         getNextVideo.executeSingle(Unit, {
             nextVideo.value = it
         } , { Timber.e(it) })
    }

    /**
     * Guarded so one cue point enters once. It leaves a breadcrumb, sets the flag in place and
     * switches to the SQUEEZE_CREDITS overlay.
     */
    fun onStartSqueezeCredits() {
        if (state.isSqueezeCredits.not()) {
            squeezeCreditsOD(Breadcrumb.State)
            state.isSqueezeCredits = true
            toSqueezeCredits()
        }
    }

    /**
     * Guarded so callers may invoke it freely. When active, it clears the flag and sets the
     * overlay back to NORMAL.
     */
    fun onEndSquuezeCredits() {
        if (state.isSqueezeCredits) {
            state.isSqueezeCredits = false
            fromSqueezeCredits()
        }
    }

    /**
     * Enters preview only once: PREVIEW overlay (hidden), preview flag set, visibility refresh,
     * and the video marked as playing in the list.
     */
    fun onVideoPreview(){
        if(state.isPreview.not()) {
            state = state.copy(overlayState = OnDemandOverlayState.PREVIEW, isPreview = true)
            updateOverlay()
            updatePreviewState()
            currentVideoToPlaying()
        }
    }

    /**
     * Leaves preview, going back to the NORMAL overlay with the flag cleared. It does nothing when
     * not in preview.
     */
    fun onExitVideoPreview(){
        if(state.isPreview) {
            state = state.copy(overlayState = OnDemandOverlayState.NORMAL, isPreview = false)
            updateOverlay()
            updatePreviewState()
        }
    }

    /**
     * Keeps isPreview true, so the completed state still allows overlay taps and a replay from
     * refreshOnResume after login.
     */
    fun onEndOfPlayingPreview(){
        if(state.isPreview) {
            state = state.copy(overlayState = OnDemandOverlayState.PREVIEW_COMPLETED)
            updateOverlay()
            updatePreviewState()
        }
    }

    fun toSqueezeCredits() {
        state = state.copy(overlayState = OnDemandOverlayState.SQUEEZE_CREDITS)
        updateOverlay()
    }

    fun fromSqueezeCredits() {
        state = state.copy(overlayState = OnDemandOverlayState.NORMAL)
        updateOverlay()

    }

    /**
     * Maps the overlay mode to visibility. Squeeze credits and on-next differ by player size.
     * PREVIEW_COMPLETED only re-sets the mode and does not change visibility. NONE and VISIBLE
     * fall through untouched. Every call ends with UpdateVisibility.
     */
    private fun updateOverlay() {
        when (state.overlayState) {
            OnDemandOverlayState.NORMAL -> hideOverlay()
            OnDemandOverlayState.PREVIEW -> hideOverlay()
            OnDemandOverlayState.PREVIEW_COMPLETED -> showPreviewCompleted()
            OnDemandOverlayState.ERROR -> showOverlay()
            OnDemandOverlayState.AD -> showOverlay()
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
            else -> {}
        }
        showsEventHandler.value = ShowsEventCallbacks.UpdateVisibility

    }

    private fun showPreviewCompleted() {
        state = state.copy(overlayState = OnDemandOverlayState.PREVIEW_COMPLETED)
    }

    private fun updatePreviewState(){
        showsEventHandler.value = ShowsEventCallbacks.UpdateVisibility
    }

    /**
     * Showing disposes any pending hide timer. With autoHide, a new timer started with 3000 hides
     * the overlay again. Without autoHide, the overlay stays until another call hides it.
     */
    fun toggleOverlay(visibile: Boolean, autoHide: Boolean = true) {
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

    fun showOverlay() {
        overlayVisible = true
        showsEventHandler.value = ShowsEventCallbacks.UpdateOverlayVisibility(true)
    }

    fun hideOverlay() {
        overlayVisible = false
        showsEventHandler.value = ShowsEventCallbacks.UpdateOverlayVisibility(false)
    }

    /*
    ============================================================================================
    Player transitions
    ============================================================================================
     */
    fun toFullScreen() {
        enableFullScreenTimer(false)
        val playerSize = state.playerSize
        state = state.copy(playerSize = PlayerSize.FULL_SCREEN, previousPlayerSize = playerSize)
        uiState.value = ShowUIStates.ToFullScreen
        updateOverlay()
        updatePreviewState()
        when (state.overlayState) {
            OnDemandOverlayState.ERROR -> {
                toggleOverlay(true, false)
            }
            OnDemandOverlayState.AD -> {
                toggleOverlay(true, false)
            }
            else -> {}
        }
    }

    /**
     * Returns to the recorded previous size: MAXIMIZED restores maximized, anything else
     * minimized, without StopScroll. Overlay and visibility are then recomputed for the smaller
     * player, which for example hides squeeze credits. Auto full screen is re-armed last.
     */
    fun exitFullScreen() {

        if (state.previousPlayerSize == PlayerSize.MAXIMIZED) {
            toMaximized(false)
        } else {
            toMinimized(false)
        }
        updateOverlay()
        updatePreviewState()
      enableFullScreenTimer(true)
    }


    /**
     * StopScroll is posted through a Handler on the calling thread's looper, so it runs on a later
     * turn of the message loop rather than inside the scroll callback that triggered the minimize.
     */
    fun toMinimized(stopScroll: Boolean = true) {
        if(stopScroll) {
            Handler().post {
                showsEventHandler.value = ShowsEventCallbacks.StopScroll
            }
        }
        state = state.copy(playerSize = PlayerSize.MINIMIZED)
        uiState.value = ShowUIStates.ToMinimized
    }

    fun toMaximized(stopScroll: Boolean = true) {
        state = state.copy(playerSize = PlayerSize.MAXIMIZED)
        uiState.value = ShowUIStates.ToMaximized
    }

    fun startOnNext() {
        showsEventHandler.value = ShowsEventCallbacks.OnStartOnNext
    }

    fun toOnNext() {
        state = state.copy(overlayState = OnDemandOverlayState.ONNEXT)
        showOverlay()
    }

    fun toOnNextFullScreen() {
        state = state.copy(overlayState = OnDemandOverlayState.ONNEXT)
        showOverlay()
    }

    fun onErrorOccured() {
        showsEventHandler.value = ShowsEventCallbacks.OnError
    }

    fun closeInAppMessage() {
        showsEventHandler.value = ShowsEventCallbacks.CloseInAppMessage
    }

    fun showInAppMessage() {
        showsEventHandler.value = ShowsEventCallbacks.ShowInAppMessage
    }

    fun doStartupAnimation() {
        showsEventHandler.value = ShowsEventCallbacks.DoStartupAnimation
    }

    fun showFullScreenSquuezeCredits() {
        showOverlay()
    }

    /**
     * Completion needs no action; a failure surfaces as OnError.
     */
    private fun setInAppMessageStatus(show: Show, type: SetInAppMessageStatus.InAppMessageType) {
        setInAppMessageStatus.execute(object : DisposableCompletableObserver() {
            override fun onError(e: Throwable) {
                onErrorOccured()
            }

            override fun onComplete() {}
        }, SetInAppMessageStatus.Params(show, type))
    }

    /**
     * Wraps the show lookup so callers only supply a success consumer; a failure emits OnError.
     */
    private fun getShowById(id: String, consumer: Consumer<Show>) {
        getShowByid.execute(object : DisposableSingleObserver<Show>() {
            override fun onSuccess(show: Show) {
                consumer.accept(show)
            }

            override fun onError(e: Throwable) {
                onErrorOccured()
            }
        }, id)
    }

    /**
     * The end action runs only on success; failures are logged and otherwise ignored.
     */
    private fun markVideoAsWatched(mediaId: String, endAction: Action) {
        markVideoAsWatched.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                endAction.run()
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
            }
        }, mediaId)
    }

    private fun recordsLikedStateBreadcrumbs(favoriteAddedSource: String){
        getLikedShows.execute(object : DisposableSingleObserver<List<Show>>() {
            override fun onSuccess(shows: List<Show>) {
                Timber.d("$favoriteAddedSource liked shows: ${shows.size}")
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
            }
        }, Unit)
    }


    /**
     * The rendered list model paired with the animation to use. It is replaced by every
     * list-changing interactor callback.
     */
    val list = MutableLiveData<Pair<List<ShowVideoListModel>, ShowVideoList.ListAnimation>>()
    var isShowHome = true

    fun setVisibilities(){
        showsEventHandler.value = ShowsEventCallbacks.UpdateVisibilities
    }

    private val setCurrentShow: SetCurrentShow by instance()
    private val setNotificationLikeState: SetNotificationLikeState by instance()
    private val getShowById: GetShowById by instance()
    private val expandCollection: ExpandCollection by instance()
    private val handleVideoListBack: HandleVideoListBack by instance()
    private val isShowHomeVisible: IsShowHomeVisibile by instance()
    private val getCurrentShow: GetCurrentShow by instance()

    /**
     * Caches the interactor's answer in isShowHome before passing it to the callback; errors are
     * only logged and the callback is not called.
     */
    fun isShowHome(isHomeCb : (Boolean) -> Unit) {
        isShowHomeVisible.executeSingle(Unit, {
            isShowHome = it
            isHomeCb(isShowHome)
        }, { Timber.e(it) })
    }

    /**
     * Full screen consumes back by exiting it. Otherwise the interactor runs blocking on the
     * calling thread, and its Boolean says whether back was handled. When handled, the returned
     * list is shown with BACKWARD animation. Any thrown error returns false, so the caller falls
     * back to default back handling.
     */
    fun handleBack() : Boolean {
        try {

            if (state.playerSize == PlayerSize.FULL_SCREEN) {
                exitFullScreen()
                return true
            }else {
                val result = handleVideoListBack.executeSingleBlocking(Unit)
                if (result.second) {
                    list.value = Pair(result.first, ShowVideoList.ListAnimation.BACKWARD)
                }
                return result.second
            }
        }catch(e : Throwable){
            return false
        }
    }

    /**
     * Turns each extra that is absent into null rather than false. This matches
     * likedNotificationShowDialog, which puts each flag only when it is non-null.
     */
    private val intentReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "LIKE_NOTIFICATION_INTENT" ->
                    likedNotificationButtonCLicked( if(intent.hasExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY"))  intent.getBooleanExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY", false)  else null
                            , if(intent.hasExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY")) intent.getBooleanExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY", false) else null)

            }
        }
    }

    /**
     * Registered for the view model's lifetime; onCleared unregisters the same receiver instance.
     */
    init {
        val manager = LocalBroadcastManager.getInstance(getApplication<Application>())
        val filters = IntentFilter()
        filters.addAction("LIKE_NOTIFICATION_INTENT")

        manager.registerReceiver(intentReceiver, filters)
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication<Application>()).unregisterReceiver(intentReceiver)
        dispose()
        super.onCleared()
    }

    /**
     * Clears the playing video and both timers, turns auto full screen off, and disposes several
     * interactors. It is called from onCleared.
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

    fun setCurrentShow(show: Show,  completed : () -> Unit){
        setCurrentShow.executeCompletable(show, { completed() }, { Timber.e(it) })
    }

    /**
     * Picks the list focus. For SubSection: collection, else subSection. For Asset: titleId, else
     * mediaId. A blank pick becomes null. Example: SubSection with a blank collection and
     * subSection "s1" focuses "s1". Other or null deep links load with no focus.
     */
    fun setVideoList(url: String, deeplink: DeepLink?) {

        var focus: String? = null
        if (deeplink is DeepLink.OnDemand.SubSection) {
            focus = deeplink.collection

            if(deeplink.collection.isNullOrBlank()) {
                focus = deeplink.subSection
                if (focus.isNullOrBlank()) {
                    focus = null
                }
            }

        }else if (deeplink is DeepLink.OnDemand.Asset) {
            focus = deeplink.titleId
            if(deeplink.titleId.isNullOrBlank()){
                focus = deeplink.mediaId
                if(focus.isNullOrBlank()) {
                    focus = null
                }
            }
        }

        navigateTo(url,ShowVideoList.ListAnimation.FORWARD, focus)

    }

    /**
     * Broadcasts "likeNotificationDialog" with the current show's category index, name, id and
     * character image URL. The like and notification flags are added only when non-null.
     */
    fun likedNotificationShowDialog(isLike : Boolean?, enabledNotification: Boolean?){
        getCurrentShow.executeSingle(Unit , {
            val manager = LocalBroadcastManager.getInstance(getApplication<Application>())
            val intent = Intent()
            intent.action = "likeNotificationDialog"
            enabledNotification?.let{ enabled -> intent.putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY", enabled)}
            isLike?.let{ like -> intent.putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY", like)}
            intent.putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CATEGORY", it.category.index)
            intent.putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_NAME", it.name)
            intent.putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_ID", it.id)
            intent.putExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CHARACTER_IMG_URL", it.remixCharacterImgUrl)
            manager.sendBroadcast(intent)
        }, { Timber.e(it) })

    }

    /**
     * Stores the new like/notification state, replaces the list without animation, then reloads
     * showState for the stored showId.
     */
    fun likedNotificationButtonCLicked(isLike : Boolean?, enabledNotification: Boolean?){
        setNotificationLikeState.executeSingle(SetNotificationLikeState.Params(isLike, enabledNotification), {
            list.value = Pair(it, ShowVideoList.ListAnimation.NONE)
            getShowState(showId)
        }, { Timber.e(it) })
    }

    /**
     * currentListUrl is updated only on success, so a failed load leaves the previous URL as the
     * target of refreshList.
     */
    fun navigateTo(url: String, anim: ShowVideoList.ListAnimation, focus: String? = null) {
        getShowVideoList.executeSingle(Pair(url, focus), {
            list.value = Pair(it, anim)
            currentListUrl = url
        }, { Timber.e(it) })
    }

    /**
     * Reloads the last loaded list without animation or focus.
     */
    fun refreshList(){
        currentListUrl?.let{
            navigateTo(it, ShowVideoList.ListAnimation.NONE, null)
        }
    }

    /**
     * The list returned by the expansion replaces the current one without animation.
     */
    fun collapsibleHeaderClicked(index : Int, index2 : Boolean ){
        expandCollection.executeSingle(ExpandCollection.Params(index, index2), {
            list.value = Pair(it, ShowVideoList.ListAnimation.NONE)
        }, { Timber.e(it) })
    }

    /**
     * A coming-soon tile leaves the like flag unset (null) and turns notifications on.
     */
    fun comingSoonTileClicked(){
        likedNotificationButtonCLicked(null, true)
    }

    /**
     * Sends the preview login analytics only when fromPreview is true, taking name and category
     * from GetCurrentShow asynchronously. The "loginDialog" broadcast is sent immediately either
     * way.
     */
    fun login(fromPreview: Boolean){
        if (fromPreview) {
            getCurrentShow.executeSingle(Unit, {
                sentAnalytics.sent(AnalyticsEvents.InteractionEvents.LoginSelectedFromEpisodePreview(it.name, it.category))
            }, { Timber.e(it) })
        }
        val manager = LocalBroadcastManager.getInstance(getApplication<Application>())
        val intent = Intent()
        intent.action ="loginDialog"
        manager.sendBroadcast(intent)
    }

    /**
     * Every play entry point goes through setOnNextNewVideo. A bare Video or stream passes an
     * empty url, while tile models pass their own url.
     */
    fun playVideo(video : Video){
        setOnNextNewVideo(video, "")
    }

    fun playStream(model: ShowVideoListModel.StreamTile){
        setOnNextNewVideo(model.video, "")
    }

    fun playVideo(model : ShowVideoListModel.VideoTile){
        setOnNextNewVideo(model.video, model.url)
    }


    fun playVideo(model : ShowVideoListModel.BingeMovieVideoTile){
        setOnNextNewVideo(model.video, model.url)
    }

    fun playVideo(model : ShowVideoListModel.BingeSpecialVideoTile){
        setOnNextNewVideo(model.video, model.url)
    }


    fun playPreviewVideo(model: ShowVideoListModel.VideoPreviewTile){
        setOnNextNewVideo(model.video, model.url)
    }

    fun playClipPlaylist(url : String){
    }

    private val setOnNextNewVideo : SetOnNextNewVideo by instance()

    /**
     * The returned list replaces the current one without animation; errors are only logged.
     */
    private fun setOnNextNewVideo(video: Video, url: String){
        setOnNextNewVideo.executeSingle(SetOnNextNewVideo.Params(video, url), {
            list.value = Pair(it, ShowVideoList.ListAnimation.NONE)
        }, { Timber.e(it) })
    }

    private val getCurrentVideo : GetCurrentVideo by instance()
    private val getNextVideo : GetNextVideo by instance()
    private val setOnPlayingCurrentVideo : SetOnPlayingCurrentVideo by instance()

    /**
     * Marks the current video as playing in the list model and shows the result without animation.
     */
    fun currentVideoToPlaying(){
        setOnPlayingCurrentVideo.executeSingle(Unit, {
            list.value = Pair(it, ShowVideoList.ListAnimation.NONE)
        }, { Timber.e(it) })
    }

    /**
     * The fetched state replaces showState; errors are only logged.
     */
    fun getShowState(showId: String){
        getShowState.executeSingle(showId, {
            showState.value = it
        }, { Timber.e(it) })
    }

    /**
     * Shares the same error path as initialize: a failed lookup emits OnError and the consumer is
     * not called.
     */
    fun getShow(deeplink: DeepLink.OnDemand, consumer: Consumer<Show> ){
        getShowById(deeplink.showId) {
            consumer.accept(it)
        }
    }

    private var startUpSection : DeepLink.OnDemand? = null

    /**
     * Needs a loaded list URL; before the first successful navigateTo this does nothing.
     */
    fun refreshAnchors(anchorable : ShowVideoListModel.Anchorable, focusId : String?){

        currentListUrl?.let {
            getAnchoredList.executeSingle(GetAnchoredList.PARAMS(it, anchorable.id, focusId), {
                list.value = Pair(it, ShowVideoList.ListAnimation.NONE)
            }, { Timber.e(it) })
        }

    }

    /**
     * Errors also call back with null, so null covers both no ad and a failed lookup.
     */
    fun getAdForShow(show: Show, callback: (StuntAdData?) -> Unit) {
        getViewableAdForShow.executeSingle(show, { callback(it) }, { callback(null) })
    }

    fun markAdViewed(stuntAdData: StuntAdData) {
        markAdViewedForShow.executeCompletable(stuntAdData, {}, { Timber.e(it) })
    }

    fun sendAnalyticsShowLander(show: Show) {
        sentAnalytics.sent(AnalyticsEvents.PageViewEvents.ShowPageLander(show.name, show.category))
    }

    /**
     * Commands carried by showsEventHandler. Objects are plain signals, and data classes carry the
     * values the view applies.
     */
    sealed class ShowsEventCallbacks {
        object UpdateVisibility : ShowsEventCallbacks()
        object UpdateVisibilities: ShowsEventCallbacks()


        data class UpdateOverlayVisibility(val isVisible: Boolean) : ShowsEventCallbacks()
        object StopScroll: ShowsEventCallbacks()
        object CloseInAppMessage : ShowsEventCallbacks()
        object OnError : ShowsEventCallbacks()
        object ShowInAppMessage: ShowsEventCallbacks()
        object DoStartupAnimation: ShowsEventCallbacks()
        object OnStartOnNext: ShowsEventCallbacks()
        data class SetAuthenticationStatus(val isAuthenticated: Boolean) : ShowsEventCallbacks()
        data class SetProviderLogo(val url: String) : ShowsEventCallbacks()
        data class SetProviderClickThrough(val url: String) : ShowsEventCallbacks()
        data class OnNextVideoChanged(val video : Video) : ShowsEventCallbacks()
        object FeedMainListStart : ShowsEventCallbacks()
        data class FeedMainListEnd(val list: List<ShowListItemModel>, val animate : Boolean) : ShowsEventCallbacks()
        object FeedSubListStart : ShowsEventCallbacks()
        data class FeedSubListEnd(val list: List<ShowListItemModel>, val animate : Boolean) : ShowsEventCallbacks()
        object FeedSubListAnimateBack: ShowsEventCallbacks()
        data class OpenGame(val gameUrl : String) : ShowsEventCallbacks()
        data class OnShowCastingThumbnail(val imgUrl: String?) :ShowsEventCallbacks()
        data class SetVideoDuration(val durationMillis: Long) : ShowsEventCallbacks()
        data class SetVideoProgress(val progress: Long) : ShowsEventCallbacks()
        data class SetMidrollBreaks(val list: List<Long>) : ShowsEventCallbacks()
        data class ScrollToItem(val index : Int, val isMainList: Boolean) : ShowsEventCallbacks()
        data class SetPlayWhenReady(val play : Boolean) : ShowsEventCallbacks()
        data class SetAutoFullScreen(val enable: Boolean) : ShowsEventCallbacks()
    }

    /**
     * Defaults describe a maximized player with the NORMAL overlay and the all-shows tab shown.
     * The var fields may be changed in place; the others change only through copy().
     */
    data class OnDemandState(
        val playerSize: PlayerSize = PlayerSize.MAXIMIZED,
        val previousPlayerSize: PlayerSize = PlayerSize.MAXIMIZED,
        val overlayState: OnDemandOverlayState = OnDemandOverlayState.NORMAL,
        var mainListUrl: String = "",
        var subListUrl: String = "",
        var allShowsTabShown: Boolean = true,
        var isPreview: Boolean = false,
        var isAd : Boolean = false,
        var isSqueezeCredits: Boolean = false,
        val isError: Boolean = false
    )


    /**
     * updateOverlay handles every mode except NONE and VISIBLE, which leave visibility unchanged.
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

    enum class ShowUIStates {
        ToFullScreen,
        ToMinimized,
        ToMaximized
    }

    enum class ShowTabs {
        Hide,
        Show,
        Navigate,
        None
    }


    /**
     * previousPlayerSize keeps one of these so exitFullScreen can restore it.
     */
    enum class PlayerSize {
        FULL_SCREEN,
        MAXIMIZED,
        MINIMIZED
    }

    /**
     * Each subtype writes its fields in a fixed order, and its CREATOR reads them back in the same
     * order. Booleans travel as 1 or 0. The strings are read with !!, so a parcel missing one of
     * them throws when read.
     */
    sealed class StartUpSection(open var isFromRecommended: Boolean) : Parcelable {

        data class MainList(override var isFromRecommended: Boolean = false) : StartUpSection(isFromRecommended){
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if(isFromRecommended) 1 else 0)
            }

            /**
             * A companion named CREATOR exposes the static CREATOR field that Android's Parcelable
             * mechanism looks up.
             */
            companion object CREATOR : Parcelable.Creator<MainList> {
                override fun createFromParcel(parcel: Parcel): MainList {
                    return MainList(parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<MainList?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data class SubSection(val action: String, val subSection: String, val collection: String, override var isFromRecommended: Boolean = false) : StartUpSection(isFromRecommended){
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(action)
                parcel.writeString(subSection)
                parcel.writeString(collection)
                parcel.writeInt(if(isFromRecommended) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<SubSection> {
                override fun createFromParcel(parcel: Parcel): SubSection {
                    // The read order must match writeToParcel: action, subSection, collection,
                    // then the flag.
                    return SubSection(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<SubSection?> {
                    return arrayOfNulls(size)
                }
            }
        }
        data class Asset(val action: String, val titleId : String, val mediaId : String, override var isFromRecommended: Boolean = false) : StartUpSection(isFromRecommended){
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(action)
                parcel.writeString(titleId)
                parcel.writeString(mediaId)
                parcel.writeInt(if(isFromRecommended) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<Asset> {
                override fun createFromParcel(parcel: Parcel): Asset {
                    // The read order must match writeToParcel: action, titleId, mediaId, then the
                    // flag.
                    return Asset(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Asset?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
