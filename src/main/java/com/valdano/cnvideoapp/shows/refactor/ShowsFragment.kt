/*
 * Drives a show-viewing screen: the fragment inflates a data-bound layout, then mirrors LiveData
 * from an activity-scoped VideoPlayerViewModel into the player, the video list, the "all shows"
 * tab and overlay animations. activeShowsState gates everything: until it reports ACTIVE, the
 * show, video, next-video and overlay observers return early, and the ACTIVE and INACTIVE
 * transitions attach or tear down the player's event stream. uiState switches the player between
 * full screen, minimized and maximized by applying ConstraintSets under a ChangeBounds transition,
 * with view model start and end callbacks around each change. onAttach must run before any deep
 * link is handled, and onCreateView must run before any method that reads binding or the stored
 * constraint sets.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthSession
import app.model.Show
import app.model.Video
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.data.base.gotoFullScreenAndHideKeyboard
import com.valdano.cnvideoapp.databinding.ShowsFragmentBinding
import com.valdano.cnvideoapp.generic.BrowserController
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.UiEvent
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.DeepLinkUris
import com.valdano.cnvideoapp.top.NavigationTarget
import com.valdano.cnvideoapp.top.fragments.BaseDeepLinkFragment
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class ShowsFragment : BaseDeepLinkFragment() {

    override fun handleBroadCastReceived(context: Context, intent: Intent) {}

    private var isNotInApp = false

    override fun getPagePosition() = 2

    /**
     * Assigned only in onCreateView; handleDeepLink and the other methods that reach it throw
     * UninitializedPropertyAccessException if called before that.
     */
    lateinit var binding: ShowsFragmentBinding

    lateinit var show: Show

    private lateinit var showsViewModel: VideoPlayerViewModel

    /**
     * Holds the last show deep link; onVideoChanged reads its isFromRecommended flag once and then
     * clears it.
     */
    private var deepLinkParams: NavigationTarget.ShowTarget? = null

    /**
     * Mirrors activeShowsState and starts INACTIVE, so data arriving before activation is ignored
     * by the observers.
     */
    private var activeState = VideoPlayerViewModel.ActiveState.INACTIVE

    /**
     * The cast throws ClassCastException for any NavigationTarget other than ShowTarget. The
     * images are moved off their rest positions before initialize, so the later startup animation
     * has somewhere to move them from.
     */
    override fun handleDeepLink(deepLink: NavigationTarget) {
        val target = deepLink as NavigationTarget.ShowTarget
        doPreStartupAnimation()
        isNotInApp = !target.isInApp
        deepLinkParams = target
        showsViewModel.initialize(deepLink)
    }

    /**
     * With a new deep link the list is disposed before being reloaded; refreshOnResume runs
     * whether or not a link was given.
     */
    override fun handleResume(deepLink: NavigationTarget?) {
        showsViewModel.setSystemIsPlaying(true)
        deepLink?.let {
            binding.videoList.dispose()
            handleDeepLink(it)
        }
        showsViewModel.refreshOnResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The provider is keyed to the host activity, so every fragment of that activity gets the
        // same VideoPlayerViewModel instance.
        showsViewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)
    }

    override fun onBackPressed(): Boolean {
        // The view model gets first claim on back; runBlocking waits for its answer on the calling
        // thread, and only a false result passes the press to the video list.
        return if (runBlocking { showsViewModel.handleBack() }) {
            true
        } else {
            binding.videoList.handleBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Everything below reads binding, so inflation has to come first; createConstraintSets
        // also clones the freshly inflated root.
        binding = DataBindingUtil.inflate(inflater, R.layout.show_fragment, container, false)
        binding.videoList.setAdapter(ShowListAdapter2())
        binding.videoList.toMinimized = { showsViewModel.toMinimized() }
        // Only an explicit false minimizes the player; true or null leave it alone, and the
        // focused item is refreshed in every case.
        binding.videoList.onListUpdated = {
            if (it == false) {
                showsViewModel.toMinimized()
            }
            if (activeState == VideoPlayerViewModel.ActiveState.ACTIVE) {
                showsViewModel.verifyCurrentPlayingVideo()
            }
            binding.videoList.focusItem()
        }
        binding.videoList.setLayoutManager(videoListLayoutManager)
        // Starts the tab at -verticalOffset, the same resting value doShowAllShowsTab animates
        // back to.
        binding.allShowsTab.translationY = -binding.allShowsTab.verticalOffset
        createConstraintSets(binding.root as ConstraintLayout)
        binding.controller = this
        binding.videoContainer.setOnClickListener { onCloseInAppMessageTap() }
        binding.allShowsTab.setOnClickListener { showsViewModel.onAllShowsTab() }
        // All three observers subscribe to the same stream, so every event reaches the player
        // overlay, the player and this fragment's overlay handler.
        showsViewModel.showsEventHandler.observe(viewLifecycleOwner, binding.videoView.getVideoPlayerOverlayEventObserver())
        showsViewModel.showsEventHandler.observe(viewLifecycleOwner, binding.videoView.eventObserver)
        showsViewModel.showsEventHandler.observe(viewLifecycleOwner, overlayEventObserver)
        // A null pair or a pair without a show is ignored; otherwise the show is applied together
        // with the deep link it came from.
        showsViewModel.currentShow.observe(viewLifecycleOwner, Observer<Pair<Show, NavigationTarget>?> {
            if (activeState == VideoPlayerViewModel.ActiveState.INACTIVE) return@Observer
            it?.first?.let { show ->
                onShowChanged(show, it.second)
            }
        })
        // A null video pauses the player instead of clearing it.
        showsViewModel.currentPlayingVideo.observe(viewLifecycleOwner, Observer<Video?> {
            if (activeState == VideoPlayerViewModel.ActiveState.INACTIVE) return@Observer
            it?.let {
                onVideoChanged(it)
            } ?: run {
                binding.videoView.onPause()
            }
        })

        showsViewModel.nextVideo.observe(viewLifecycleOwner, Observer<Video?> {
            if (activeState == VideoPlayerViewModel.ActiveState.INACTIVE) return@Observer
            it?.let {
                binding.setNextPlaylistVideo(it)
                binding.videoView.setNextVideo(it)
            }
        })

        showsViewModel.uiState.observe(viewLifecycleOwner, LiveDataFunctionObserver {
            changeUIState(it)
        })

        // The !! means a null tab state throws here; uiState, by contrast, passes null through to
        // changeUIState, which ignores it.
        showsViewModel.tabState.observe(viewLifecycleOwner, LiveDataFunctionObserver {
            changeTabState(it!!)
        })

        // Any value other than ACTIVE or INACTIVE only updates activeState, without attaching or
        // tearing down the player.
        showsViewModel.activeShowsState.observe(viewLifecycleOwner, LiveDataFunctionObserver {
            activeState = it
            if (activeState == VideoPlayerViewModel.ActiveState.ACTIVE) {
                activateController()
            } else if (activeState == VideoPlayerViewModel.ActiveState.INACTIVE) {
                deactivateController()
            }
        })

        return binding.root
    }

    private fun activateController() {
        binding.videoList.setState(activeState)
        addVideoPlayer()
    }

    /**
     * Each call adds an observer bound to the view lifecycle; removeVideoPlayer removes the same
     * consumer, so the two calls are meant to pair up.
     */
    private fun addVideoPlayer() {
        binding.videoView.addVideoPlayerEvents()
        binding.videoView.getVideoEventLiveData().observe(viewLifecycleOwner, showsViewModel.videoPlayerConsumer)
    }

    private fun changeTabState(tabState: VideoPlayerViewModel.TabState) {
        // Visibilities are refreshed before every tab change, including None, which falls through
        // to the empty branch.
        showsViewModel.setVisibilities()
        when (tabState) {
            VideoPlayerViewModel.TabState.Navigate -> onAllShowsTab()
            VideoPlayerViewModel.TabState.Show -> doShowAllShowsTab()
            VideoPlayerViewModel.TabState.Hide -> doHideAllShowsTab()
            else -> {
            }
        }
    }

    private fun changeUIState(uiState: VideoPlayerViewModel.ScreenTransition?) {
        showsViewModel.setVisibilities()
        when (uiState) {
            VideoPlayerViewModel.ScreenTransition.ToFullScreen -> toFullScreen()
            VideoPlayerViewModel.ScreenTransition.ToMinimized -> toMinimized()
            VideoPlayerViewModel.ScreenTransition.ToMaximized -> toMaximized()
            else -> {
            }
        }
    }

    /**
     * Slides the message one screen width to the right, back to where showInAppMessage starts it;
     * the view stays VISIBLE, only off screen.
     */
    private fun closeinAppMessage() {
        binding.contentLayout.animate()
            .translationX(resources.displayMetrics.widthPixels.toFloat())
            .setStartDelay(0)
            .setDuration(300)
    }

    /**
     * The maximized set is the layout as inflated; the minimized set starts as a copy of it and
     * re-anchors the video, tabs, next-video area, list and masks. The video takes a 0.46 share of
     * the parent width, so a 1080 px wide root gives it about 497 px, with the tab layout chained
     * to its end and the next-video area spanning the same width below it.
     */
    private fun createConstraintSets(root: ConstraintLayout) {
        maximizedConstraints.clone(root)
        minimizedConstraints.clone(maximizedConstraints)
        // VideoView
        minimizedConstraints.connect(VIDEO_ID, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        minimizedConstraints.connect(VIDEO_ID, ConstraintSet.END, TAB_LAYOUT_ID, ConstraintSet.START)
        minimizedConstraints.connect(VIDEO_ID, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        minimizedConstraints.setVerticalBias(VIDEO_ID, 0F)
        minimizedConstraints.constrainPercentWidth(VIDEO_ID, 0.46F)
        minimizedConstraints.setHorizontalWeight(VIDEO_ID, 46f)
        // TabLayout
        minimizedConstraints.connect(TAB_LAYOUT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        minimizedConstraints.connect(TAB_LAYOUT_ID, ConstraintSet.START, VIDEO_ID, ConstraintSet.END)
        minimizedConstraints.connect(NEXT_VIDEO_ID, ConstraintSet.START, VIDEO_ID, ConstraintSet.START)
        minimizedConstraints.connect(NEXT_VIDEO_ID, ConstraintSet.END, VIDEO_ID, ConstraintSet.END)
        minimizedConstraints.connect(NEXT_VIDEO_ID, ConstraintSet.TOP, VIDEO_ID, ConstraintSet.BOTTOM)
        minimizedConstraints.connect(NEXT_VIDEO_ID, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        minimizedConstraints.setHorizontalWeight(NEXT_VIDEO_ID, 0f)
        // VideoList
        minimizedConstraints.clear(VIDEO_LIST_ID)
        // TabsIcon
        minimizedConstraints.connect(ALL_SHOWS_TEXT_ID, ConstraintSet.START, TABS_ID, ConstraintSet.START)
        minimizedConstraints.connect(ALL_SHOWS_TEXT_ID, ConstraintSet.END, TABS_ID, ConstraintSet.END)
        minimizedConstraints.connect(ALL_SHOWS_TEXT_ID, ConstraintSet.TOP, TABS_ID, ConstraintSet.TOP)
        minimizedConstraints.connect(ALL_SHOWS_TEXT_ID, ConstraintSet.BOTTOM, TOOLBAR_BOTTOM_ID, ConstraintSet.BOTTOM)
        minimizedConstraints.setMargin(ALL_SHOWS_TEXT_ID, ConstraintSet.TOP, 0)
        // Pushes the all-shows text right by the size_1000 dimension in the minimized state.
        minimizedConstraints.setTranslationX(ALL_SHOWS_TEXT_ID, resources.getDimensionPixelSize(R.dimen.size_1000).toFloat())
        minimizedConstraints.connect(BACKGROUND_MASK_ID, ConstraintSet.BOTTOM, MASK_ANCHOR_ID, ConstraintSet.BOTTOM)
        minimizedConstraints.connect(BACKGROUND_MASK_ID, ConstraintSet.END, MASK_ANCHOR_ID, ConstraintSet.START)
        // With its start cleared, the background mask is bounded only by the mask anchor on the
        // end and bottom.
        minimizedConstraints.clear(BACKGROUND_MASK_ID, ConstraintSet.START)
    }

    /**
     * Tears down in order: the player events go first, the view model is reset to maximized with
     * its timer stopped and then disposed, and the tab goes to None. The bound show, video and
     * masks are then reset so nothing from the old show stays on screen.
     */
    private fun deactivateController() {
        binding.videoList.setState(activeState)
        removeVideoPlayer()
        showsViewModel.toMaximized()
        showsViewModel.enableFullScreenTimer(false)
        showsViewModel.dispose()
        showsViewModel.tabState.setValue(VideoPlayerViewModel.TabState.None)
        binding.show = null
        binding.video = Video.dummy()
        binding.foregroundMask.color = Color.BLACK
        binding.backgroundMask.color = Color.BLACK
        binding.videoList.dispose()
    }

    /**
     * Moves the tab up by its own measured height, e.g. 120 px tall gives translationY -120,
     * independent of verticalOffset.
     */
    private fun doHideAllShowsTab() {
        binding.allShowsTab.animate()
            .setDuration(200)
            .translationY(-binding.allShowsTab.measuredHeight.toFloat())
            .interpolator = null
    }

    /**
     * The image's height is only known once it is measured, so its shift down by its full height
     * waits for the first pre-draw; doStartupAnimation later brings it to size_10.
     */
    private fun doPreStartupAnimation() {
        binding.showImage.apply {
            OneShotPreDrawListener.add(this, Runnable {
                translationY = binding.showImage.measuredHeight.toFloat()
            })
        }
        // doStartupAnimation animates this offset back to 0 once the image loads.
        binding.rightImage.translationX = resources.getDimensionPixelSize(R.dimen.size_50).toFloat()
    }

    private fun doShowAllShowsTab() {
        // Returns the tab to its initial resting offset, overshooting slightly on the way.
        val showY = -binding.allShowsTab.verticalOffset
        binding.allShowsTab.animate()
            .setDuration(200)
            .translationY(showY)
            .interpolator = OvershootInterpolator()
    }

    private fun onAllShowsTab() {
        val intent = Intent(context, AppActivity::class.java)
        intent.data = DeepLinkUris.navUri
        startActivity(intent)
    }

    private fun onCloseInAppMessageTap() {
        showsViewModel.onCloseInAppMessageTap()
    }

    /**
     * Loading the video list is passed as a callback, so it runs only when setCurrentShow invokes
     * it. Both masks take the show's background colour, and the background mask is switched off.
     */
    private fun onShowChanged(show: Show, deepLink: NavigationTarget) {
        binding.show = show
        binding.videoList.setCurrentShow(show) {
            binding.videoList.setVideoList(show.showUrl, deepLink)
        }
        binding.foregroundMask.color = show.bgColor
        binding.backgroundMask.color = show.bgColor
        binding.backgroundMask.mask = false
        showsViewModel.setVisibilities()
        binding.videoView.setShow(show)
    }

    /**
     * Builds a copy with analytics flags for the binding, while the player itself receives the
     * incoming video. binding.show!! requires currentShow to have delivered a show before the
     * first video arrives, or it throws.
     */
    private fun onVideoChanged(video: Video) {
        var videoDetails: Video = video
        videoDetails =
            videoDetails.copy(
                analyticsProperties = videoDetails.analyticsProperties.copy(
                    isFromNfY = false,
                    isFromRecommended = deepLinkParams?.isFromRecommended ?: false,
                    isOnDemand = true,
                    isMultipropertyCollection = binding.show!!.isMultiProperty
                )
            )
        // the recommendation flag only applies to the first video played
        deepLinkParams?.isFromRecommended = false
        // Live streams always start at position 0 and take the show name as stream title; other
        // videos resume at their stored progress.
        if (video.type == Video.VideoType.LIVE_STREAM) {
            videoDetails = videoDetails.copy(streamTitle = binding.show!!.name)
            binding.videoView.playCurrentVideo(video, 0)
        } else {
            binding.videoView.playCurrentVideo(video, video.progress)
        }
        binding.video = videoDetails
        with(binding.currentVideoView) {
            season = (
                when (binding.show?.isMultiProperty) {
                    true -> video.originalSeriesName
                    else -> video.seasonText
                }
            )
            duration = video.durationFormatted
            title = video.title
            durationVisibility = (
                if (!video.requiresAuth && binding.show?.isMultiProperty != true) View.VISIBLE else View.INVISIBLE
            )
        }
        showsViewModel.setVisibilities()
    }

    private fun openGame(gameUrl: String) {
        val intent = Intent(activity, BrowserController::class.java)
        intent.putExtra("url", gameUrl)
        startActivity(intent)
    }

    /**
     * Called from both deactivateController and onDestroyView, undoing addVideoPlayer.
     */
    private fun removeVideoPlayer() {
        binding.videoView.removeVideoPlayer()
        binding.videoView.getVideoEventLiveData().removeObserver(showsViewModel.videoPlayerConsumer)
    }

    /**
     * A null or blank URL clears both click handlers; otherwise the logo and the player's provider
     * action both open BrowserController with the protocol string prepended, e.g. "example.com"
     * becomes that string followed by "example.com".
     */
    private fun setProviderClickThrough(url: String?) {
        url.takeUnless { it.isNullOrBlank() }?.let { clickUrl ->
            binding.leftImage.setOnClickListener {
                val intent = Intent(activity, BrowserController::class.java)
                intent.putExtra("url", getString(R.string.constant_http_protocol)+clickUrl)
                startActivity(intent)
            }
            binding.videoView.setProviderClickThrough {
                val intent = Intent(activity, BrowserController::class.java)
                intent.putExtra("url", getString(R.string.constant_http_protocol)+clickUrl)
                startActivity(intent)
            }
        } ?: run {
            binding.videoView.setProviderClickThrough { }
            binding.leftImage.setOnClickListener(null)
        }
    }

    private fun setProviderLogo(url: String) {
        AppUtils.setImageUrl(
            binding.leftImage,
            url.replace("?w=-1&h=-1", "")
        )
    }

    /**
     * The logo shows only when the overlay is NORMAL, the player is not full screen and a session
     * is authenticated; any other combination makes it GONE.
     */
    private fun setViewVisibilities() {
        binding.leftImage.setVisibility(
            if (!(
                showsViewModel.state.overlayState == VideoPlayerViewModel.OverlayState.NORMAL &&
                    showsViewModel.state.playerSize != VideoPlayerViewModel.PlayerSize.FULL_SCREEN  && AuthSession.isAuthenticated)
                ) View.GONE else View.VISIBLE
        )
    }

    /**
     * Each image animates only after its final image is set, so a failed or missing load leaves it
     * at the offset doPreStartupAnimation gave it. Both start after 200 ms and run 300 ms: the
     * show image drops to size_10 with an overshoot and the right image slides to 0. With no
     * current show, null URLs are passed.
     */
    fun doStartupAnimation() {
        AppUtils.setImageUrl(
            binding.showImage,
            showsViewModel.currentShow.value?.first?.groupImgUrl,
            object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    binding.showImage.animate()
                        .translationY(resources.getDimensionPixelSize(R.dimen.size_10).toFloat())
                        .setInterpolator(OvershootInterpolator())
                        .setDuration(300)
                        .setStartDelay(200)
                        .start()
                }
            }
        )
        AppUtils.setImageUrl(
            binding.rightImage,
            showsViewModel.currentShow.value?.first?.showImgUrl,
            object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    binding.rightImage.animate()
                        .translationX(0F)
                        .setDuration(300)
                        .setStartDelay(200)
                        .start()
                }
            }
        )
    }

    /**
     * Built at construction, so it already exists when onCreateView registers it. Every event
     * except SetVisibilities refreshes visibilities before being dispatched, and the
     * SetVisibilities branch applies them to the logo.
     */
    private val overlayEventObserver = Observer<UiEvent> { action ->
        if (activeState == VideoPlayerViewModel.ActiveState.INACTIVE) return@Observer
        Timber.d("overlay visibility cause = $action")
        if (action !is UiEvent.SetVisibilities) {
            showsViewModel.setVisibilities()
        }
        when (action) {
            is UiEvent.ShowInAppMessage -> showInAppMessage()
            is UiEvent.CloseInAppMessage -> closeinAppMessage()
            is UiEvent.StartupAnimation -> doStartupAnimation()
            is UiEvent.ErrorOccurred -> {}
            is UiEvent.SetAuthenticationStatus -> gotoFullScreenAndHideKeyboard(activity)
            is UiEvent.SetProviderLogo -> setProviderLogo(action.url)
            is UiEvent.SetProviderClickThrough -> setProviderClickThrough(action.url)
            is UiEvent.OnNextVideoChanged -> binding.setNextPlaylistVideo(action.video)
            is UiEvent.OpenGame -> openGame(action.gameUrl)
            is UiEvent.SetVisibilities -> setViewVisibilities()
            else -> {}
        }
    }

    fun login() {
        showsViewModel.login()
    }

    /**
     * Player teardown and unbinding come after super; the view model is disposed last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.videoView.onDestroyView()
        removeVideoPlayer()
        binding.unbind()
        showsViewModel.dispose()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with setSystemIsPlaying(true) in handleResume.
        showsViewModel.setSystemIsPlaying(false)
    }

    override fun onStart() {
        super.onStart()
        binding.videoView.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.videoView.onStop()
    }

    /**
     * Places the content one screen width to the right and lifts the featured message by the
     * content's height, then slides the content in after 1300 ms over 300 ms. When that ends, the
     * message drops into place over 350 ms while two 175 ms flips run one after the other, play to
     * pause then pause to close, so both finish 350 ms later.
     */
    fun showInAppMessage() {
        binding.contentLayout.translationX = resources.displayMetrics.widthPixels.toFloat()
        binding.contentLayout.visibility = View.VISIBLE
        binding.featuredMessage.translationY = -binding.contentLayout.measuredHeight.toFloat()
        binding.contentLayout.animate()
            .translationX(0f)
            .setStartDelay(1300)
            .setDuration(300)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        val playPauseIn = AppUtils.flipVertical(
                            binding.playIcon,
                            binding.pauseIcon,
                            reversei = false,
                            percent = 0.98F
                        )
                        playPauseIn.duration = 175

                        val playPauseOut = AppUtils.flipVertical(
                            binding.pauseIcon,
                            binding.closeIcon,
                            reversei = false,
                            percent = 0.98F
                        )
                        playPauseOut.duration = 175

                        binding.featuredMessage.animate()
                            .translationY(0F)
                            .setDuration(350)
                        AnimatorSet().apply { playSequentially(playPauseIn, playPauseOut) }.start()
                    }
                }
            )
    }

    /**
     * Builds a fresh set from the root's current state, not from the stored sets, pins the player
     * to all four parent edges and drops its dimension ratio so it fills the parent.
     * beginDelayedTransition has to come before applyTo so ChangeBounds captures the old bounds to
     * animate from.
     */
    fun toFullScreen() {
        val root = binding.root as ConstraintLayout
        val fullScreenConstraints = ConstraintSet()
        fullScreenConstraints.clone(root)
        // this will centre the view in considering the entire layout
        fullScreenConstraints.connect(PLAYER_ID, ConstraintLayout.LayoutParams.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        fullScreenConstraints.connect(PLAYER_ID, ConstraintLayout.LayoutParams.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        fullScreenConstraints.connect(PLAYER_ID, ConstraintLayout.LayoutParams.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        fullScreenConstraints.connect(PLAYER_ID, ConstraintLayout.LayoutParams.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        // hide the text views at the bottom, so only the player view is visible
        fullScreenConstraints.setVisibility(R.id.currentVideoView, ConstraintSet.GONE)
        fullScreenConstraints.setVisibility(R.id.bottomContainer, ConstraintSet.GONE)

        fullScreenConstraints.setDimensionRatio(PLAYER_ID, null)

        // this will animate the transition
        val transition: Transition = ChangeBounds()
        transition.duration = 250
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                showsViewModel.onToMaximizeMinizeTransactionStart()
            }
            override fun onTransitionEnd(transition: Transition) {
                showsViewModel.onToMaximizeMinizeTransactionEnd()
            }
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        TransitionManager.beginDelayedTransition(root, transition)
        // apply all the constraint changes
        fullScreenConstraints.applyTo(root)
        binding.videoView.toFullScreen()
    }

    /**
     * Applying the stored maximized set restores the inflated layout from either minimized or full
     * screen. At transition start the show image bounces 50 dp down and back, e.g. 150 px at
     * density 3, over 250 ms. The video details are hidden, then after 100 ms animate in over 200
     * ms, finishing about when the transition does.
     */
    fun toMaximized() {
        val root = binding.root as ConstraintLayout

        // this will animate the transition
        val transition: Transition = ChangeBounds()
        transition.duration = 250
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                showsViewModel.onToMaximizeMinizeTransactionStart()
                binding.backgroundMask.mask = false
                val y = binding.showImage.translationY
                val down = ObjectAnimator.ofFloat(
                    binding.showImage, "translationY",
                    y, y+(resources.displayMetrics.density*50), y
                )
                down.interpolator = OvershootInterpolator()
                down.setDuration(250).start()
            }
            override fun onTransitionEnd(transition: Transition) {
                showsViewModel.onToMaximizeMinizeTransactionEnd()
            }
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        binding.currentVideoView.hideAll()
        val time: Long = 250 - 50
        binding.currentVideoView.postDelayed({ binding.currentVideoView.toMaximize(time) }, 100)

        TransitionManager.beginDelayedTransition(root, transition)
        // apply all the constraint changes
        maximizedConstraints.applyTo(root)
        binding.videoView.toMaximized()
    }

    /**
     * Mirrors toMaximized with the minimized set: the background mask turns on at transition
     * start, the bottom divider becomes visible at the end, and the video details animate in after
     * the same 100 ms delay for 200 ms.
     */
    fun toMinimized() {
        val root = binding.root as ConstraintLayout

        // this will animate the transition
        val transition: Transition = ChangeBounds()
        transition.duration = 250
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                showsViewModel.onToMaximizeMinizeTransactionStart()
                binding.backgroundMask.mask = true
            }
            override fun onTransitionEnd(transition: Transition) {
                showsViewModel.onToMaximizeMinizeTransactionEnd()
                binding.bottomDivider.visibility = View.VISIBLE
            }
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        binding.currentVideoView.hideAll()
        val time: Long = 250 - 50
        binding.currentVideoView.postDelayed({ binding.currentVideoView.toMinimize(time) }, 100)
        TransitionManager.beginDelayedTransition(root, transition)
        // apply all the constraint changes
        minimizedConstraints.applyTo(root)
        binding.videoView.toMinimized()
    }

    /**
     * Filled only by createConstraintSets, which must run before toMinimized or toMaximized apply
     * these sets.
     */
    private var minimizedConstraints = ConstraintSet()

    private var maximizedConstraints = ConstraintSet()

    private val videoListLayoutManager: LinearLayoutManager = object : LinearLayoutManager(getActivity()) {

        // After every scroll, onScroll decides from the requested and actual distances whether
        // further vertical scrolling is allowed; idle always re-enables it.
        private var scrollable = true
            override fun canScrollVertically(): Boolean {
            return scrollable
        }

        override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
            val amountScrolled = super.scrollVerticallyBy(dy, recycler, state)
            scrollable = showsViewModel.onScroll(dy, amountScrolled, binding.videoList.isShowHome())
            return amountScrolled
        }

        override fun onScrollStateChanged(state: Int) {
            // Dragging pauses the full-screen timer and idle resumes it; settling changes neither.
            when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    scrollable = true
                    showsViewModel.enableFullScreenTimer(true)
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> showsViewModel.enableFullScreenTimer(false)
            }
        }
    }

    companion object {
        /**
         * Used as view ids in the ConstraintSet calls of createConstraintSets and toFullScreen.
         */
        private const val VIDEO_ID = 2131363049
        private const val TAB_LAYOUT_ID = 2131362052
        private const val NEXT_VIDEO_ID = 2131362049
        private const val VIDEO_LIST_ID = 2131363047
        private const val ALL_SHOWS_TEXT_ID = 2131362159
        private const val TABS_ID = 2131362316
        private const val TOOLBAR_BOTTOM_ID = 2131362050
        private const val BACKGROUND_MASK_ID = 2131362887
        private const val MASK_ANCHOR_ID = 2131363027
        private const val PLAYER_ID = 2131363095
    }
}
