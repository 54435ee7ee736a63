/*
 * An overlay drawn over the video player that shows or hides controls, titles, login and provider
 * branding and an "on next" countdown slate, based on the activity-scoped VideoPlayerViewModel's
 * state. UiEvents observed through eventObserver are dispatched to private helpers, and
 * millisecond values from those events are divided down to whole seconds before reaching
 * mediaController. Progress reported by mediaController is scaled back to milliseconds before
 * reaching onProgressChanged. setCurrentVideo and setShow fill currentVideo and isBinge, which
 * setViewVisibilities reads, so they should run before a SetVisibilities event. onStart, onStop
 * and onDestroyView resume, pause and dispose the countdown timer.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import com.valdano.cnvideoapp.common.base.Callback
import com.valdano.cnvideoapp.common.base.ValueCallback
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthSession
import app.model.Show
import app.model.Video
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setImageUrl
import com.valdano.cnvideoapp.common.base.lifecycleScope
import com.valdano.cnvideoapp.common.base.ProgressTimer
import com.valdano.cnvideoapp.databinding.ShowVideoPlayerOverlayBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.OverlayState
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.PlayerSize
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.UiEvent

class ShowVideoPlayerOverlay @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ShowVideoPlayerOverlayBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The model is fetched from the activity's ViewModelProvider, so this view shares one instance
     * with everything else in that activity; the cast means the view's context must be a
     * FragmentActivity, or construction throws ClassCastException.
     */
    private val viewModel = ViewModelProvider(this.context as FragmentActivity).get(VideoPlayerViewModel::class.java)

    private val progressTimer = ProgressTimer(this.lifecycleScope())
    /**
     * Countdown length for the on-next slate; doStartOnNext also uses it as both progress bars'
     * max, so timer values map directly onto bar progress.
     */
    private val timerDurationMillis = 3000L

    /**
     * Set only through setShow; setViewVisibilities reads it for the title, subtitle and
     * all-episodes rules.
     */
    private var isBinge = false

    /**
     * Placeholder until setCurrentVideo runs; its type decides whether the next-video container
     * can appear.
     */
    private var currentVideo: Video = Video.dummy()

    var onPlayStateChanged: ValueCallback<Boolean>? = null
    var onProgressChanged: ValueCallback<Int>? = null
    var onClosedCaptionChanged: ValueCallback<Boolean>? = null

    init {
        initOnClickListeners()

        binding.mediaController.onPlayStateChanged = { onPlayStateChanged?.invoke(it) }
        // mediaController reports seconds; multiplying gives listeners milliseconds, e.g. 42
        // becomes 42000.
        binding.mediaController.onProgressChanged = { onProgressChanged?.invoke(it * 1000) }
        binding.mediaController.onClosedCaptionChanged = { onClosedCaptionChanged?.invoke(it) }

    }

    /**
     * Sets both bars to a 3000 max, then writes each value the timer emits into both bars, since
     * only one of the two is visible depending on player size; the second lambda hands control
     * back through viewModel.onNextCompleted().
     */
    private fun doStartOnNext() {
        binding.onNextSlateWindowedProgressBar.max = timerDurationMillis.toInt()
        binding.onNextSlateProgressBar.max = timerDurationMillis.toInt()
        progressTimer.startTimer(timerDurationMillis)
                .subscribe(
                        { i ->
                            binding.onNextSlateWindowedProgressBar.progress = i.toInt()
                            binding.onNextSlateProgressBar.progress = i.toInt()
                        },
                        { viewModel.onNextCompleted() }
                )
    }

    /**
     * Millisecond fields are integer-divided by 1000 before going to mediaController, so fractions
     * are dropped: a duration of 90500 ms becomes 90 seconds. Event types not listed fall to the
     * empty else branch and are ignored.
     */
    internal val eventObserver = Observer<UiEvent> { uiEvent ->
        when(uiEvent) {
            is UiEvent.SetProviderLogo -> setProviderLogo(uiEvent.url)
            is UiEvent.SetVisibilities -> setViewVisibilities()
            is UiEvent.StartOnNext -> doStartOnNext()
            is UiEvent.SetVideoDuration -> setVideoDuration(uiEvent.durationMillis / 1000)
            is UiEvent.SetVideoProgress -> binding.mediaController.setProgress(uiEvent.progress.toInt() / 1000)
            is UiEvent.SetMidrollBreaks -> setAdBreads(uiEvent.list.map { it / 1000 })
            else -> {}
        }
    }

    /**
     * Two views lead to onBackBtnTap (all-episodes and back) and two lead to nextVideo (inline
     * container and slate thumbnail), so either control of a pair does the same thing.
     */
    private fun initOnClickListeners() {
        binding.loginBtn.setOnClickListener{
            viewModel.login()
        }

        binding.allEpisodesContainer.setOnClickListener {
            viewModel.onBackBtnTap()
        }

        binding.onNextVideoContainer.setOnClickListener {
            nextVideo()
        }
        binding.onNextSlateThumbnailContainer.setOnClickListener {
            nextVideo()
        }

        binding.backBtn.setOnClickListener {
            viewModel.onBackBtnTap()
        }
    }

    private fun nextVideo() {
        viewModel.nextVideo()
    }

    private fun setAdBreads(markers: List<Long>) {
        binding.mediaController.setAdBreads(markers)
    }

    private fun setProviderLogo(url: String) {
        // Removes the literal "?w=-1&h=-1" wherever it appears; a URL without it passes through
        // unchanged.
        val logoUrl = url.replace("?w=-1&h=-1", "")
        setImageUrl(binding.loggedInProvider, logoUrl)
    }

    private fun setVideoDuration(durationMillis: Long) {
        binding.mediaController.setVideoDuration(durationMillis)
    }

    /**
     * Recomputes every overlay child from overlayState, playerSize, AuthSession, isBinge and
     * currentVideo. In FULL_SCREEN and NORMAL, an authenticated session shows loggedInProvider and
     * hides loginBtn; an unauthenticated one does the reverse.
     */
    private fun setViewVisibilities() {
        binding.loggedInProvider.visibility = if (viewModel.state.overlayState === OverlayState.NORMAL && viewModel.state.playerSize === PlayerSize.FULL_SCREEN && AuthSession.isAuthenticated) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.loginBtn.visibility = if (viewModel.state.overlayState === OverlayState.NORMAL && viewModel.state.playerSize === PlayerSize.FULL_SCREEN && !AuthSession.isAuthenticated) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.squeezeCreditsBg.visibility = if (viewModel.state.overlayState === OverlayState.SQUEEZE_CREDITS) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.mediaController.visibility = if (viewModel.state.overlayState === OverlayState.NORMAL || viewModel.state.overlayState === OverlayState.PREVIEW) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Alpha is reset to fully opaque on every pass, whatever the visibility result.
        binding.mediaController.alpha = 1f
        binding.loginContainer.visibility = if (viewModel.state.playerSize === PlayerSize.FULL_SCREEN && viewModel.state.overlayState === OverlayState.NORMAL) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.backBtn.visibility = if (viewModel.state.playerSize === PlayerSize.FULL_SCREEN && (viewModel.state.overlayState === OverlayState.AD ||
                        viewModel.state.overlayState === OverlayState.NORMAL ||
                        viewModel.state.overlayState === OverlayState.SQUEEZE_CREDITS ||
                        viewModel.state.overlayState === OverlayState.ERROR)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.bottomBg.visibility = if (viewModel.state.overlayState === OverlayState.NORMAL) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.topBg.visibility = if (viewModel.state.overlayState === OverlayState.NORMAL) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.onNextVideoContainer.visibility = if (currentVideo.type != Video.VideoType.LIVE_STREAM && (viewModel.state.overlayState === OverlayState.NORMAL || viewModel.state.overlayState === OverlayState.SQUEEZE_CREDITS) && viewModel.state.playerSize === PlayerSize.FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Reads the visibility assigned just above, so this statement must stay after the
        // onNextVideoContainer rule.
        binding.allEpisodesContainer.visibility = if (binding.onNextVideoContainer.visibility == View.VISIBLE && isBinge) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // && binds tighter than ||, so the title is hidden when a non-binge show plays on a phone,
        // or in any state other than NORMAL. INVISIBLE keeps its layout space. A binge show on a
        // phone in NORMAL therefore still shows it.
        binding.title.visibility = if (!isBinge && viewModel.isPhone() || viewModel.state.overlayState !== OverlayState.NORMAL) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // Binge shows need only NORMAL; non-binge shows also need a non-phone device, because
        // phones use subTitlePhone and titlePhone instead.
        binding.subTitle.visibility = if (if (isBinge) {
                    viewModel.state.overlayState === OverlayState.NORMAL
                } else {
                    viewModel.state.overlayState === OverlayState.NORMAL && !viewModel.isPhone()
                }) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.subTitlePhone.visibility = if (!isBinge && viewModel.state.overlayState === OverlayState.NORMAL && viewModel.isPhone()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.titlePhone.visibility = if (!isBinge && viewModel.state.overlayState === OverlayState.NORMAL && viewModel.isPhone()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // In ONNEXT, full screen shows the thumbnail, texts and onNextSlateProgressBar; any other
        // size shows the windowed text and bar. This pairs with the two bars that doStartOnNext
        // fills.
        binding.onNextSlateContainer.visibility = if (viewModel.state.overlayState === OverlayState.ONNEXT) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.onNextSlateThumbnailContainer.visibility = if (viewModel.state.overlayState === OverlayState.ONNEXT && viewModel.state.playerSize === PlayerSize.FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.onNextSlateText.visibility = if (viewModel.state.overlayState === OverlayState.ONNEXT && viewModel.state.playerSize === PlayerSize.FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.onNextSlateTitleText.visibility = if (viewModel.state.overlayState === OverlayState.ONNEXT && viewModel.state.playerSize === PlayerSize.FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.onNextSlateTextWindowed.visibility = if (viewModel.state.overlayState === OverlayState.ONNEXT && viewModel.state.playerSize !== PlayerSize.FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.onNextSlateProgressBar.visibility = if (viewModel.state.overlayState === OverlayState.ONNEXT && viewModel.state.playerSize === PlayerSize.FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.onNextSlateWindowedProgressBar.visibility = if (viewModel.state.overlayState === OverlayState.ONNEXT && viewModel.state.playerSize !== PlayerSize.FULL_SCREEN) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Only swaps the close label and icon (binge: close icon, unrotated; otherwise: arrow turned
     * 180 degrees); visibilities change only on the next SetVisibilities event.
     */
    private fun updateViewForShow(isBinge: Boolean) {
        this.isBinge = isBinge
        if (isBinge) {
            binding.closeText.text = "CLOSE"
            binding.closeIcon.setImageResource(R.drawable.ic_close_icon)
            binding.closeIcon.rotation = 0f
        } else {
            binding.closeText.text = "BACK"
            binding.closeIcon.setImageResource(R.drawable.ic_002_arrow)
            binding.closeIcon.rotation = 180f
        }
    }

    /**
     * Disposes the countdown timer; onStart and onStop below only resume and pause it.
     */
    internal fun onDestroyView() {
        progressTimer.dispose()
    }

    internal fun onStart() {
        progressTimer.resume()
    }

    internal fun onStop() {
        progressTimer.pause()
    }

    /**
     * Writes the same text to the phone and non-phone title views, so whichever variant
     * setViewVisibilities shows is current; the live flag tells mediaController the video is a
     * live stream.
     */
    internal fun setCurrentVideo(video: Video) {
        currentVideo = video
        binding.title.text = currentVideo.showName
        binding.titlePhone.text = currentVideo.showName
        binding.subTitlePhone.text = currentVideo.title
        binding.subTitle.text = currentVideo.title
        binding.mediaController.isLiveVideo = currentVideo.type == Video.VideoType.LIVE_STREAM
    }

    /**
     * Fills both the inline next-video container and the ONNEXT slate, so either presentation
     * shows the same upcoming video.
     */
    internal fun setNextVideo(video: Video) {
        binding.onNextVideoContainer.setNextVideo(video)
        setImageUrl(binding.onNextSlateThumbnail, video.thumbnailUrl)
        binding.onNextSlateTitleText.text = video.title
    }

    /**
     * Each call replaces the provider logo's previous click listener.
     */
    internal fun setProviderClickThrough(onClick: Callback) {
        binding.loggedInProvider.setOnClickListener {
            onClick.invoke()
        }
    }

    /**
     * Passes the show and the phone flag to both containers, then records the binge flag used by
     * later visibility updates.
     */
    fun setShow(show: Show) {
        binding.onNextVideoContainer.setShow(show, viewModel.isPhone())
        binding.allEpisodesContainer.setShow(show)
        updateViewForShow(show.isBingeShow)
    }
}
