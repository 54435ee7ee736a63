/*
 * A FrameLayout that hosts the remix overlay, an interstitial container and, during edit-mix,
 * intro or revisit flows, a MixEditView, all driven by view models shared with the hosting
 * activity. The init block gets the models, inflates the binding and registers LiveData observers
 * that push playlist, visibility, playback and edit-mix stage changes into the child views, while
 * overlay control callbacks call back into the model and the video interface. A VideoInterface,
 * attached later through attacheVideoInterface, sends playback events in (completion, squeeze
 * credits, ads, prepare) and receives play, seek and visibility commands. A ProgressTimer hides
 * the overlay five seconds after it is shown, and playback, interstitials, ads and touches enable,
 * disable, reset or dispose it. Edit-mix stages arrive as values from showEditMixIntroList, and
 * each stage's animation callbacks report back to the model.
 */
package com.valdano.cnvideoapp.remix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.allshows.AllShowsViewModel
import com.valdano.cnvideoapp.common.base.ProgressTimer
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.lifecycleScope
import com.valdano.cnvideoapp.data.base.gotoFullScreenAndHideKeyboard
import com.valdano.cnvideoapp.databinding.RemixOverlayBinding
import com.valdano.cnvideoapp.remix.RemixViewModel.RemixStep.*
import com.valdano.cnvideoapp.remix.controls.OverlayControls
import com.valdano.cnvideoapp.remix.editmix.MixEditView
import com.valdano.cnvideoapp.remix.interstitial.AnimatedInterstitialView
import com.valdano.cnvideoapp.remix.interstitial.CharacterInterstitialView
import com.valdano.cnvideoapp.remix.interstitial.EpisodeInterstitialView
import com.valdano.cnvideoapp.remix.interstitial.BaseInterstitialView
import com.valdano.cnvideoapp.remix.interstitial.JokeInterstitialView
import com.valdano.cnvideoapp.remix.interstitial.RemindMeInterstitialView
import com.valdano.cnvideoapp.remix.interstitial.RemixInterstitialViewModel
import com.valdano.cnvideoapp.remix.interstitial.VideoInterstitialView
import com.valdano.cnvideoapp.remix.playlist.animator.OvershootSlideAnimator
import com.valdano.cnvideoapp.remix.playlist.animator.SlideUpAddAnimator
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.DeepLinkUris
import app.model.AnalyticsPage
import app.model.ContentItem as Interstitial
import app.model.Show
import com.valdano.cnvideoapp.common.audio.LocalSound
import timber.log.Timber
import com.valdano.cnvideoapp.top.connect.VideoInterface
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

/**
 * The top level container for the Remix experience.
 * Contains the overlay, interstitials and mixEdit UI
 */
class Remix @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Assigned in onContextAvailable, the first step of init. Later init steps take bound
     * references such as model::setShowPushnotificationsEnabled, so that call must stay ahead of
     * everything else.
     */
    lateinit var model: RemixViewModel
    lateinit var interstitialModel: RemixInterstitialViewModel
    lateinit var allshowsModel: AllShowsViewModel
    lateinit var voiceOver: LocalSound
    lateinit var music: LocalSound

    /**
     * Set from the device string resource. It only chooses the tooltip's scaled size.
     */
    private var isPhone: Boolean = false
    /**
     * Inflated and attached to this view in init. Every child view is reached through it.
     */
    private val binding: RemixOverlayBinding

    /**
     * Null until attacheVideoInterface runs, and every use goes through ?., so play, seek and
     * visibility commands issued before then do nothing.
     */
    private var videoInterface: VideoInterface? = null
    /**
     * Holds the MixEditView currently added for an edit-mix, intro or revisit flow. Each start
     * stage replaces it with a new view, and COMPLETED or CANCELLED detaches that view's callbacks
     * and removes it from the layout.
     */
    val editMixRef = AtomicReference<MixEditView?>()

    /**
     * Auto-hides the overlay. Playlist changes and touches reset it, pause and visible
     * interstitials disable it, playing and interstitial teardown enable it, and hiding the
     * overlay or an ad starting disposes it.
     */
    private val hideTimer = ProgressTimer(this.lifecycleScope())

    init {

        // Must run before the binding callbacks and observers below, since they read model,
        // interstitialModel and the sounds.
        onContextAvailable(context)

        // Inflate the entire tree via data binding.
        binding = RemixOverlayBinding.inflate(LayoutInflater.from(context), this, true)

        // The hosting activity is the lifecycle owner for all observers
        val owner = context as LifecycleOwner

        binding.overlay.initShowHeader(::onShowHeaderClicked, ::onPlusIconClicked)
        // The push-notification toggle goes straight to the model, while item and see-more clicks
        // pass through this class so analytics are sent first.
        binding.overlay.initPlaylist(::onVideoItemClicked, ::seeMoreClickHandler, model::setShowPushnotificationsEnabled)

        // A Back destination only scrolls the playlist back to the item that is playing.
        model.videoPlaylistActions.observe(owner, Observer { when (it) {
            is RemixViewModel.Destination.Back -> binding.overlay.scrollToPlayingItem()
        } })

        model.remixShows.observe(owner, Observer { binding.overlay.submitShowheadersList(it) })
        // The hide timer is reset on every emission, null included. The item animator is swapped
        // before the list is submitted so the new list's changes use it: NOTHING removes
        // animations, SLIDE_RIGHT_LEFT uses OvershootSlideAnimator and SLIDE_UP uses
        // SlideUpAddAnimator.
        model.videoPlaylist.observe(owner, Observer {
            hideTimer.reset()
            if (it != null) {
                val recyclerView = binding.overlay.findViewById<RecyclerView>(R.id.overlay_playlist)
                recyclerView.itemAnimator = when (it.anim) {
                    RemixViewModel.SlideAnimation.NOTHING -> null
                    RemixViewModel.SlideAnimation.SLIDE_RIGHT_LEFT -> OvershootSlideAnimator()
                    RemixViewModel.SlideAnimation.SLIDE_UP -> SlideUpAddAnimator(OvershootInterpolator())
                }
                binding.overlay.submitPlaylist(it.list)
            }
        })

        model.showEditMixIntroList.observe(owner, Observer { if (it != null) handleEditMixIntroStages(it) })
        model.overlayVisible.observe(owner, Observer {
            if (it != null) {
                if (it.doAnimate) {
                    binding.overlay.animateVisibility(it.isVisible)
                    startHideTimer()
                } else {
                    binding.overlay.areComponentsVisible = it.isVisible
                }

                if (!it.isVisible) {
                    hideTimer.dispose()
                }
                // The tooltip is shown or hidden together with the overlay.
                binding.tooltip.visibility = if (!it.isVisible) INVISIBLE else View.VISIBLE
            }
        })

        // Data goes to whichever edit view is current. A null list becomes empty, and emissions
        // with no edit view are dropped.
        model.editMixShowsList.observe(owner, Observer { editMixRef.get()?.setData(it ?: emptyList()) })

        // Plays the current video unless the intro is being shown
        model.currentPlayingVideo.observe(owner, Observer {
            if (it != null) {
                if (model.showEditMixIntroList.value?.stage != START_INTRO) {
                    // A copy of the video is made with the autoplay and NfY flags from this
                    // emission in its analytics properties, so the video held in the model is not
                    // changed.
                    val video = it.video.copy(analyticsProperties = it.video.analyticsProperties.copy(isAutoPlay = it.isAutoPlay, isFromNfY = it.isFromNfy))

                    // Play starts from the video's stored progress. Only when the interface
                    // reports true is the UI set to playing (which enables the hide timer) and the
                    // credits interstitial requested. A missing interface or a false result skips
                    // both.
                    if (videoInterface?.play?.invoke(video, video.progress) == true) {
                        playPauseHandler(true)
                        // the interstitial shown at this video's credits (nothing else loads one)
                        interstitialModel.loadInterstitial(video)
                    }
                }
            }
        })

        val controls = binding.overlay.findViewById<OverlayControls>(R.id.overlay_controls)

        // Every emission, null included, first puts the activity back into full screen and hides
        // the keyboard. Only a non-null status updates the login controls.
        model.authStatus.observe(owner, Observer { authStatus ->
            gotoFullScreenAndHideKeyboard(context as Activity)
            if (authStatus != null) {
                controls.setAuthStatus(authStatus.isAuthenticated, authStatus.providerLogo, authStatus.clickThroughUrl)
            }
        })

        // Any state other than ACTIVE, null included, switches the overlay into mini-mix mode.
        model.state.observe(owner, Observer {
            binding.overlay.isMiniMix = it != RemixViewModel.ActivityState.ACTIVE
        })

        videoInterface?.setPlayerControls?.invoke(controls!!)
        videoInterface?.setProgress = model::setCurrentVideoProgress
        videoInterface?.stateBasedPlayChanged = model::stateBasedPlayChanged

        // Overlay control events are routed through this class, which sends analytics and adjusts
        // the hide timer before calling the model or the video interface.
        binding.overlay.overlayControls.seekToHandler = ::seekToHandler
        binding.overlay.overlayControls.playPauseHandler = ::playPauseHandler
        binding.overlay.overlayControls.onLoginClickHandler = ::loginClickHandlerFromOverlay
        binding.overlay.overlayControls.onLoginProviderClickhanlder = ::loginProviderClickHandler
        binding.overlay.overlayControls.onClosedCaptionHandler = ::onClosedCaptionClickedHandler
        binding.overlay.overlayControls.onPrivacyClickHandler = ::onPrivacyPolicyClickedHandler

        // Touches on the overlay restart the auto-hide countdown only while the overlay is
        // visible.
        binding.overlay.overlayInterceptView.onTouchIntecepted = ::overlayTouchIntercepted
        binding.overlay.overlayAllShowsTabClicked = ::overlayAllShowsTabClicked

        // Interstitial setup
        interstitialModel.interstitial.observe(owner, Observer {
            // A new interstitial only builds its view. Showing it waits for a Show state on the
            // observer below.
            if (it != null) initializeInterstitial(it)
        })

        interstitialModel.state.observe(owner, Observer {
            if (it != null) handleInterstitialStateChange(it)
        })

        // The tooltip size is given in base units multiplied by SCALE and rounded. For example,
        // with SCALE 2 a phone gets 592 x 248 px and other devices get 444 x 176 px.
        if (isPhone) {
            binding.tooltip.layoutParams = FrameLayout.LayoutParams((SCALE * 296).roundToInt(), (SCALE * 124).roundToInt())
        } else {
            binding.tooltip.layoutParams = FrameLayout.LayoutParams((SCALE * 222).roundToInt(), (SCALE * 88).roundToInt())
        }

        model.tooltipCharacterImg.observe(owner, Observer {
            // null: no new show to point at (getNewShowTooltip posts null then)
            if (it != null) binding.tooltip.setData(it.remixCharacterImgUrl)
        })
    }

    /**
     * Handles one step of the edit-mix, intro or revisit flows. Several stages end by reporting to
     * the model, through callbacks such as editMixIntroAnimateToCenterFinished or
     * introSlideInVideoTileFinished, when their animation completes.
     */
    private fun handleEditMixIntroStages(vo: RemixViewModel.EditMixIntroVO) {
        Timber.i("States ${vo.stage}")

        when (vo.stage) {
            SAVE_STATES -> {
                // The intro voice-over plays only in INTRO mode when no intro has been recorded
                // yet.
                if (!vo.hasIntro && vo.type == MixEditView.Mode.INTRO) {
                    doIntroVoiceOver()
                }
                editMixRef.get()?.animateToCenter { model.editMixIntroAnimateToCenterFinished() }
            }
            SAVE_STATES_COMPLETED -> {
                // Do Nothing
            }
            NFY_POPUP_MODEL -> {
                model.loadFeaturedBingeShow()
            }
            // Starts the background music, pauses the video and hides the overlay. It then adds a
            // REVISIT edit view with its controls hidden; no save, cancel or show-click handlers
            // are wired in this mode.
            START_REVISIT -> {
                binding.tooltip.isActive = false
                music.setDataSource(R.raw.bsm_perf_01_alt, playOnReady = true)
                videoInterface?.appPlayPauseHandler?.invoke(false)
                model.isOverlayVisible(false)

                editMixRef.set(MixEditView(context, MixEditView.Mode.REVISIT, ::onAnalytics))
                addView(editMixRef.get())
                binding.overlay.overlayControls.visibility = View.GONE
                editMixRef.get()?.revisitSetup()
            }
            // Shows the overlay with all touches intercepted and the controls hidden. It then
            // reports the slide-up as finished and asks the model whether an intro exists, and the
            // answer goes to onIntroChecked.
            START_REVISIT_INITIALIZED -> {
                binding.tooltip.isActive = false
                model.isOverlayVisible(true)
                binding.overlay.interceptAllTouches(true)
                binding.overlay.overlayControls.visibility = View.GONE
                binding.overlay.collapseForRefresh()
                model.editMixIntroAnimateNfYSlideUpFinsihed()
                model.checkIntro { onIntroChecked(it) }
            }
            // This is the only mode that wires cancel and save. The view is stored and added
            // before getEditMixShows is called, so the shows delivered through editMixShowsList
            // land on this view.
            START_EDIT_MIX -> {
                binding.tooltip.isActive = false
                model.isOverlayVisible(false)

                editMixRef.set(MixEditView(context, MixEditView.Mode.EDIT_MIX, ::onAnalytics))
                editMixRef.get()?.onCancelChangesClicked = ::onEditMixCancelClicked
                editMixRef.get()?.onSaveChangesClicked = ::onEditMixSaveChangedClicked
                editMixRef.get()?.onShowClicked = ::onEditMixShowClicked
                addView(editMixRef.get())
                model.getEditMixShows()
            }
            // The music is not looped here, unlike the revisit stage. While this stage is current,
            // the currentPlayingVideo observer skips playback.
            START_INTRO -> {
                music.setDataSource(R.raw.bsm_perf_01_alt, playOnReady = true, looping = false)
                videoInterface?.appPlayPauseHandler?.invoke(false)
                model.isOverlayVisible(false)

                editMixRef.set(MixEditView(context, MixEditView.Mode.INTRO, ::onAnalytics))
                editMixRef.get()?.onStartWatchingClicked = ::onIntroStartWatchingClicked
                editMixRef.get()?.onShowClicked = ::onEditMixShowClicked
                addView(editMixRef.get())
                model.getEditMixShows()
            }
            // The overlay is told to animate up in EDIT_MIX mode only. The edit view's slide-up
            // completion reports to the model, and intro mode also shows the intro background.
            NFY_SLIDE_UP -> {
                binding.overlay.interceptAllTouches(true)
                model.isOverlayVisible(true)
                binding.overlay.overlayControls.visibility = View.GONE
                binding.overlay.collapseForRefresh()
                binding.overlay.animateUp(vo.type == MixEditView.Mode.EDIT_MIX)
                editMixRef.get()?.animateNfySlideUp { model.editMixIntroAnimateNfYSlideUpFinsihed() }
                if (vo.type == MixEditView.Mode.INTRO) {
                    binding.overlay.remixIntroBackground.visibility = View.VISIBLE
                }
            }
            // The overlay roll-out ends in showPlusIconTooltip, which both reports the roll-out as
            // finished and places the tooltip.
            NFY_ROLL_OUT -> {
                binding.overlay?.interceptAllTouches(true)
                if (vo.type == MixEditView.Mode.INTRO) {
                    binding.overlay.remixIntroBackground.visibility = View.VISIBLE
                }
                editMixRef.get()?.animateRollOut()
                binding.overlay.animateRollOut { showPlusIconTooltip() }
            }
            // animatePressDown gets two callbacks: the first adds the intro tile through the
            // model, and the second reports that the slide-in has finished. Revisit also collapses
            // the overlay for a refresh.
            INTRO_SLIDE_IN_VIDEO_TILES -> {
                binding.overlay.interceptAllTouches(true)

                if (vo.type == MixEditView.Mode.INTRO || vo.type == MixEditView.Mode.REVISIT) {
                    binding.overlay.remixIntroBackground.visibility = View.VISIBLE
                }

                if (vo.type == MixEditView.Mode.REVISIT) {
                    binding.overlay.collapseForRefresh()
                }

                editMixRef.get()?.animatePressDown({ model.addIntroTile() }, { model.introSlideInVideoTileFinished() })
            }
            // Shared teardown for finishing or cancelling. The view's handlers are cleared before
            // it is removed, so a late click or analytics event from it no longer reaches the
            // model. The intro background is removed for INTRO and REVISIT only, and the music
            // player is destroyed.
            COMPLETED, CANCELLED -> {
                model.isOverlayVisible(true)
                binding.overlay.interceptAllTouches(false)
                model.afterCompleteStartPopup()
                editMixRef.get()?.onCancelChangesClicked = null
                editMixRef.get()?.onSaveChangesClicked = null
                editMixRef.get()?.onStartWatchingClicked = null
                editMixRef.get()?.onAnalytics = null
                editMixRef.get()?.removeFromParent()
                if (vo.type == MixEditView.Mode.INTRO || vo.type == MixEditView.Mode.REVISIT) {
                    binding.overlay.remixIntroBackground.removeFromParent()
                }
                music.destroy()
            }
            // Resumes the video that was paused when the flow started, loads the featured binge
            // show and starts the auto-hide countdown.
            COMPLETED_START_VIDEO -> {
                videoInterface?.appPlayPauseHandler?.invoke(true)
                model.loadFeaturedBingeShow()
                startHideTimer()
            }
        }
    }

    /**
     * The revisit intro voice-over is queued only when the model reports there is no intro.
     */
    private fun onIntroChecked(hasIntro: Boolean) {
        if (!hasIntro) voiceOver.setDataSource(R.raw.remix_intro_mx_4)
    }

    // Places the tooltip centered below the plus icon of the show headers
    private fun showPlusIconTooltip() {
        model.editMixIntroAnimateRolloutFinished()

        // The window position of the plus icon gives x at its horizontal center and y at its
        // bottom edge. Half the tooltip width is then subtracted to center the tooltip. For
        // example, an icon at (100, 50) that is 40 x 30 with a 200 px tooltip gives x = 100 + 20 -
        // 100 = 20 and y = 80 + 20 * SCALE.
        val tempPosition = IntArray(2)
        binding.overlay.showsHeaderList.showHeaderPlusIcon.getLocationInWindow(tempPosition)
        var x = tempPosition[0] + binding.overlay.showsHeaderList.showHeaderPlusIcon.width / 2
        val y = tempPosition[1] + binding.overlay.showsHeaderList.showHeaderPlusIcon.height

        x -= binding.tooltip.width / 2

        binding.tooltip.translationX = x * 1f
        binding.tooltip.translationY = y + SCALE * 20 * 1f
        binding.tooltip.isActive = true
        binding.tooltip.visibility = VISIBLE
    }

    /**
     * Chains two voice-over clips. The completion action clears itself before loading the second
     * clip, so finishing the second clip does not trigger the action again.
     */
    private fun doIntroVoiceOver() {
        voiceOver.setDataSource(R.raw.remix_intro_mx_1)
        voiceOver.setCompleteAction {
            voiceOver.setCompleteAction(null)
            voiceOver.setDataSource(R.raw.remix_intro_mx_2)
        }
    }

    /**
     * The context must be a FragmentActivity, otherwise the casts throw. All three models come
     * from the activity's store, so they are the same instances other views of that activity get.
     */
    private fun onContextAvailable(context: Context) {
        model = ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)
        interstitialModel = ViewModelProvider(context as ViewModelStoreOwner).get(RemixInterstitialViewModel::class.java)
        allshowsModel = ViewModelProvider(context as ViewModelStoreOwner).get(AllShowsViewModel::class.java)
        voiceOver = LocalSound(context)
        music = LocalSound(context)
        isPhone = resources?.getString(R.string.device) == "phone"
    }

    /**
     * Maps each content type to its view class. RatingSlate gets no view, so no handlers are set
     * and the container keeps whatever it held before.
     */
    private fun initializeInterstitial(interstitial: Interstitial) {
        val activity = context as Activity
        val view: BaseInterstitialView? = when (interstitial) {
            is Interstitial.Editorial -> VideoInterstitialView(activity, interstitial)
            is Interstitial.Reminder -> RemindMeInterstitialView(activity, interstitial)
            is Interstitial.Joke -> JokeInterstitialView(activity, interstitial)
            is Interstitial.Favorite -> EpisodeInterstitialView(activity, interstitial)
            is Interstitial.AddToYourMix -> CharacterInterstitialView(activity, interstitial)
            is Interstitial.Unknown -> AnimatedInterstitialView(activity, interstitial)
            is Interstitial.RatingSlate -> null
        }

        view?.addToFavorite = interstitialModel::addToFavorite
        view?.sendAddToFavoriteAnalytics = interstitialModel::sendAddToFavoriteAnalytics
        view?.sendAddToMixAnalytics = interstitialModel::sendAddToMixAnalytics
        view?.onReminderMe = interstitialModel::onReminderMe
        view?.completed = interstitialModel::onWatchVideo
        view?.markInterstitialAsWatched = interstitialModel::markInterstitialAsWatched
        view?.start = interstitialModel::start
        view?.onAnalytics = interstitialModel::sendAnalytics
        view?.onJokeTap = interstitialModel::sentOnJokeTap

        // The container holds at most one interstitial. It is added invisible and only shown when
        // a Show state arrives.
        if (view != null) {
            binding.layout.removeAllViews()
            binding.layout.addView(view)
            binding.layout.visibility = View.INVISIBLE
        }
    }


    /**
     * Show displays the prepared interstitial, Destroy tears it down and may move on to the next
     * video, and Hidden either completes the visible interstitial or cancels a pending one.
     */
    private fun handleInterstitialStateChange(interstitialState: RemixInterstitialViewModel.ViewState) {
        when (interstitialState) {
            is RemixInterstitialViewModel.ViewState.Show -> {
                when {
                    // When AppActivity.currentState is 1, a mini interstitial is used, and its
                    // callback asks the model to play with no injected video. Otherwise a prepared
                    // view is required; with neither, Show does nothing.
                    AppActivity.currentState == 1 -> videoInterface?.setMiniInterstitial?.invoke { model.playAndInjectVideo(null) }
                    binding.layout.childCount > 0 -> {
                        // Auto-hide is stopped while the interstitial is on screen, and Destroy
                        // enables it again.
                        hideTimer.disable()

                        binding.layout.visibility = View.VISIBLE

                        // A squeeze interstitial shrinks the player into the credits. A full
                        // interstitial hides the player instead.
                        if (interstitialState.isSqueeze) {
                            videoInterface?.animateToSqueezeCredits?.invoke(true)
                        } else {
                            videoInterface?.setIsVisible?.invoke(false)
                        }

                        (binding.layout[0] as BaseInterstitialView).start(interstitialState.isSqueeze)
                        (binding.layout[0] as BaseInterstitialView).touchFrame.setOnClickListener { model.toggleOverlayAnimated() }
                        (binding.layout[0] as BaseInterstitialView).videoPlayerContainer.setOnClickListener { onTouchVideoFrameInterStitial() }
                        binding.overlay.isSqueezeCredits = true
                        binding.tooltip.visibility = INVISIBLE
                    }
                }
            }
            is RemixInterstitialViewModel.ViewState.Destroy -> {
                hideTimer.enable()
                val video = interstitialState.video
                if (interstitialState.refreshNfy) model.refresh(userInteraction = false, isPostVideo = true)

                binding.layout.removeAllViews()
                binding.layout.visibility = INVISIBLE
                videoInterface?.animateToSqueezeCredits?.invoke(false)
                videoInterface?.setIsVisible?.invoke(true)
                interstitialModel.stop()


                // A refresh takes precedence. The given video is injected and played only when
                // gotoNext is set and no refresh was requested.
                if (interstitialState.gotoNext && !interstitialState.refreshNfy) {
                    model.playAndInjectVideo(video)
                }
                binding.overlay.isSqueezeCredits = false
            }
            is RemixInterstitialViewModel.ViewState.Hidden -> when {
                // A visible interstitial view is asked to complete itself. With no view, the
                // pending interstitial is cancelled.
                binding.layout.childCount > 0 -> (binding.layout[0] as BaseInterstitialView).completeInterstitial()
                else -> interstitialModel.cancelInterstitial()
            }
        }
    }

    /**
     * Moves on to the next video tile when there is no pending interstitial to show.
     */
    fun onVideoCompleted() {
        val interstitial = interstitialModel.interstitial.value
        // The check is true only when an interstitial exists and is unviewed, and then the
        // interstitial model handles the completion. Null or already-viewed interstitials are
        // cancelled and the next video tile is selected.
        if (interstitial?.isViewed == false) {
            interstitialModel.onVideoComplete()
        } else {
            interstitialModel.cancelInterstitial()
            model.nextVideoTile()
        }
    }

    /**
     * Called through the video interface when squeeze credits begin, so the interstitial model can
     * react to that moment.
     */
    internal fun onSqueezeCreditsStart() {
        interstitialModel.onSqueezeCreditEvent()
    }

    private fun onTouchVideoFrameInterStitial() {
        interstitialModel.cancelInterstitial()
    }

    internal fun onShowHeaderClicked(showId: String?, showCategory: Show.ShowCategory?) {
        model.selectShowTile(showId)
        model.sentShowHeaderClickedAnalytics(showId, showCategory)
    }
    internal fun onPlusIconClicked() { model.showEditMixIntroList(); model.sentPlusButtonAnalytics() }
    /**
     * Any pending interstitial is cancelled before switching tiles, so it does not show over the
     * newly chosen video.
     */
    internal fun onVideoItemClicked(index: Int) { interstitialModel.cancelInterstitial(); model.selectVideoTile(index); model.sentVideoSelectedAnalytics() }
    internal fun seekToHandler(progress: Long, isThrirtySecondsRewind: Boolean) {
        if (isThrirtySecondsRewind) {
            model.sentThirtySecondsRewindAnaytics()
        }
        videoInterface?.seekTo?.invoke(progress)
    }
    /**
     * The countdown runs only while playing, so a paused overlay stays on screen. The command is
     * then forwarded to the player when an interface is attached.
     */
    internal fun playPauseHandler(isPlaying: Boolean) {
        if (isPlaying) {
            hideTimer.enable()
        } else {
            hideTimer.disable()
        }
        Timber.w("videoInterface=$videoInterface, isPlaying=$isPlaying")
        videoInterface?.controlsPlayPauseHandler?.invoke(isPlaying)
    }

    /**
     * The device type goes with the login request, so the model can tell phone from other devices.
     */
    private fun loginClickHandler() = model.loginClicked(isPhone)
    internal fun loginClickHandlerFromOverlay() { model.sentLoginAnaytics(); loginClickHandler() }
    internal fun loginProviderClickHandler() = model.loginProviderClicked()
    internal fun overlayAllShowsTabClicked() = openDeepLink(DeepLinkUris.navUri)
    /**
     * Resets the countdown only while the overlay is visible, so taps on a hidden overlay start no
     * timer.
     */
    internal fun overlayTouchIntercepted() { if (model.overlayVisible.value?.isVisible == true) hideTimer.reset() }

    internal fun seeMoreClickHandler(url: String) {
        model.sentSeeMoreAnalytics()
        openDeepLink(Uri.parse(url))
    }
    /**
     * The URL is marked with appendSmooth and then appendInApp before AppActivity is started with
     * it as its data.
     */
    private fun openDeepLink(url: Uri) {
        val intent = Intent(context, AppActivity::class.java)
        intent.data = DeepLinkUris.appendInApp(DeepLinkUris.appendSmooth(url))
        context.startActivity(intent)
    }
    internal fun onEditMixCancelClicked(){ model.onEditMixCancelClicked() }
    internal fun onEditMixSaveChangedClicked(){ model.onEditMixSaveChangedClicked() }
    internal fun onIntroStartWatchingClicked(){ model.onIntroStartWatchingClicked() }
    internal fun onEditMixShowClicked(showId: String, isLiked: Boolean){ model.onEditMixShowClicked(showId, isLiked) }
    internal fun onAnalytics(event: AnalyticsPage){ model.sentAnaytics(event) }
    internal fun onClosedCaptionClickedHandler() { model.sentClosedCaptioningAnaytics(); videoInterface?.toggleClosedCaptioning?.invoke() }
    internal fun onPrivacyPolicyClickedHandler() { model.sentPrivacyPolicyAnalytics(); allshowsModel.onPrivacyPolicyClicked() }
    /**
     * An ad starting disposes the hide timer. The ad flag is then passed to the overlay and the
     * tooltip in both directions, and no timer is restarted here when the ad ends.
     */
    internal fun onAdPlayingChanged(isAdPlaying: Boolean) { if (isAdPlaying) hideTimer.dispose(); binding.overlay.isAdPlaying = isAdPlaying; binding.tooltip.isAdPlaying = isAdPlaying }
    internal fun markVideoAsWatched() = model.markVideoAsWatched()

    /**
     * When AppActivity.currentState is 0, a tap toggles the overlay and scrolls to the playing
     * item. In any other state it opens AppActivity on the mix deep link.
     */
    private fun onTouchVideoFrameNormal() {
        if (AppActivity.currentState == 0) {
            model.toggleOverlayAnimated()
            binding.overlay.scrollToPlayingItem()
        } else {
            val intent = Intent(context, AppActivity::class.java)
            intent.data = DeepLinkUris.mixUri
            context.startActivity(intent)
        }
    }

    /**
     * Any running countdown is disposed first, so only one is active. After 5000 ms the overlay is
     * hidden with animation and the tooltip is marked completed, and the overlayVisible observer
     * then disposes the timer.
     */
    private fun startHideTimer() {
        hideTimer.dispose()
        hideTimer.startTimer(5_000).subscribe {
            model.isOverlayVisible(visible = false, doAnimate = true)
            binding.tooltip.tooltipCompleted = true
        }
    }

    /**
     * Wires the player's events to this view's handlers and hands it the overlay controls and the
     * model's progress and play-state setters. Until this runs, currentPlayingVideo emissions
     * cannot start playback. playCurrent is set to a no-op.
     */
    fun attacheVideoInterface(videoInterface: VideoInterface) {
        this.videoInterface = videoInterface
        videoInterface.onMixTouchFrame = ::onTouchVideoFrameNormal
        videoInterface.onVideoCompleted = ::onVideoCompleted
        videoInterface.onSqueezeCreditsStart = ::onSqueezeCreditsStart
        videoInterface.onAdPlayingChanged = ::onAdPlayingChanged
        videoInterface.onVideoPrepared = ::markVideoAsWatched
        videoInterface.playCurrent = {}

        videoInterface.setPlayerControls?.invoke(binding.overlay.overlayControls)
        videoInterface.setProgress = model::setCurrentVideoProgress
        videoInterface.stateBasedPlayChanged = model::stateBasedPlayChanged
    }

    /**
     * Lifecycle observation follows window attachment: the observer is added after attaching and
     * removed before detaching.
     */
    override fun onAttachedToWindow() { super.onAttachedToWindow(); (context as LifecycleOwner).lifecycle.addObserver(this) }
    override fun onDetachedFromWindow() { (context as LifecycleOwner).lifecycle.removeObserver(this); super.onDetachedFromWindow() }

    /**
     * Back is consumed only in EDIT_MIX mode at the START_EDIT_MIX stage, where it acts like
     * pressing cancel. In every other case it returns false so the host handles back.
     */
    fun doHandleBack(): Boolean { // Will return true if back we are in edit mode

        if (model.showEditMixIntroList.value?.type == MixEditView.Mode.EDIT_MIX && model.showEditMixIntroList.value?.stage == START_EDIT_MIX) {
            model.onEditMixCancelClicked()
            return true
        }

        return false
    }
}
