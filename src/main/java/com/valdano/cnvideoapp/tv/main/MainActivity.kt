/*
 * Runs the TV main screen: a video player with a control overlay, a main overlay, a preview
 * control bar, interstitial tiles, an exit box and a remote-locked overlay shown during ads. Most
 * visibility goes through MainViewModel: handlers write flags there, and LiveData observers
 * registered in onCreate apply them to the views. Key handling reads the same flags back to decide
 * where a key goes. onKeyDown and onKeyUp both enter onKeyEventInternal, which feeds
 * KeyLongPressHelper first. Two Timer objects auto-hide the overlays, and the lifecycle callbacks
 * drive the system playing flag, the free preview check and the broadcast receivers.
 */
package com.valdano.cnvideoapp.tv.main

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.data.repository.tv.toAppVideo
import com.valdano.cnvideoapp.common.audio.LocalSound
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.createDeeplink
import com.valdano.cnvideoapp.common.base.setRealDisplayMetrics
import com.valdano.cnvideoapp.common.video.PlayerControls
import com.valdano.cnvideoapp.domain.entities.AuthTokenResult
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import com.valdano.cnvideoapp.domain.interactor.auth.PauseResumeFreePreviewCheck
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.LeanbackActivity
import com.valdano.cnvideoapp.tv.base.WebContentViewModel
import com.valdano.cnvideoapp.tv.main.auth.AuthProxyActivity
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel
import com.valdano.cnvideoapp.tv.main.auth.LoginDialogFragment
import com.valdano.cnvideoapp.tv.main.interstitial.InterstitialViewModel
import com.valdano.cnvideoapp.tv.main.model.ErrorMessageData
import com.valdano.cnvideoapp.tv.main.overlay.playlist.setting.TabType
import com.valdano.cnvideoapp.tv.main.selector.ShowsViewModel
import com.valdano.cnvideoapp.tv.startup.StartupActivity

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver

import kotlinx.android.synthetic.main.activity_main.*

const val RESTART_APP_EVENT = "restartAppEvent"

/**
 * Implements KeyLongPressListener because keyLongPressHelper is built with this activity and calls
 * back here when a key is held.
 */
class MainActivity : LeanbackActivity(), KeyLongPressListener {


    private val pauseResumeFreePreviewCheck: PauseResumeFreePreviewCheck by instance()

    /**
     * Request code for the AuthProxyActivity launch in fireTvAuthGetStarted; onActivityResult
     * re-checks auth only for this code with RESULT_OK.
     */
    private val TVE_PICKER_PROXY_ACTIVITY = 5

    private val CONTROL_OVERLAY_DURATION = 5000L


    /**
     * Kept so showErrorDialog can dismiss the previous dialog first; at most one error dialog is
     * tracked at a time.
     */
    private var errorDialogFragment: InAppDialogFragment? = null
    /**
     * Same single-instance rule for the login dialog: popupLoginDialog dismisses the old one
     * before showing another.
     */
    private var loginDialogFragment: LoginDialogFragment? = null

    /**
     * Holds one subscription at a time: startControlOverlayHideTimer disposes before it starts,
     * and hiding the control overlay disposes it. playPauseHandler enables it while playing and
     * disables it while paused.
     */
    private val controlOverlayAutoHideTimer = Timer()

    /**
     * Hides the main overlay when it fires; it is disposed when the overlay hides and reset by key
     * downs while the overlay is visible.
     */
    private val mainOverlayAutoHideTimer = Timer()

    /**
     * Its down count resets only on a key up, so onKeyEventInternal feeds it every event before
     * any early return.
     */
    private val keyLongPressHelper = KeyLongPressHelper(this)

    /**
     * Set in onActivityResult after the auth picker returns OK, where checkAuthStauts already
     * runs, so the next onResume skips onResumeCheck; onStop clears it again.
     */
    private var resumeChecked: Boolean = false

    /**
     * Assigned in onCreate only after the config check passes; LikeButtonClickedAction reads
     * mainViewModel from outside the class.
     */
    lateinit var mainViewModel: MainViewModel
    lateinit var showsViewModel: ShowsViewModel
    lateinit var authViewModel: AuthViewModel
    lateinit var webContentViewModel: WebContentViewModel
    lateinit var interstitialViewModel: InterstitialViewModel

    /**
     * Two separate LocalSound players; PlayNfyAudioConsumer gives voiceOver a remote audio asset
     * and resumes the video when it completes.
     */
    lateinit var voiceOver: LocalSound
    lateinit var music: LocalSound

    /**
     * Order matters here. The config check runs before anything touches views, and setContentView
     * comes before any synthetic view lookup. View models exist before the observers that use
     * them, and mainViewModel.startup runs last, so every observer is registered before loading
     * begins.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a loaded config the app goes back through the startup screen
        try {
            if (Config.currentConfig == null)
                // Throwing into the local catch sends a null config and any exception from reading
                // it down the same redirect.
                throw NullPointerException()
        } catch (e: Exception) {
            val startupIntent = Intent(this, StartupActivity::class.java)
            // The incoming deeplink data is handed to StartupActivity so it survives the detour.
            startupIntent.data = intent.data
            startActivity(startupIntent)
            finish()
            return
        }

        setRealDisplayMetrics(this)
        setContentView(R.layout.tv_activity_main)

        // Confirming exit goes through finishApplication so the video position is stored before
        // the process ends.
        exitControlContainer.onOkClickHandler = {
            finishApplication()
        }

        // The lambda reads mainViewModel, which is assigned further down; it only runs on a later
        // click. During an ad the main overlay stays hidden and the locked overlay's bottom
        // indicator is triggered instead.
        exitControlContainer.onCancelClickHandler = {
            mainViewModel.setExitContainerVisible(false)
            if (!mainViewModel.isAdPlaying())
                mainViewModel.setOverlayVisible(true)
            else
                remoteLockedOverlay.triggerBottomIndicator()
        }


        // ViewModelProviders.of(this) scopes each view model to this activity, so they outlive
        // configuration changes and share one instance per class.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        showsViewModel = ViewModelProviders.of(this).get(ShowsViewModel::class.java)
        authViewModel = ViewModelProviders.of(this).get(AuthViewModel::class.java)
        webContentViewModel = ViewModelProviders.of(this).get(WebContentViewModel::class.java)
        interstitialViewModel = ViewModelProviders.of(this).get(InterstitialViewModel::class.java)

        voiceOver = LocalSound(this@MainActivity)
        music = LocalSound(this@MainActivity)

        videoPlayer.onTooManyVideoErrors = { onTooManyVideoErrors() }
        videoPlayer.onVideoCompleted = { onVideoCompleted() }
        videoPlayer.onEndCreditsStart = { onEndCreditsStart(it) }
        videoPlayer.onAdPlayingChanged = { onAdPlayingChanged(it) }
        videoPlayer.stateBasedPlayChanged = { stateBasedPlayChanged() }

        videoPlayer.onOnNow = { onOnNow(it) }
        videoPlayer.errorHandlerCallback = { mainViewModel.sendVideoErrorAnalytics(it) }
        videoPlayer.playCurrent = { }
        videoPlayer.playingVideoFromNfy = { playingVideoFromNfy() }
        // Each call is mirrored to both the control overlay and the preview control bar so
        // whichever is shown stays in sync; progress is also stored in the view model.
        videoPlayer.playerControls = (object : PlayerControls {
            override fun setMidrollAdBreaks(breaks: List<Long>) {
                controlOverlay.setMidrollAdBreaks(breaks)
                previewControlContainer.setMidrollAdBreaks(breaks)
            }

            override fun setPlaying(playing: Boolean) {
                controlOverlay.setPlaying(playing)
                previewControlContainer.setPlaying(playing)
            }

            override fun setProgress(progress: Long, duration: Long) {
                controlOverlay.setProgress(progress, duration)
                previewControlContainer.setProgress(progress, duration)
                mainViewModel.setCurrentVideoProgress(progress)
            }

            override fun setEnabled(isEnabled: Boolean) {
                controlOverlay.setEnabled(isEnabled)
                previewControlContainer.setEnabled(isEnabled)
            }

            override fun setCCEnabled(isEnabled: Boolean) {
                controlOverlay.setCCEnabled(isEnabled)
                previewControlContainer.setCCEnabled(isEnabled)
            }
        })

        controlOverlay.playPauseHandler = { playPauseHandler(it) }

        controlOverlay.seekToHandler = { position, isRewind -> seekToHandler(position, isRewind) }

        controlOverlay.otherOverlayVisibleChecker = { isOverlayVisibleExceptControl() }

        controlOverlay.isVideoPlayingHandler = { isVideoPlaying() }
        controlOverlay.isAdPlayingHandler = { isAdPlaying() }

        interstitialsControls.onIntertitialVisiableHandler = { watchNowVisible, addFavoriteVisible ->
            onIntertitialVisiableHandler(
                watchNowVisible,
                addFavoriteVisible
            )
        }
        interstitialsControls.markInterstitialAsWatched = (interstitialViewModel::markInterstitialAsWatched)

        interstitialsControls.onCountDownCompletedHandler = { onPreviewCountDownCompleted() }

        interstitialsControls.onSecondTileClickHandler = { onInterstitialsSecondTileClicked() }

        interstitialsControls.onPreviewTileClickedHandler = { onInterstitialPreviewTileClicked() }
        interstitialsControls.onLikeTileClickedHandler = { onInterstitialLikeTileClicked(it) }
        interstitialsControls.onRecommendedTileClickedHandler = { onInterstitialRecommendedTileClicked() }


        previewControlContainer.onHoldToRightEnd = { onPreviewHoldToRightEnd() }

        // An ad start closes the main overlay, control overlay, exit box and login dialog and
        // covers the screen with the remote-locked overlay. An ad end removes only the locked
        // overlay, so the others stay closed until a key reopens them. Null values are ignored.
        mainViewModel.isAdPlayingData().observe(this, Observer { isAdPlaying ->
            if (isAdPlaying != null) {
                if (isAdPlaying) {
                    mainViewModel.setOverlayVisible(false)
                    mainViewModel.setControlOverlayVisible(false)
                    mainViewModel.setExitContainerVisible(false)
                    authViewModel.dismissLoginDialog()
                    showRemoteLockedOverlay()
                } else
                    dismissRemoteLockedOverlay()

            }
        })

        // Enabling restarts the main overlay timer with the duration carried in the data;
        // disabling disposes and completes it. Null values are ignored.
        mainViewModel.getOverlayTimerEnabled().observe(this, Observer { controlData ->
            if (controlData != null) {
                val enable = controlData.isEnable
                if (enable)
                    startMainOverlayHideTimer(controlData.duration)
                else if (!enable)
                    cancelMainOverlayTimer()

            }
        })

        mainViewModel.getOverlayVisible().observe(this, Observer { overlayVisibility ->
            if (overlayVisibility != null) {
                onMainOverlayVisibleChanged(overlayVisibility.isVisible)
            }
        })

        // doStartTimer decides whether the control overlay's auto-hide is armed or cancelled.
        mainViewModel.getControlOverlayVisible().observe(this, Observer { overlayVisibility ->
            if (overlayVisibility != null)
                setControlOverlayVisible(
                    overlayVisibility.isVisible,
                    overlayVisibility.doStartTimer
                )
        })

        mainViewModel.getExitOverlayVisible().observe(this, Observer {
            if (it != null)
                setExitContainerVisible(it)
        })


        mainViewModel.getInterstitialsVisible().observe(this, Observer {
            setInterstitialsVisible(it)
        })

        mainViewModel.getPreviewOverlayVisible().observe(this, Observer { previewOverlayVisibility ->
            setPreviewOverlayVisible(previewOverlayVisibility)
        })

        interstitialViewModel.interstitial.observe(this, Observer { editorial ->
            interstitialsControls.setInterstitialEdtorial(editorial)
        })

        interstitialViewModel.videoShowData.observe(this, Observer { show ->
            interstitialsControls.setCurrentShow(show)
        })

        interstitialViewModel.currentVideoData.observe(this, Observer { currentVideo ->
            interstitialsControls.setCurrentVideo(currentVideo)
        })

        // When the view model selects a video, a copy carries the wrapper's autoplay, source and
        // collection flags into its analytics properties, leaving video.video unchanged. The rest
        // runs only if play() reports a start.
        mainViewModel.getCurrentPlayingVideo().observe(this, Observer { video ->
            if (video != null) {

                val videoWithExtraProperties = video.video.copy(
                    analyticsProperties = video.video.analyticsProperties.copy(
                        isAutoPlay = video.isAutoPlay,
                        isFromNfY = video.isFromNfy,
                        isMultipropertyCollection = video.isFormMultiPropertyCollection
                    )
                )

                controlOverlay.setVideoInfo(videoWithExtraProperties)
                // On a successful start, playback is marked as playing. An intro is marked watched
                // by intro content id and media id, while any other video is marked by media id
                // and has its interstitial loaded. The preview bar is then shown for the new
                // video.
                if (videoPlayer.play(videoWithExtraProperties.toAppVideo(), videoWithExtraProperties.progress)) {
                    playPauseHandler(true)
                    if (video.video.type == Video.VideoType.INTRO) {
                        mainViewModel.markIntroVideoAsWatched(
                            video.video.introVideoContentId,
                            video.video.mediaId
                        )
                    } else {
                        mainViewModel.markVideoAsWatched(video.video.mediaId)
                        interstitialViewModel.loadInterstitial(video)

                    }
                    mainViewModel.setPreviewOverlayVisible(true, true)
                }
            }
        })

        // The player runs only while all three flags are true. Example: appIsplaying and
        // userIsPlaying true with systemIsPlaying false gives setPlaying(false); any single false
        // flag stops playback.
        mainViewModel.getPlayingState().observe(this, Observer { playingState ->
            if (playingState != null) {
                videoPlayer.setPlaying(
                    playingState.appIsplaying && playingState.userIsPlaying && playingState.systemIsPlaying
                )
            }
        })

        mainViewModel.getErrorMessageData().observe(this, Observer { errorMessage ->
            handleError(errorMessage)
        })

        // Both first-page states open the login dialog, the second page leaves for
        // AuthProxyActivity, dismiss closes the dialog, and any other state does nothing.
        authViewModel.loginDialogStatusData.observe(this, Observer { dialogStatus ->
            if (dialogStatus != null) {
                when (dialogStatus) {
                    AuthViewModel.AuthDialogStatus.DIALOG_FIRST_PAGE_SETTING,
                    AuthViewModel.AuthDialogStatus.DIALOG_FIRST_PAGE_PREVIEW ->
                        popupLoginDialog(dialogStatus)
                    AuthViewModel.AuthDialogStatus.DIALOG_SECOND_PAGE ->
                        fireTvAuthGetStarted()
                    AuthViewModel.AuthDialogStatus.DIALOG_DISMISS ->
                        dismissLoginDialog()
                    else -> {}
                }
            }
        })

        // Choosing a provider updates the logo on the control overlay and hides the preview bar.
        authViewModel.selectedProviderData.observe(this, Observer { provider ->
            controlOverlay.setProviderLogo(provider?.cobrandImage)
            mainViewModel.setPreviewOverlayVisible(false)
        })


        mainViewModel.getInitializeStage().observe(this, Observer {
            if (it != null && it) {
                finishInitialization()
            }
        })

        mainViewModel.getFocusingHeaderItem().observe(this, Observer {
            if (it != null)
                videoPlayer.hideLoaderByHeaderScrolling()
        })

        mainViewModel.getHeaderLoadResultData().observe(this, Observer {
            videoPlayer.showLoaderByHeaderScrolling()
        })

        // Registered here and unregistered in onDestroy, so the restart event is heard for the
        // activity's whole lifetime.
        setupPageEventsReceiver()

        if (app.model.AppConfig.currentEnvironment == app.model.AppConfig.Environment.STAGING) {
            stagingEnvironment.visibility = View.VISIBLE
        }

        mainViewModel.startup(intent.data)

    }


    /**
     * Waits 500 on a fresh Timer, then hides the startup loader. A normal launch arms the main
     * overlay timer and tries the audio, which plays only while the main overlay is visible. A
     * launch from universal search hides the main overlay instead.
     */
    private fun finishInitialization() {
        Timer().startTimer(500).subscribe {
            initializeLoader.visibility = View.GONE

            if (!mainViewModel.isFromUniversalSearch()) {
                resetMainOverlayTimer()
                playNfyAudio()
            } else
                mainViewModel.setOverlayVisible(false)

        }


    }

    /**
     * Both onKeyDown and onKeyUp share one handler, which tells the phases apart by event.action.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return onKeyEventInternal(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return onKeyEventInternal(keyCode, event)
    }

    /**
     * Holding center or enter only matters during a video preview, where it starts the preview
     * bar's hold; onKeyLongPressEnd ends it.
     */
    override fun onKeyLongPressStart(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (mainViewModel.isPlayingVideoPreview())
                    previewControlContainer.keyLongPressStart()
            }
        }

    }

    /**
     * Called for the third and later key downs of a hold. With no main overlay and no ad, each
     * repeat of left or right keeps the control overlay up and takes one rewind or fast-forward
     * step.
     */
    override fun onKeyLongPress(keyCode: Int) {
        if (!mainViewModel.isOverlayVisible()) {
            if (!mainViewModel.isAdPlaying()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mainViewModel.setControlOverlayVisible(true)
                    controlOverlay.rewindLeftKey()
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mainViewModel.setControlOverlayVisible(true)
                    controlOverlay.fastForwardRightKey()

                }
            }
        }
    }

    override fun onKeyLongPressEnd(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (mainViewModel.isPlayingVideoPreview())
                    previewControlContainer.keyLongPressEnd()
            }
        }

    }

    /**
     * Routing order: long-press bookkeeping, key downs, the back key, ads, play/pause, then
     * whichever layer is visible, then the d-pad. Example, one tap of right with nothing shown:
     * the down is swallowed, and the up reaches the d-pad branch and fast-forwards once. Holding
     * right: the second down calls onKeyLongPressStart and each later down calls onKeyLongPress,
     * one step each. The final up is marked invalid, so it adds no further step.
     */
    private fun onKeyEventInternal(keyCode: Int, event: KeyEvent): Boolean {

        keyLongPressHelper.onKeyEvent(keyCode, event)
        // A key up that ends a hold goes to the default handling only, so the hold does not also
        // count as a click.
        if (!keyLongPressHelper.isKeyUpValid)
            return super.onKeyUp(keyCode, event)

        if (event.action == KeyEvent.ACTION_DOWN) {
            // With no main overlay, interstitials or exit box up, key downs are consumed and every
            // action happens on the key up.
            if (!mainViewModel.isOverlayVisible() && !mainViewModel.isInterstitialsVisible() && !mainViewModel.isExitContainerVisible())
                return true

            if (mainViewModel.isOverlayVisible())
                resetMainOverlayTimer()

            return super.onKeyDown(keyCode, event)

        } else if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // Outside ads, back closes the topmost layer in a fixed order: exit box, main overlay,
            // control overlay, interstitials; with none open it asks to exit. During an ad, back
            // falls through to the ad branch below, which triggers the locked indicator.
            if (!mainViewModel.isAdPlaying()) {

                if (mainViewModel.isExitContainerVisible()) {
                    mainViewModel.setExitContainerVisible(false)
                    return true
                } else if (mainViewModel.isOverlayVisible()) {
                    mainViewModel.setOverlayVisible(false, false)
                    return true
                } else if (mainViewModel.isControlOverlayVisible()) {
                    mainViewModel.setControlOverlayVisible(false)
                    return true
                } else if (mainViewModel.isInterstitialsVisible()) {
                    mainViewModel.dismissInterstitials()
                    return true
                } else {
                    mainViewModel.setExitContainerVisible(true)
                    return true
                }
            }
        }

        // While an ad plays only play/pause is handled, other keys show the locked indicator
        if (mainViewModel.isAdPlaying()) {
            // Every key down has returned above, so this branch sees key ups; other actions go to
            // the default handling.
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    val isPlaying =
                        controlOverlay.invokePlayPauseIcon()
                    // The state returned by invokePlayPauseIcon decides whether the locked overlay
                    // shows its pause icon.
                    remoteLockedOverlay.showOrHideVideoPauseIcon(isPlaying)
                } else {
                    remoteLockedOverlay.triggerBottomIndicator()

                }
                return true
            }
            return super.onKeyUp(keyCode, event)
        }

        // The check below reads flags set just above, so it relies on those setters updating the
        // view model at once. isVideoPlaying is read before invokePlayPauseIcon, so a playing
        // video gets the control overlay and a paused one has it hidden.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            mainViewModel.setOverlayVisible(false)
            mainViewModel.setExitContainerVisible(false)
            if (!mainViewModel.isOverlayVisible() && !mainViewModel.isExitContainerVisible()) {

                if (isVideoPlaying())
                    mainViewModel.setControlOverlayVisible(true)
            }

            if (!isVideoPlaying())
                mainViewModel.setControlOverlayVisible(false)
            controlOverlay.invokePlayPauseIcon()
            return true
        }

        // The exit box and main overlay take the key themselves. A visible control overlay only
        // has its hide timer reset, and the key goes on to the interstitial and d-pad handling.
        if (mainViewModel.isExitContainerVisible()) {
            return super.onKeyUp(keyCode, event)
        } else if (mainViewModel.isOverlayVisible()) {
            return super.onKeyDown(keyCode, event)
        } else if (mainViewModel.isControlOverlayVisible()) {
            resetControlOverlayTimer()
        }

        if (mainViewModel.isInterstitialsVisible()) {
            return super.onKeyDown(keyCode, event)
        }

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                mainViewModel.setControlOverlayVisible(true)
                controlOverlay.rewindLeftKey()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                mainViewModel.setControlOverlayVisible(true)
                controlOverlay.fastForwardRightKey()
            }

            // Up and down close the controls and interstitials and open the main overlay; if it is
            // already open, the key goes to the default handling.
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (mainViewModel.isControlOverlayVisible())
                    mainViewModel.setControlOverlayVisible(false)

                if (mainViewModel.isInterstitialsVisible()) {
                    mainViewModel.dismissInterstitials()
                }

                if (!mainViewModel.isOverlayVisible()) {
                    mainViewModel.setOverlayVisible(true, false)
                    return true
                } else
                    return super.onKeyUp(keyCode, event)

            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (mainViewModel.isControlOverlayVisible())
                    mainViewModel.setControlOverlayVisible(false)

                if (mainViewModel.isInterstitialsVisible()) {
                    mainViewModel.dismissInterstitials()
                }

                if (!mainViewModel.isOverlayVisible()) {
                    mainViewModel.setOverlayVisible(true, false)
                    return true
                } else
                    return super.onKeyUp(keyCode, event)

            }

            // Media keys show the controls without animation; previous rewinds just like the
            // rewind key.
            KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                mainViewModel.setControlOverlayVisible(true, doAnimate = false)
                if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
                    controlOverlay.fastForward()
                else controlOverlay.rewind()
                return true
            }
            else -> return super.onKeyUp(keyCode, event)
        }

        // Only left and right reach this point, and they are consumed.
        return true

    }

    /**
     * Hiding, or showing without doStartTimer, disposes the pending hide, so an auto-hide left
     * over from an earlier show cannot close a later one early.
     */
    private fun setControlOverlayVisible(isVisible: Boolean, doStartTimer: Boolean) {

        controlOverlay.setOverlayVisible(isVisible)

        if (isVisible) {
            if (doStartTimer)
                startControlOverlayHideTimer()
            else
                controlOverlayAutoHideTimer.dispose()
        }

        if (!isVisible)
            controlOverlayAutoHideTimer.dispose()

    }

    private fun isOverlayVisibleExceptControl(): Boolean {
        return mainViewModel.isOverlayVisible() || mainViewModel.isExitContainerVisible()
    }

    private fun isVideoPlaying(): Boolean {
        return videoPlayer.isPlaying()
    }

    private fun isAdPlaying(): Boolean {
        return videoPlayer.isAdPlaying()
    }

    /**
     * Showing the main overlay hides the controls and moves the loader up. Hiding it stops its
     * timer, shows any error handleError held back while the overlay was up, shows the countdown
     * hint and moves the loader down.
     */
    private fun onMainOverlayVisibleChanged(isVisible: Boolean) {
        if (isVisible) {
            setControlOverlayVisible(false, false)
            videoPlayer.moveLoaderUp()
        } else {
            mainOverlayAutoHideTimer.dispose()
            handleError(mainViewModel.getErrorMessage())
            controlOverlay.countDownHintMessage()
            videoPlayer.moveLoaderDown()
        }
    }

    /**
     * The control overlay is hidden whether the exit box opens or closes.
     */
    private fun setExitContainerVisible(isVisible: Boolean) {
        exitControlContainer.visibility = if (isVisible) VISIBLE else GONE
        mainViewModel.setControlOverlayVisible(false)
    }

    private fun setInterstitialsVisible(interstitialsVisibility: MainViewModel.InterstitialsVisibility?) {
        interstitialsVisibility?.apply {
            interstitialsControls.setInterstitialsVisible(this)
        }
    }

    /**
     * A new video is reported to the preview bar before the visibility change, even when the bar
     * is being hidden.
     */
    private fun setPreviewOverlayVisible(previewOverlayVisibility: MainViewModel.PreviewOverlayVisibility) {
        if (previewOverlayVisibility.newVideoLaunched)
            previewControlContainer.newVideoLaunched()
        previewControlContainer.visibility =
            if (previewOverlayVisibility.isVisible) VISIBLE else GONE
    }


    /**
     * Exits once the progress store completes or fails. exitApp can be reached from both this
     * observer and the delayed post, and whichever comes first ends the process.
     */
    private fun finishApplication() {
        videoPlayer.excecuteStoreCurrentVideoProgress(object : DisposableCompletableObserver() {
            override fun onComplete() {
                exitApp()
            }

            override fun onError(e: Throwable) {
                exitApp()
            }
        })
        // Exit anyway if storing the progress takes too long
        Handler().postDelayed({
            exitApp()
        }, 1000L)
    }

    private fun onOnNow(isOnNow: Boolean) {

    }

    private fun onVideoCompleted() {
        mainViewModel.nextVideoTile()
    }

    private fun onTooManyVideoErrors() {
        mainViewModel.clearAllRefresh()
    }

    private fun playingVideoFromNfy(): Boolean {
        return mainViewModel.isPlayingVideoFromNfy()
    }


    private fun onIntertitialVisiableHandler(watchNowVisible: Boolean, addFavoriteVisible: Boolean) {
        if (watchNowVisible)
            mainViewModel.sendWatchNowVisibleAnalytics()

        if (addFavoriteVisible)
            mainViewModel.sendAddFavoriteVisibleAnalytics()

        return
    }

    private fun onPreviewCountDownCompleted() {
        mainViewModel.setInterstitialsVisible(0, false)
    }


    private fun onInterstitialPreviewTileClicked() {
        authViewModel.login()
    }

    /**
     * Only an editorial interstitial with a video acts: the interstitials close, and the
     * editorial's show and media ids become a deeplink handled as if it came from outside. Any
     * other interstitial type does nothing.
     */
    private fun onInterstitialRecommendedTileClicked() {
        val currentInterstitial = interstitialViewModel.getCurrentInterstitial()
        if (currentInterstitial != null && currentInterstitial is TvInterstitial.Editorial) {
            val editorial = currentInterstitial.video
            if (editorial != null) {
                mainViewModel.setInterstitialsVisible(0, false)

                val deeplink = createDeeplink(
                    section = editorial.showId,
                    subsection = editorial.mediaId
                )

                mainViewModel.handleDeeplink(deeplink)
                mainViewModel.sendWatchNowAnalytics()
            }
        }
    }

    /**
     * The like tile always passes isLiked true, so it can only add a favorite.
     */
    private fun onInterstitialLikeTileClicked(showId: String) {
        mainViewModel.addFavoriteFromInterstitialAnalytics()

        onLikeButtonClicked(showId, true)
    }

    // The show is marked first and then saved. afterAction runs only from the save callback,
    // after the headers reload.
    fun onLikeButtonClicked(showId: String, isLiked: Boolean, afterAction: Action? = null) {
        showsViewModel.onEditMixShowClicked(showId, isLiked, false)
        showsViewModel.onSaveChangesClicked(ShowsViewModel.FavoriteAddedSource.SHOW_DETAILS, LikeButtonClickedAction(this, afterAction))
    }

    private fun onInterstitialsSecondTileClicked() {
        mainViewModel.dismissInterstitials()
        mainViewModel.nextVideoTileFromInterstitial()
    }

    private fun onEndCreditsStart(remainingTime: Long) {
        mainViewModel.setInterstitialsVisible(remainingTime, true)
    }

    private fun onPreviewHoldToRightEnd() {
        authViewModel.login(AuthViewModel.AuthDialogStatus.DIALOG_FIRST_PAGE_PREVIEW)
    }

    /**
     * Null does nothing. An error marked popupRightaway shows at once; any other waits while the
     * main overlay is visible and is fetched again through getErrorMessage when the overlay hides.
     * Once shown, the stored message is cleared so it appears only once. A missing action becomes
     * an empty Action for the retry.
     */
    private fun handleError(errorMessage: ErrorMessageData?) {
        errorMessage?.apply {
            if (!errorMessage.popupRightaway) {
                if (errorMessage.popupRightaway)
                    return
                if (mainViewModel.isOverlayVisible())
                    return
            }
            showErrorDialog(action ?: Action {})
            mainViewModel.setErrorMessage(null)
        }


    }

    private fun onAdPlayingChanged(isAdPlaying: Boolean) {
        mainViewModel.setAdPlaying(isAdPlaying)
    }

    private fun stateBasedPlayChanged() {
        mainViewModel.refresh()
    }

    private fun playPauseHandler(isPlaying: Boolean) {
        if (isPlaying)
            controlOverlayAutoHideTimer.enable()
        else
            controlOverlayAutoHideTimer.disable()

        mainViewModel.controlsIsPlaying(isPlaying)
    }

    private fun seekToHandler(position: Long, isThrirtySecondsRewind: Boolean) {
        videoPlayer?.seekTo(position)
    }

    /**
     * Disposes any earlier subscription so only one hide is pending; OVERLAY_DURATION is the
     * default when no duration is given.
     */
    private fun startMainOverlayHideTimer(duration: Long = OVERLAY_DURATION) {
        mainOverlayAutoHideTimer.dispose()
        mainOverlayAutoHideTimer.startTimer(duration).subscribe {
            mainViewModel.setOverlayVisible(false, false)
        }
    }

    private fun resetMainOverlayTimer() {
        videoPlayer.moveLoaderUp()
        mainOverlayAutoHideTimer.reset()
    }

    private fun cancelMainOverlayTimer() {
        mainOverlayAutoHideTimer.dispose()
        mainOverlayAutoHideTimer.complete()
    }

    private fun startControlOverlayHideTimer() {
        controlOverlayAutoHideTimer.dispose()

        controlOverlayAutoHideTimer.startTimer(CONTROL_OVERLAY_DURATION).subscribe {
            mainViewModel.setControlOverlayVisible(false, true)
        }
    }


    private fun resetControlOverlayTimer() {
        controlOverlayAutoHideTimer.reset()
    }

    private fun showRemoteLockedOverlay() {
        remoteLockedOverlay.visibility = VISIBLE
    }

    private fun dismissRemoteLockedOverlay() {
        remoteLockedOverlay.visibility = GONE
    }

    /**
     * onActivityResult runs before onResume and sets resumeChecked after a successful auth picker,
     * so onResumeCheck is skipped then. Otherwise a true result from the check reports an auth
     * change. The receiver registered here is unregistered in onStop.
     */
    override fun onResume() {
        super.onResume()

        if (!resumeChecked)
            authViewModel.onResumeCheck(Consumer<Boolean> {
                if (it)
                    mainViewModel.authChanged()
            })

        registerReceiver(checkEventPreviewReceiver, IntentFilter(AuthManager.EVENT_PREVIEW_CHANGED_NOTIFICATION))

        pauseResumeFreePreviewCheck(false)

        mainViewModel.systemIsPlaying(true)

    }

    /**
     * Any preview-change broadcast makes the view model re-evaluate auth; the intent's contents
     * are not read.
     */
    private val checkEventPreviewReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mainViewModel.authChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseResumeFreePreviewCheck(true)
        mainViewModel.systemIsPlaying(false)

    }

    /**
     * Clearing resumeChecked makes the next onResume run the auth check again.
     */
    override fun onStop() {
        super.onStop()
        resumeChecked = false
        unregisterReceiver(checkEventPreviewReceiver)
        mainViewModel.systemIsPlaying(false)
    }

    /**
     * Any earlier error dialog is dismissed first; the given action becomes the dialog's retry
     * action.
     */
    override fun showErrorDialog(action: Action) {
        dismissErrorDialog()

        errorDialogFragment = InAppDialogFragment()
        errorDialogFragment?.apply {
            setRetryAction(action)
            show(supportFragmentManager, "errorDialogFragment")
        }
    }


    private fun dismissErrorDialog() {
        try {
            errorDialogFragment?.dismiss()
            errorDialogFragment = null
        } catch (e: Exception) {
        }
    }

    /**
     * The main overlay timer is disabled while the login dialog is up, and the dialog loads remote
     * images through the activity's getRemoteAsset.
     */
    private fun popupLoginDialog(loginFrom: AuthViewModel.AuthDialogStatus) {
        mainViewModel.enableOverlayTimer(false)

        dismissLoginDialog()
        loginDialogFragment = LoginDialogFragment()
        loginDialogFragment?.apply {
            setLoginFrom(loginFrom)
            loadRemoteImageHandler = { type, resolve, reject ->
                getRemoteAsset(type, resolve, reject)
            }
            show(supportFragmentManager, "loginDialogFragment")
        }
    }

    private fun dismissLoginDialog() {
        try {
            loginDialogFragment?.dismiss()
            loginDialogFragment = null
        } catch (e: Exception) {
        }
    }

    /**
     * Only an OK result for the auth picker's request code triggers the auth status check, which
     * reports an auth change; other results go straight to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == TVE_PICKER_PROXY_ACTIVITY && resultCode == Activity.RESULT_OK) {
            resumeChecked = true
            authViewModel.checkAuthStauts(Consumer<Pair<AuthTokenResult, Provider>> { mainViewModel.authChanged() })
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The deeplink points at the login tab of the settings header; the result comes back through
     * onActivityResult with TVE_PICKER_PROXY_ACTIVITY.
     */
    private fun fireTvAuthGetStarted() {
        val intent = Intent(this, AuthProxyActivity::class.java)

        val deeplink =
            createDeeplink(section = TvHeader.HEADER_ID_SETTING, subsection = TabType.LOGIN.index.toString())
        intent.data = deeplink

        startActivityForResult(intent, TVE_PICKER_PROXY_ACTIVITY)
    }

    /**
     * Releases what onCreate set up: the local receiver, whose field is cleared, and the injected
     * preview check.
     */
    override fun onDestroy() {
        pageEventsReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        pageEventsReceiver = null
        pauseResumeFreePreviewCheck.dispose()
        super.onDestroy()
    }


    /**
     * Both outcomes are ignored; doPause is passed straight to execute, true from onPause and
     * false from onResume.
     */
    private fun pauseResumeFreePreviewCheck(doPause: Boolean) {
        pauseResumeFreePreviewCheck.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }
        }, doPause)
    }

    /**
     * Audio is fetched only while the main overlay is visible; PlayNfyAudioConsumer receives the
     * current playing video.
     */
    private fun playNfyAudio() {
        if (!mainViewModel.isOverlayVisible())
            return

        mainViewModel.getCurrentPlayingVideo(PlayNfyAudioConsumer(this))
    }

    /**
     * Deeplinks sent to the running activity go to the view model. getIntent is not replaced, so
     * PlayNfyAudioConsumer still reads the launch intent's extras.
     */
    override fun onNewIntent(intent: Intent) {
        mainViewModel.handleDeeplink(intent.data)
    }

    private var pageEventsReceiver: BroadcastReceiver? = null

    /**
     * Listens on LocalBroadcastManager, so only broadcasts from this process arrive; the action
     * string matches RESTART_APP_EVENT.
     */
    private fun setupPageEventsReceiver() {
        val localReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "restartAppEvent" -> restartApp()
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction("restartAppEvent")

        pageEventsReceiver = localReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter)
    }

    // Schedules a relaunch of this activity one second ahead, then kills the process
    private fun restartApp() {
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code before
        // making a new one; RTC schedules by wall-clock time.
        val PENDING_INTENT_TAG = 999
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        val restartIntent =
            PendingIntent.getActivity(this, PENDING_INTENT_TAG, mainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent)

        exitApp()
    }

    /**
     * killProcess ends the process right after finish, so lifecycle callbacks such as onDestroy
     * get no chance to run.
     */
    private fun exitApp() {
        finish()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * OVERLAY_DURATION is the default for startMainOverlayHideTimer.
     */
    companion object {
        const val REGULAR_INTERSTITIAL_COUNTDOWN = 10000L
        const val PREVIEW_INTERSTITIAL_COUNTDOWN = 10000L
        const val OVERLAY_DURATION = 7000L
        const val OVERLAY_DURATION_VIDEO_CLICKED = 50L
    }
}
