/*
 * Drives a show screen that pairs a video player with a horizontal video list and a row of anchor
 * links, all fed by an activity-scoped VideoPlayerViewModel. Subclasses supply the views, the
 * startup animation and the constraint hooks; this base class registers LiveData observers in
 * onViewCreated. Those observers ignore updates while fragmentState is INACTIVE and otherwise
 * route show, video, list and UI events to the views. Deep links and resumes ask the view model
 * for a show, and its arrival recolours the screen, resizes the tab line and loads the video list.
 * The view model's uiState switches the layout between a full-screen constraint set built on the
 * fly and the stored maximizeSet, each animated by a 250 ms ChangeBounds.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.model.Show
import app.model.Tile
import app.model.Video

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.data.base.gotoFullScreenAndHideKeyboard
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter
import com.valdano.cnvideoapp.shows.refactor.anim.SlideInRightAnimator
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.ActiveState
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.UiEvent
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.DeepLinkUris
import com.valdano.cnvideoapp.top.NavigationTarget
import com.valdano.cnvideoapp.top.fragments.BaseDeepLinkFragment

import kotlinx.coroutines.runBlocking

import kotlin.math.abs
import kotlin.math.min

import timber.log.Timber

@Suppress("SENSELESS_NULL_IN_WHEN", "NAME_SHADOWING")
abstract class OpenBingeShowsFragment : BaseDeepLinkFragment() {
    override fun getPagePosition(): Int =  2
    abstract val allShowsTab : TopAllShowsTab
    abstract val videoList: ShowVideoList
    abstract val anchorLinks: AnchorRecyclerAdapter
    /**
     * Layout for the maximized state. It is lateinit, so it must be assigned before the show or
     * list observers fire, because both write to it. toMaximize applies it as-is.
     */
    protected lateinit var maximizeSet: ConstraintSet
    abstract val videoView: ShowVideoView
    abstract val root: ConstraintLayout
    protected lateinit var viewModel: VideoPlayerViewModel
    /**
     * Starts INACTIVE, so every observer below drops its updates until a subclass switches this to
     * another state.
     */
    protected var fragmentState = ActiveState.INACTIVE
    protected var show: Show? = null
        set(value) {
            field = value
        }

    /**
     * Computed by the list observer and read later by the toMaximize transition listeners to
     * choose between INVISIBLE and GONE for the anchor links.
     */
    private var hasAnchorLinks = false


    protected abstract fun doStartupAnimation(show: Show?)
    protected abstract fun doPreStartupAnimation()

    /**
     * These hooks are called from the ChangeBounds listeners in toMaximize and toFullScreen.
     * toFullScreenSetConstraints edits the cloned set before the video tile is pinned to the
     * parent.
     */
    protected abstract fun toMaximizeOnTransitionEnd()
    protected abstract fun toMaximizeOnTransitionStart()
    protected abstract fun setConstraints()
    protected abstract fun toFullScreenOnTransitionStart()
    protected abstract fun toFullScreenSetConstraints(set: ConstraintSet)

    override fun handleBroadCastReceived(context: Context, intent: Intent) {
    }

    /**
     * The cast means callers must pass a ShowTarget; any other NavigationTarget throws
     * ClassCastException here, before the pre-startup animation runs.
     */
    override fun handleDeepLink(deepLink: NavigationTarget) {

        viewModel

            .initialize(
                deepLink as NavigationTarget.ShowTarget
            )
        doPreStartupAnimation()
    }


    /**
     * Horizontal, non-reversed layout manager for the video list. Its scroll callbacks keep the
     * view model's full-screen timer and anchor selection in step with user scrolling.
     */
    private val videoListLayoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
        override fun onScrollStateChanged(state: Int) {

            when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    viewModel.enableFullScreenTimer(true)
                    // findLastCompletelyVisibleItemPosition returns -1 when no item is fully
                    // visible, so the coercion reports position 0 in that case.
                    val index = findLastCompletelyVisibleItemPosition().coerceAtLeast(0)
                    viewModel.checkAnchorPosition(index)

                }

                // Dragging pauses the full-screen timer and the idle branch resumes it.
                // SCROLL_STATE_SETTLING matches neither branch and changes nothing.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    viewModel.enableFullScreenTimer(false)
                }
            }
        }

        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State,
            position: Int
        ) {
            fun restrictToScrollLimit(limit: Int, value: Int) = value.coerceAtLeast(-limit).coerceAtMost(limit)

            val scrollRestrict = 40
            // Distance from the middle of the fully visible range to the target. Example: items 10
            // to 14 are fully visible, so the midpoint is 12; a target of 100 gives an offset of
            // -88.
            val offset =
                (findLastCompletelyVisibleItemPosition() + findFirstCompletelyVisibleItemPosition()) / 2 - position

            // Jump close to the target first so that long distances are not scrolled item by item
            if (abs(offset) > scrollRestrict)
                // With offset -88 the clamp gives -40, so the list jumps to 60 and then
                // smooth-scrolls the remaining 40 items. Offsets within ±40 skip the jump.
                recyclerView.scrollToPosition(position + restrictToScrollLimit(scrollRestrict, offset))

            // Speed uses the offset from before the jump. An offset of 88 gives 0.7 × min(1, 2.2)
            // = 0.7, while an offset of 10 gives 0.7 × 0.25 = 0.175 ms per pixel.
            val speedScroller = SpeedScroller(
                context, 0.7f * min(
                    1f,
                    abs(offset).toFloat() / scrollRestrict
                )
            )
            speedScroller.targetPosition = position
            startSmoothScroll(speedScroller)
        }

        inner class SpeedScroller(context: Context?, val speed: Float) :
            LinearSmoothScroller(context) {

            //This controls the direction of the smooth scrolling
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // The requested snapPreference is ignored and -1 (SNAP_TO_START) is always passed,
                // so the target item lines up with the start edge of the list whichever direction
                // it scrolls.
                return super.calculateDtToFit(
                    viewStart,
                    viewEnd,
                    boxStart,
                    boxEnd,
                    -1  //LinearSmoothScroller.SNAP_TO_START
                )
            }

            /**
             * The smaller of the two values wins, so the scroll never runs slower than 25 /
             * densityDpi ms per pixel. Example: at 420 dpi that cap is about 0.06, so an
             * offset-derived 0.175 is replaced by 0.06.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {

                //This returns the milliseconds it takes to scroll one pixel.
                return minOf(
                    speed,
                    25f / resources.displayMetrics.densityDpi
                )
            }

            /**
             * The deceleration phase lasts 1000 ms regardless of the remaining distance dx.
             */
            override fun calculateTimeForDeceleration(dx: Int): Int {
                return 1000
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to the activity rather than the fragment, so it is shared with
        // anything else that gets it from the same activity. The cast requires the host to be a
        // FragmentActivity.
        viewModel =  ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)
    }


    /**
     * runBlocking waits for the suspend handleBack on the calling thread. If the view model
     * consumes the press, the list is never asked; otherwise the list's result is returned.
     */
    override fun onBackPressed(): Boolean =
        if (runBlocking { viewModel.handleBack() }) true else videoList.handleBack()



    override fun onDestroyView() {
        super.onDestroyView()
        videoView.onDestroyView()
        removeVideoPlayer()
        viewModel.dispose()
    }

    override fun onStart() {
        super.onStart()
        videoView.onStart()
    }

    override fun onStop() {
        super.onStop()
        videoView.onStop()
    }

    /**
     * The video event observer is bound to the fragment's lifecycle, not viewLifecycleOwner, so
     * removeVideoPlayer must detach it explicitly.
     */
    private fun addVideoPlayer() {
        Timber.i("Activating video controller")
        videoView.addVideoPlayerEvents()
        videoView.getVideoEventLiveData().observe(this, viewModel.videoPlayerConsumer)
    }

    private fun removeVideoPlayer() {
        videoView.removeVideoPlayer()
        videoView.getVideoEventLiveData().removeObserver(viewModel.videoPlayerConsumer)
    }

    private val nextVideoObserver = Observer<Video?> {

        if (fragmentState == ActiveState.INACTIVE) return@Observer
        // A null next video leaves the previously set next video in place.
        videoView.setNextVideo(it ?: return@Observer)
    }

    private val currentPlayingVideoObserver = Observer<Video?> {
        if (fragmentState == ActiveState.INACTIVE) return@Observer
        // A null current video pauses playback instead of clearing the player.
        if (it == null) videoView.onPause()
        else onVideoChanged(it)
    }

    private val showObserver = Observer<Pair<Show?, NavigationTarget?>> { (show, deepLink) ->
        if (fragmentState == ActiveState.INACTIVE) return@Observer
        show?.let {
            // The show is stored before onShowChanged because onVideoChanged and the
            // StartupAnimation event read this.show later.
            this.show = it
            onShowChanged(it, deepLink)
        }
    }

    private val eventObserver = Observer<UiEvent> {
        if (fragmentState == ActiveState.INACTIVE) return@Observer
        Timber.d("overlay visibility cause = $it")
        // Every event except SetVisibilities triggers a visibility refresh before the branch below
        // runs.
        if (it !is UiEvent.SetVisibilities) viewModel.setVisibilities()
        when (it) {
            is UiEvent.ErrorOccurred -> {
            }
            is UiEvent.StartupAnimation -> doStartupAnimation(this.show)
            is UiEvent.SetAuthenticationStatus -> gotoFullScreenAndHideKeyboard(activity)
            else -> {}
        }
    }

    private fun onVideoChanged(video: Video) {
        val properties = video.analyticsProperties
        // The copy is positional: the first two components are kept, the next two become false,
        // the fifth becomes true and the sixth comes from the current show. show must already be
        // set, or the !! throws.
        val analyticsProperties = properties.copy(
            properties.component1(),
            properties.component2(),
            false,
            false,
            true,
            show!!.isMultiProperty
        )
        val analyticsVideo = video.copy(analyticsProperties = analyticsProperties)
        // Live streams always start at position 0 and take the show's name as their stream title.
        // Other videos resume from their stored progress.
        if (video.type == Video.VideoType.LIVE_STREAM) {
            val liveVideo = analyticsVideo.copy(streamTitle = show!!.name)
            videoView.playCurrentVideo(liveVideo, 0)
        } else videoView.playCurrentVideo(analyticsVideo, analyticsVideo.progress)
        viewModel.setVisibilities()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any observer is registered, since the observers below use the constraint
        // sets this hook prepares.
        setConstraints()

        viewModel.currentShow.observe(viewLifecycleOwner, showObserver)
        viewModel.currentPlayingVideo.observe(viewLifecycleOwner, currentPlayingVideoObserver)
        viewModel.nextVideo.observe(viewLifecycleOwner, nextVideoObserver)
        // Three observers share showsEventHandler: the overlay, the video view and this fragment.
        // Each receives every UI event independently.
        viewModel.showsEventHandler.observe(
            viewLifecycleOwner,
            videoView.getVideoPlayerOverlayEventObserver()
        )
        viewModel.showsEventHandler.observe(viewLifecycleOwner, videoView.eventObserver)
        viewModel.showsEventHandler.observe(viewLifecycleOwner, eventObserver)

        allShowsTab.setOnClickListener {
            startActivity(Intent(context, AppActivity::class.java).apply {
                data = DeepLinkUris.navUri
            })
        }
        // Shifts the tab up by its own verticalOffset.
        allShowsTab.translationY = -allShowsTab.verticalOffset
        videoList.setForwardAnimator(SlideInRightAnimator())
        videoList.setAdapter(ShowListAdapter())

        videoList.layoutManager = videoListLayoutManager
        // Only an ACTIVE fragment re-checks the playing video and refocuses the list after an
        // update.
        videoList.onListUpdated =  {
            if(fragmentState == ActiveState.ACTIVE){
                viewModel.verifyCurrentPlayingVideo()
                videoList.focusItem()
            }
        }

        videoView.fullScreenTimer = 10000L

        viewModel.uiState.observe(viewLifecycleOwner) {
            when (it) {
                VideoPlayerViewModel.ScreenTransition.ToFullScreen -> toFullScreen()
                VideoPlayerViewModel.ScreenTransition.ToMaximized -> toMaximize()
                else -> {}
            }
        }
        viewModel.list.observe(viewLifecycleOwner) { pair: Pair<List<Tile>, ShowVideoList.ScrollDirection> ->
            if(fragmentState == ActiveState.ACTIVE) {
                // Anchor links count only when more than one selectable tile is flagged, so a
                // single flagged tile leaves them hidden.
                hasAnchorLinks = pair.first.filterIsInstance<Tile.Selectable>()
                    .filter { it: Tile.Selectable -> it.anchorlink }.size > 1

                // Example: on a phone with anchor links the bottom margin is 30 × SCALE and the
                // top margin is 0. Without anchor links both margins are 80 × SCALE; non-phone
                // values are 20 and 75.
                val space = (SCALE * if (hasAnchorLinks) {
                    if (viewModel.isPhone()) 30 else 20
                } else {
                    if (viewModel.isPhone()) 80 else 75
                }).toInt()

                maximizeSet.setMargin(videoList.id, ConstraintSet.BOTTOM, space)
                maximizeSet.setMargin(
                    videoList.id,
                    ConstraintSet.TOP,
                    if (hasAnchorLinks) 0 else space
                )
                maximizeSet.setVisibility(
                    anchorLinks.id,
                    if (hasAnchorLinks) View.VISIBLE else View.GONE
                )


                // When not maximized, the updated set is only stored and takes effect on the next
                // toMaximize.
                if (viewModel.uiState.value == VideoPlayerViewModel.ScreenTransition.ToMaximized)
                    maximizeSet.applyTo(root)
            }

        }

    }

    /**
     * Propagates the current fragmentState, so the field must already hold the new state before
     * this is called. The same holds for deactivateController.
     */
    protected open fun activateController() {
        println("On PARENT Activate controller" )
         videoList.setState(fragmentState)
         anchorLinks.setState(fragmentState)
        addVideoPlayer()
        setShowColors(viewModel.bgColor, viewModel.activeColor)
    }

    protected open fun setShowColors(bgColor: Int, activeColor: Int) {
        anchorLinks.setColors(bgColor, activeColor)
    }

    protected open fun deactivateController() {
         videoList.setState(fragmentState)
         anchorLinks.setState(fragmentState)
        anchorLinks.clear()

        removeVideoPlayer()
        viewModel.enableFullScreenTimer(false)

        viewModel.dispose()
        // Resets the tab state so the next activation starts with no tab selected.
        viewModel.tabState.value = VideoPlayerViewModel.TabState.None
        videoList.dispose()

    }

    override fun handleResume(deepLink: NavigationTarget?) {
        deepLink?.let {
            handleDeepLink(it)
        }
        // A resume without a deep link refreshes the state of the show already on screen. If no
        // show has been loaded, nothing happens.
        if (deepLink == null && show != null) {
            viewModel.getShowState(show!!.id)
        }
    }


    protected open fun onShowChanged(show: Show, deepLink: NavigationTarget?) {
        setShowColors(show.bgColor,show.activeColor)
        // A blank binge text shrinks the tab line to 1 × SCALE, otherwise 40 × SCALE. The coercion
        // keeps it at least 1 pixel, so a SCALE of 0.5 still yields 1.
        val line = if (show.bingeShowText.isBlank()) 1 else 40
        maximizeSet.constrainHeight(
            R.id.tabLine,
            (line * SCALE).toInt().coerceAtLeast(1)
        )
        maximizeSet.applyTo(root)
        anchorLinks.setColors(show.bgColor, show.activeColor)
        videoView.setShow(show)
        // The video list is loaded inside the callback, so it runs only after setCurrentShow
        // invokes it.
        videoList.setCurrentShow(show) {
            videoList.setVideoList(show.showUrl, deepLink)
        }
        viewModel.getShowState(show.id)
    }

    private fun toFullScreen() {
        val constraints = ConstraintSet().apply {
            // Cloning root starts from the current on-screen layout rather than from maximizeSet,
            // so the subclass hook only has to adjust the differences.
            clone(root)
            toFullScreenSetConstraints(this)

            connect(R.id.videoTile, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(R.id.videoTile, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(R.id.videoTile, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.videoTile, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            setMarginAll(R.id.videoTile, 0)

            // INVISIBLE keeps these views' space in the layout, unlike GONE. The null dimension
            // ratio lets the pinned video tile fill the parent at any aspect.
            setVisibility(R.id.controllerOverlay, View.INVISIBLE)
            setVisibility(R.id.videoList, View.INVISIBLE)
            setVisibility(R.id.tabs, View.INVISIBLE)
            setVisibility(R.id.tabLine, View.INVISIBLE)
            setVisibility(R.id.anchorLinks, View.INVISIBLE)
            setVisibility(R.id.showTitle, View.INVISIBLE)
            setDimensionRatio(R.id.videoTile, null)

        }
        val transition = ChangeBounds().apply {
            duration = 250L
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    viewModel.onToMaximizeMinizeTransactionEnd()
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionStart(transition: Transition) {
                    viewModel.onToMaximizeMinizeTransactionStart()
                    toFullScreenOnTransitionStart()
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }
            })
        }
        // beginDelayedTransition must precede applyTo so that ChangeBounds captures the before and
        // after bounds and animates the change.
        TransitionManager.beginDelayedTransition(root, transition)
        constraints.applyTo(root)
        videoView.toFullScreen()
    }

    private fun toMaximize() {
        val transition = ChangeBounds().apply {
            duration = 250L
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    viewModel.onToMaximizeMinizeTransactionEnd()
                    videoList.isVisible = true
                    allShowsTab.isVisible = true
                    toMaximizeOnTransitionEnd()
                    anchorLinks.visibility = if (hasAnchorLinks) View.VISIBLE else View.GONE
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                // The list, tab and anchor links are hidden while the bounds animate and restored
                // in onTransitionEnd. Without anchor links the row stays GONE in both phases.
                override fun onTransitionStart(transition: Transition) {
                    viewModel.onToMaximizeMinizeTransactionStart()
                    videoList.isInvisible = true
                    allShowsTab.isInvisible = true
                    toMaximizeOnTransitionStart()
                    anchorLinks.visibility = if (hasAnchorLinks) View.INVISIBLE else View.GONE
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }
            })
        }
        // Applies the stored maximizeSet, including any margins and anchor-link visibility the
        // list observer last wrote into it.
        TransitionManager.beginDelayedTransition(root, transition)
        maximizeSet.applyTo(root)
        videoView.toMaximized()

    }
}
