/*
 * A ConstraintLayout that inflates the show video screen and links its player container and
 * overlay to the VideoPlayerViewModel shared by the activity. Overlay callbacks for play state,
 * seeking and captions go straight to the container. The back and login buttons call into the view
 * model. eventObserver turns UI events into overlay fades, play and casting-thumbnail updates, or
 * a recomputation of the preview panels from view model state. The view registers none of its
 * hooks itself, so the host must observe with eventObserver, call addVideoPlayerEvents and pass on
 * onStart, onStop, onPause and onDestroyView.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import com.valdano.cnvideoapp.common.base.lifecycleScope
import android.content.Context
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.ProgressTimer
import com.valdano.cnvideoapp.databinding.ShowVideoViewBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import app.model.Show
import app.model.Video
import timber.log.Timber

class ShowVideoView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ShowVideoViewBinding
    private val viewModel: VideoPlayerViewModel
    private val disposable : ProgressTimer
    internal var fullScreenTimer = 0L

    private var overlayVisible = false

    init {
        binding = ShowVideoViewBinding.inflate(LayoutInflater.from(context), this, true)
        // The context must be a FragmentActivity or this cast throws; scoping to the activity
        // gives this view the same view model instance as other components of that activity.
        viewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)
        // The timer runs in this view's lifecycle scope and is disposed in onDestroyView.
        disposable = ProgressTimer(this.lifecycleScope())
        fullScreenTimer = 6000

        initOnClickListener()

        binding.videoPlayerContainer.apply {
            name = "VideoPlayerShow"
        }

        binding.videoPlayerOverlay.apply {
            // Play from the overlay resumes the container and pause pauses it, so the overlay
            // never starts a new video.
            onPlayStateChanged = { play ->
                if (play) binding.videoPlayerContainer.resume() else binding.videoPlayerContainer.pause()
            }
            // The overlay reports progress as a number that is converted to Long for the
            // container's seek.
            onProgressChanged = { progress ->
                binding.videoPlayerContainer.seekTo(progress.toLong())
            }
            onClosedCaptionChanged = { ccEnabled ->
                binding.videoPlayerContainer.enabledCaptions(ccEnabled)
            }
        }
    }

    private fun initOnClickListener(){
        binding.backPreviewBtn.setOnClickListener {
            viewModel.onBackBtnTap()
        }

        // All three login buttons lead to the same view model call.
        binding.loginBtn.setOnClickListener {
            viewModel.login()
        }
        binding.loginPreviewBtn.setOnClickListener {
            viewModel.login()
        }
        binding.previewCompletedLoginBtn.setOnClickListener {
            viewModel.login()
        }

    }



    // Only four event types act here; SetAutoFullScreen and any other event are deliberately
    // ignored.
    internal val eventObserver = Observer<VideoPlayerViewModel.UiEvent> { event ->
        Timber.i( "Video View Event " + event )
        when (event) {
            is VideoPlayerViewModel.UiEvent.UpdateOverlayVisibility -> setOverlayVisibility(event.isVisible)
            is VideoPlayerViewModel.UiEvent.OnShowCastingThumbnail -> {
                binding.videoPlayerContainer.setCastingThumbnail(event.imgUrl)
            }
            is VideoPlayerViewModel.UiEvent.SetPlayWhenReady -> binding.videoPlayerContainer.setPlaying(event.play)
            is VideoPlayerViewModel.UiEvent.SetAutoFullScreen -> {}
            is VideoPlayerViewModel.UiEvent.SetVisibilities -> {
                setViewVisibilities()
            }
            else -> {}
        }
    }


    private fun setOverlayVisibility(value: Boolean) {
        // The 300 ms fade runs only when the requested visibility differs from the last one, so
        // repeated events with the same value do not restart the animation.
        if (value != overlayVisible) {

            val transition = Fade()
            transition.duration = 300
            TransitionManager.beginDelayedTransition(binding.videoPlayerOverlay, transition)

            binding.videoPlayerOverlay.apply { visibility = if (value) View.VISIBLE else View.GONE }
        }

        // Recorded even when unchanged, keeping overlayVisible equal to the last requested value.
        overlayVisible = value
    }

    // Each preview panel depends on two state fields: whether overlayState is PREVIEW or
    // PREVIEW_COMPLETED, and whether playerSize is FULL_SCREEN. For example, PREVIEW_COMPLETED in
    // full screen shows previewCompletedFullScreen plus the three full-screen preview panels and
    // hides both windowed ones. PREVIEW while windowed shows only previewWindowed. Any other
    // overlay state hides all six panels.
    private fun setViewVisibilities() {
        binding.previewCompletedWindowed.visibility = if((viewModel.state.playerSize != VideoPlayerViewModel.PlayerSize.FULL_SCREEN) &&
            viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW_COMPLETED) VISIBLE else GONE
        binding.previewCompletedFullScreen.visibility = if((viewModel.state.playerSize == VideoPlayerViewModel.PlayerSize.FULL_SCREEN) &&
            viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW_COMPLETED) VISIBLE else GONE
        binding.previewBgFullscreen.visibility = if((viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW ||
            viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW_COMPLETED)&&
            viewModel.state.playerSize == VideoPlayerViewModel.PlayerSize.FULL_SCREEN)
            View.VISIBLE else View.GONE
        binding.previewBottomFullscreen.visibility = if((viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW ||
                    viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW_COMPLETED)&&
            viewModel.state.playerSize == VideoPlayerViewModel.PlayerSize.FULL_SCREEN)
            View.VISIBLE else View.GONE
        binding.previewTopFullscreen.visibility = if((viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW ||
                    viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW_COMPLETED)&&
            viewModel.state.playerSize == VideoPlayerViewModel.PlayerSize.FULL_SCREEN)
            View.VISIBLE else View.GONE
        binding.previewWindowed.visibility = if((viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW ||
                    viewModel.state.overlayState == VideoPlayerViewModel.OverlayState.PREVIEW_COMPLETED)&&
            viewModel.state.playerSize != VideoPlayerViewModel.PlayerSize.FULL_SCREEN)
            View.VISIBLE else View.GONE
    }
    // Connects state-driven play changes in the container to a refresh of the view model's list.
    internal fun addVideoPlayerEvents() {
        binding.videoPlayerContainer.stateBasedPlayChanged = ::stateBasedPlayChanged
    }

    private fun stateBasedPlayChanged(){
        viewModel.refreshList()
    }

    internal fun getVideoEventLiveData() = binding.videoPlayerContainer.videoEventLiveData
    fun getVideoPlayerOverlayEventObserver() = binding.videoPlayerOverlay.eventObserver
    // Disposes the progress timer before tearing down the overlay.
    internal fun onDestroyView(){
        disposable.dispose()
        binding.videoPlayerOverlay.onDestroyView()
    }
    // Pausing first and then clearing the container stops playback before its contents are
    // released.
    internal fun onPause(){
        binding.videoPlayerContainer.pause()
        binding.videoPlayerContainer.clear()
    }
    fun onStart(){
        binding.videoPlayerOverlay.onStart()
    }
    fun onStop(){
        binding.videoPlayerOverlay.onStop()
    }

    // Movies swap both login button images. Both preview labels show the type's wire name followed
    // by "Preview". The overlay receives the video before the container starts playing it at the
    // given progress.
    fun playCurrentVideo(video: Video, progress: Long) {
        if (video.type == Video.VideoType.MOVIE) {
            binding.previewCompletedLoginBtn.setImageResource(R.drawable.turner_initials_logo)
            binding.loginBtn.setImageResource(R.drawable.turner_initials_logo)
        }
        binding.videoTypePreview.text = "${video.type.wireName} Preview"
        binding.videoTypePreview2.text = "${video.type.wireName} Preview"
        binding.videoPlayerOverlay.setCurrentVideo(video)
        binding.videoPlayerContainer.play(video, progress)
    }

    internal fun removeVideoPlayer() {
        binding.videoPlayerContainer.remove()
    }

    fun setNextVideo(video: Video) {
        binding.videoPlayerOverlay.setNextVideo(video)
    }

    internal fun setProviderClickThrough(function: () -> Unit) {
        binding.videoPlayerOverlay.setProviderClickThrough(function)
    }
    internal fun setShow(show: Show) {
        binding.videoPlayerOverlay.setShow(show)
    }

     // The try-again icon is shown only on phones and only in full screen; the other two modes
     // hide it on phones.
     fun toFullScreen() {
        if (viewModel.isPhone()) {
            binding.videoPlayerContainer.showTryAgainAndIcon()
        }
        binding.videoPlayerContainer.errorScreen.isOnDemandMinimized = false
    }
    fun toMaximized() {
        if (viewModel.isPhone()) {
            binding.videoPlayerContainer.hideTryAgainAndIcon()
        }
        binding.videoPlayerContainer.errorScreen.isOnDemandMinimized = false
    }
    // Only the minimized mode marks the error screen as minimized; full screen and maximized both
    // clear the flag.
    fun toMinimized() {
        if (viewModel.isPhone()) {
            binding.videoPlayerContainer.hideTryAgainAndIcon()
        }
        binding.videoPlayerContainer.errorScreen.isOnDemandMinimized = true
    }
}
