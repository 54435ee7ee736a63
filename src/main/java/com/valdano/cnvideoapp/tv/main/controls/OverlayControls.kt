/*
 * Drives the on-screen control overlay of the TV player: it shows and auto-hides the video
 * metadata and the hint, keeps the scrubber and the position bubble in step with playback, and
 * runs the rewind and fast-forward modes. The player pushes position, playing state and ad breaks
 * in through the PlayerControls overrides. The overlay reports seeks and play/pause back through
 * the handler lambdas. The scrubber works in whole seconds, while the player side works in
 * milliseconds, so values are divided or multiplied by 1000 at that boundary. One
 * videoControlOperation is shared by the key methods, the progress runnable and setProgress, and
 * it decides whether player updates may move the scrubber.
 */
package com.valdano.cnvideoapp.tv.main.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.base.toTimeFormattedString
import com.valdano.cnvideoapp.common.video.PlayerControls
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.tv.R
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.video_controls.view.*

/**
 * Overlay controls of the TV video player: show metadata, play icon, scrubber with progress indicator,
 * provider logo and the hint message.
 */
class OverlayControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener, PlayerControls
{
    // Trick-play mode currently applied to the scrubber. speed is in scrubber seconds, and it is
    // mutable so that repeated presses can change it in place without allocating a new operation.
    sealed class VideoControlOperation(open var speed: Int) {
        data class Rewind(override var speed: Int) : VideoControlOperation(speed)
        data class Fastforward(override var speed: Int) : VideoControlOperation(speed)
    }

    // Callbacks supplied by the host. When one is null, the code treats it as false or as a no-op.
    var isVideoPlayingHandler: (() -> Boolean)? = null
    var isAdPlayingHandler: (() -> Boolean)? = null
    var seekToHandler: ((Long, Boolean) -> Unit)? = null
    var playPauseHandler: ((Boolean) -> Unit)? = null
    var otherOverlayVisibleChecker: (() -> Boolean)? = null
    // Null means normal playback, where player progress drives the scrubber. A non-null value
    // means the overlay is moving the scrubber itself.
    private var videoControlOperation: VideoControlOperation? = null

    private val hintMessageAutoHideTimer = Timer()
    // Only the first countDownHintMessage call shows the hint with a timer, and later calls hide
    // the overlay instead.
    private var firstTimeHintMessage: Boolean = true

    private var currentMediaId: String? = null
    private val metaDataAutoHideTimer = Timer()
    // False while freshly set metadata is still inside its auto-hide window, which lets
    // disableOverlay keep the metadata on screen.
    private var metaDataCanDismiss = false

    // Cleared during the 500 ms debounce after a left or right key step, so incoming player
    // positions cannot overwrite the scrubber before the seek is sent.
    private var setProgressEnabled = true
    private val timer = Timer()
    // Ticks every 500 ms while a continuous rewind or fast-forward is active, adding the signed
    // speed to the scrubber. For example, Fastforward(8) moves 8 seconds per tick, which is 16
    // seconds of video per real second.
    private val progressRunnable = object : Runnable {
        override fun run() {
            try {
                findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress = findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress + getSpeed()
            } catch (e: Exception) {
            }
            finally {
                // Reposts itself unconditionally, so the only way to stop the loop is
                // removeCallbacks.
                handler.postDelayed(this, 500)
            }
        }
    }

    companion object {
        /**
         * Seconds added per 500 ms tick for each trick-play level.
         */
        const val SPEED_TWO_TIMES = 4
        const val SPEED_FOUR_TIMES = 8
        const val SPEED_EIGHT_TIMES = 16

        /**
         * Serves as the step size in seconds for a single left or right key press, and also as the
         * speed marker that setProgress tests for.
         */
        const val SPEED_LEFT_RIGHT_KEY = 10

        private const val HINT_MESSAGE_DISMISS_DURATION: Long = 6_000L
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.tv_video_controls, this, true)

        setBackgroundResource(R.drawable.control_overlay_background)

        setFontRes(showName, "lubalin")

        setFontRes(episodeId, "avenir_med")
        setFontRes(episodeName, "avenir_med")

        setFontRes(videoRestDurationText, "lubalin")

        remixVideoControlsScrubber.setOnSeekBarChangeListener(this)
        visibility = View.VISIBLE

        // Runs through the overridden setEnabled, so the scrubber and play icon start disabled,
        // and disableOverlay therefore keeps the play icon hidden.
        isEnabled = false
        disableOverlay()

        clipChildren = false
        clipToPadding = false
    }

    // Any call cancels a pending hint timeout and leaves metaDataCanDismiss true. That means
    // metadata shown by setVideoInfo survives at most one hide of the overlay.
    fun setOverlayVisible(visible: Boolean) {
        stopHintAutoHideTimer()

        if (visible) {
            stopMetaDataAutoHideTimer()
            enableOverlay()
        }
        else {
            if (metaDataCanDismiss) {
                stopMetaDataAutoHideTimer()
            }
            disableOverlay()
        }
        metaDataCanDismiss = true
    }

    private fun enableOverlay() {
        metaDataCanDismiss = true
        // Shows the hint text but not its background, and the background is shown only by the
        // first-time hint timer.
        setComponentGroupsVisible(true, true, true, true, false)
    }

    private fun disableOverlay() {
        // Metadata stays visible only if no other overlay is up and setVideoInfo's auto-hide has
        // not finished. The play icon stays visible only while paused and enabled, so a paused
        // video keeps its play icon with the overlay hidden.
        val allowMetaDataVisible = !isOtherOverlayVisible() && !metaDataCanDismiss
        val allowPlayIconVisible = !isVideoPlaying() && !isOtherOverlayVisible() && remixVideoControlsScrubber.isEnabled
        setComponentGroupsVisible(allowMetaDataVisible, allowPlayIconVisible, false, false, false)
    }

    private fun isOtherOverlayVisible(): Boolean = otherOverlayVisibleChecker?.invoke() ?: false

    // Called repeatedly by the host. The first call shows the hint for
    // HINT_MESSAGE_DISMISS_DURATION, and every later call hides the overlay.
    fun countDownHintMessage() {
        if (firstTimeHintMessage.not()) {
            setOverlayVisible(false)
        } else {
            startHintAutoHideTimer()
        }
    }

    private fun startHintAutoHideTimer() {
        firstTimeHintMessage = false

        // Disposing first drops any earlier subscription, so an older timeout cannot hide the hint
        // early.
        hintMessageAutoHideTimer.dispose()
        setComponentGroupsVisible(hintMessageVisible = true, hintMessageBackgroundVisible = true)
        hintMessageAutoHideTimer.startTimer(HINT_MESSAGE_DISMISS_DURATION)
            .subscribe {
                setComponentGroupsVisible(hintMessageVisible = false, hintMessageBackgroundVisible = false)
            }
    }

    private fun stopHintAutoHideTimer() {
        hintMessageAutoHideTimer.dispose()
    }

    // A null argument leaves that group untouched, which lets callers change one group without
    // knowing the state of the others.
    private fun setComponentGroupsVisible(metadataVisible: Boolean? = null,
                                          playIconVisible: Boolean? = null,
                                          progressBarVisible: Boolean? = null,
                                          hintMessageVisible: Boolean? = null,
                                          hintMessageBackgroundVisible: Boolean?  = null) {
        if (metadataVisible != null) {
            showName.visibility = if (metadataVisible) View.VISIBLE else View.GONE
            episodeId.visibility = if (metadataVisible) View.VISIBLE else View.GONE
            episodeName.visibility = if (metadataVisible) View.VISIBLE else View.GONE
        }

        if (playIconVisible != null) {
            // Uses INVISIBLE rather than GONE, so the icon keeps its space in the constraint
            // layout.
            remixVideoControlsPlayIcon.visibility = if (playIconVisible) View.VISIBLE else View.INVISIBLE
        }

        if (progressBarVisible != null) {
            remixVideoControlsProgressIndicator.visibility = if (progressBarVisible) View.VISIBLE else View.GONE
            remixVideoControlsScrubber.visibility = if (progressBarVisible) View.VISIBLE else View.GONE
            videoRestDurationText.visibility = if (progressBarVisible) View.VISIBLE else View.GONE
            providerLogoControl.visibility = if (progressBarVisible) View.VISIBLE else View.GONE
            // The overlay background follows the progress bar group, and resource 0 clears it.
            if (progressBarVisible) {
                setBackgroundResource(R.drawable.overlay_background)
            } else {
                setBackgroundResource(0)
            }
        }

        if (hintMessageVisible != null) {
            hintMessage.visibility = if (hintMessageVisible) View.VISIBLE else View.GONE
        }

        if (hintMessageBackgroundVisible != null) {
            hintBackground.visibility = if (hintMessageBackgroundVisible) View.VISIBLE else View.GONE
        }
    }

    // Returns the icon's selected state after toggling, and selected means playing.
    fun invokePlayPauseIcon(): Boolean {
        toggleVideo()
        return remixVideoControlsPlayIcon.isSelected
    }

    fun setVideoInfo(video: Video) {
        // Repeated calls for the same mediaId are ignored, so the metadata timer is not restarted.
        if (currentMediaId == video.mediaId) {
            return
        }

        metaDataCanDismiss = false

        currentMediaId = video.mediaId
        showName.text = video.showName
        // For example, season 2, item 5 gives "S2 | EP5".
        episodeId.text = "S${video.seasonNumber} | EP${video.seasonItemNumber}"
        episodeName.text = video.title

        startMetaDataAutoHideTimer()
    }

    private fun startMetaDataAutoHideTimer() {
        // If another overlay is up, the metadata is neither shown nor scheduled, and
        // metaDataCanDismiss stays false until a later setOverlayVisible.
        if (isOtherOverlayVisible()) {
            return
        }

        metaDataAutoHideTimer.dispose()
        setComponentGroupsVisible(metadataVisible = true)
        metaDataAutoHideTimer.startTimer(HINT_MESSAGE_DISMISS_DURATION)
            .subscribe {
                // Marks the metadata as dismissable before hiding it, so a later disableOverlay
                // does not bring it back.
                metaDataCanDismiss = true
                setComponentGroupsVisible(metadataVisible = false)
            }
    }

    private fun stopMetaDataAutoHideTimer() {
        metaDataAutoHideTimer.dispose()
    }

    fun setProviderLogo(logoUrl: String?) {
       if (logoUrl != null) {
           setImageUrl(providerLogoControl, logoUrl, scaleType = ScalingUtils.ScaleType.FIT_START)
       } else {
           // A null URL clears the previous provider's logo instead of leaving it on screen.
           providerLogoControl.setImageResource(android.R.color.transparent)
       }
    }

    override fun setProgress(progress: Long, duration: Long) {
        if (setProgressEnabled.not()) {
           return
        }
        // Player positions are applied only with no trick-play operation or during a key step
        // (speed SPEED_LEFT_RIGHT_KEY). Continuous rewind or fast-forward keeps its own scrubber
        // position.
        if (videoControlOperation != null && (videoControlOperation == null || videoControlOperation?.speed != SPEED_LEFT_RIGHT_KEY)) {
            return
        }
        // Converts milliseconds to whole seconds, so 125400 ms becomes 125.
        setProgress((progress / 1000).toInt(), (duration / 1000).toInt())
    }

    private fun setProgress(progress: Int, duration: Int) {
        // max is set before progress so that the SeekBar clamps progress against the new duration.
        findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).max = duration
        findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress = progress
    }

    private fun stopPlaying() {
        findViewById<VideoPlayIcon>(R.id.remixVideoControlsPlayIcon).isSelected = false
        // Trick play always starts from a paused player.
        playPauseHandler?.invoke(false)
    }

    private fun isVideoPlaying(): Boolean {
        return  isVideoPlayingHandler?.invoke() == true
                || isAdPlayingHandler?.invoke() == true
    }

    private fun toggleVideo() {
        // Pressing play while paused during trick play commits the scrubber position. It stops the
        // ticking, clears the mode on the indicator, seeks to the position in milliseconds and
        // resumes playback.
        if (!findViewById<VideoPlayIcon>(R.id.remixVideoControlsPlayIcon).isSelected && videoControlOperation != null) {
            handler.removeCallbacks(progressRunnable)
            videoControlOperation = null
            findViewById<ControlProgressIndicator>(R.id.remixVideoControlsProgressIndicator).rewindOrFastforward(videoControlOperation)
            seekToHandler?.invoke(findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress * 1000L, false)

            findViewById<VideoPlayIcon>(R.id.remixVideoControlsPlayIcon).isSelected = true
            playPauseHandler?.invoke(true)
        } else {
            // Otherwise it simply flips the icon and reports the new state.
            findViewById<VideoPlayIcon>(R.id.remixVideoControlsPlayIcon).isSelected = !findViewById<VideoPlayIcon>(R.id.remixVideoControlsPlayIcon).isSelected
            playPauseHandler?.invoke(findViewById<VideoPlayIcon>(R.id.remixVideoControlsPlayIcon).isSelected)
        }
    }

    private fun getSpeed(): Int {
        // Rewind is returned as a negative step, so the runnable can add it directly.
        return when(videoControlOperation) {
            is VideoControlOperation.Rewind -> -(videoControlOperation as VideoControlOperation.Rewind).speed
            is VideoControlOperation.Fastforward -> (videoControlOperation as VideoControlOperation.Fastforward).speed
            else -> 0
        }
    }

    // Steps back one fixed skip instead of starting continuous rewind. It does not pause playback.
    fun rewindLeftKey() {
        if (!findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).isEnabled) {
            return
        }

        // Stops any continuous trick play that was running.
        handler.removeCallbacks(progressRunnable)

        // Left key pressed if nil or a Fastforward operation
        if (videoControlOperation == null || videoControlOperation is VideoControlOperation.Fastforward) {
            videoControlOperation = VideoControlOperation.Rewind(SPEED_LEFT_RIGHT_KEY)
        } else { // Left key pressed if previously Left key pressed
            videoControlOperation?.speed = SPEED_LEFT_RIGHT_KEY
        }

        findViewById<ControlProgressIndicator>(R.id.remixVideoControlsProgressIndicator).rewindOrFastforward(videoControlOperation)
        // For example, progress 25 becomes 15, then 5, then is clamped to 0.
        var newPos = findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress - getLeftRightSkipTime()
        if (newPos < 0) {
            newPos = 0
        }

        if (findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress != newPos) {
            findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress = newPos
            // Restarting the timer on each press debounces repeated presses: only the position 500
            // ms after the last press is sent to the player.
            timer.stop()
            setProgressEnabled = false
            timer.startTimer(500)
                .subscribe {
                    setProgressEnabled = true
                    // Reads the scrubber when the timer fires rather than using newPos, so a later
                    // press's position is the one sought.
                    seekToHandler?.invoke(findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress * 1000L, false)
                }
        }
    }

    // Each press pauses playback and starts or speeds up continuous rewind, cycling the speed 4,
    // 8, 16 and back to 4.
    fun rewind() {
        if (!findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).isEnabled) {
            return
        }

        stopPlaying()
        handler.removeCallbacks(progressRunnable)

        // New rewind if nil or a Fastforward operation
        if (videoControlOperation == null || videoControlOperation is VideoControlOperation.Fastforward) {
            videoControlOperation = VideoControlOperation.Rewind(SPEED_TWO_TIMES)
        } else { // Already rewinding: double the speed, wrapping back after eight times
            // Handles an operation left at a non-positive speed by restarting it at the base
            // speed.
            if (videoControlOperation?.speed ?: 0 <= 0) {
                videoControlOperation?.speed = SPEED_TWO_TIMES
            } else {
                videoControlOperation?.speed = (videoControlOperation?.speed?.times(2)) ?: 0
                // Doubling 16 gives 32, which exceeds SPEED_EIGHT_TIMES and wraps back to
                // SPEED_TWO_TIMES.
                if ((videoControlOperation?.speed ?: 0) > SPEED_EIGHT_TIMES) {
                    videoControlOperation?.speed = SPEED_TWO_TIMES
                }
            }
        }

        findViewById<ControlProgressIndicator>(R.id.remixVideoControlsProgressIndicator).rewindOrFastforward(videoControlOperation)
        handler.post(progressRunnable)
    }

    // Mirror of rewindLeftKey that moves forward by one fixed skip, limited by the scrubber's max.
    fun fastForwardRightKey() {
        if (!findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).isEnabled) {
            return
        }

        handler.removeCallbacks(progressRunnable)

        // Right key pressed if nil or a Rewind operation
        if (videoControlOperation == null || videoControlOperation is VideoControlOperation.Rewind) {
            videoControlOperation = VideoControlOperation.Fastforward(SPEED_LEFT_RIGHT_KEY)
        } else { // Right key pressed if previously Right key pressed
            videoControlOperation?.speed = SPEED_LEFT_RIGHT_KEY
        }

        findViewById<ControlProgressIndicator>(R.id.remixVideoControlsProgressIndicator).rewindOrFastforward(videoControlOperation)
        var newCount = findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress + getLeftRightSkipTime()
        if (newCount > findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).max) {
            newCount = findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).max
        }

        if (findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress != newCount) {
            findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress = findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress + getLeftRightSkipTime()
            timer.stop()
            setProgressEnabled = false
            timer.startTimer(500)
                .subscribe {
                    setProgressEnabled = true
                    seekToHandler?.invoke(findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).progress * 1000L, false)
                }
        }
    }

    // Mirror of rewind that runs continuous fast-forward at 4, 8 and 16 seconds per tick.
    fun fastForward() {
        if (!findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).isEnabled) {
            return
        }

        stopPlaying()
        handler.removeCallbacks(progressRunnable)

        // New fast-forward if nil or a Rewind operation
        if (videoControlOperation == null || videoControlOperation is VideoControlOperation.Rewind) {
            videoControlOperation = VideoControlOperation.Fastforward(SPEED_TWO_TIMES)
        } else { // Already fast-forwarding: double the speed, wrapping back after eight times
            if (videoControlOperation?.speed ?: 0 <= 0) {
                videoControlOperation?.speed = SPEED_TWO_TIMES
            } else {
                videoControlOperation?.speed = (videoControlOperation?.speed?.times(2)) ?: 0
                if ((videoControlOperation?.speed ?: 0) > SPEED_EIGHT_TIMES) {
                    videoControlOperation?.speed = SPEED_TWO_TIMES
                }
            }
        }

        findViewById<ControlProgressIndicator>(R.id.remixVideoControlsProgressIndicator).rewindOrFastforward(videoControlOperation)
        handler.post(progressRunnable)
    }

    override fun onDetachedFromWindow() {
        // Without a window the view has no handler for the runnable to repost itself on.
        removeCallbacks(progressRunnable)
        super.onDetachedFromWindow()
    }

    override fun setPlaying(playing: Boolean) {
        setPlayPause(playing)
    }

    fun setPlayPause(isPlaying: Boolean) {
        findViewById<VideoPlayIcon>(R.id.remixVideoControlsPlayIcon).isSelected = isPlaying
    }

    // Enabling also gates every key method, since each one returns early when the scrubber is
    // disabled.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).isEnabled = enabled
        findViewById<VideoPlayIcon>(R.id.remixVideoControlsPlayIcon).isEnabled = enabled
        // Enabling while the progress bar is hidden hides the metadata right away and marks it
        // dismissable.
        if (enabled && findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).visibility != View.VISIBLE) {
            metaDataCanDismiss = true
            setComponentGroupsVisible(metadataVisible = false)
        }
    }

    // Closed captions have no control on this overlay.
    override fun setCCEnabled(isEnabled: Boolean) {}

    // Runs for both programmatic and user changes, so the runnable, key steps and setProgress all
    // move the bubble.
    override fun onProgressChanged(seekbar: SeekBar, progress: Int, userInitiated: Boolean) {
        setProgressIndicator(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekbar: SeekBar) {

    }

    // Shows the remaining time at the end of the bar and centres the position bubble over the
    // thumb. For example, with a bubble width of 100, scrubber width of 1000, max of 600 and
    // progress of 150, translationX = -50 + 1000 × 0.25 = 200.
    private fun setProgressIndicator(progress: Int) {
        findViewById<TextView>(R.id.videoRestDurationText).text = toTimeFormattedString(findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).max - progress)
        var translationX = -findViewById<ControlProgressIndicator>(R.id.remixVideoControlsProgressIndicator).width.toFloat() / 2
        // With max 0 there is no duration, so the ratio is skipped to avoid dividing by zero and
        // the bubble stays at -width/2.
        if (findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).max > 0) {
            translationX += (findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).width * (progress / (findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).max * 1.0f)))
        }
        findViewById<ControlProgressIndicator>(R.id.remixVideoControlsProgressIndicator).translationX = translationX
        findViewById<ControlProgressIndicator>(R.id.remixVideoControlsProgressIndicator).setVideoPositionText(toTimeFormattedString(progress))
    }

    override fun setMidrollAdBreaks(midRollAdBreaks: List<Long>) {
        // Ad break positions are passed through in milliseconds, as received.
        findViewById<CustomSeekBar>(R.id.remixVideoControlsScrubber).setMidrollAdBreaksMillis(midRollAdBreaks)
    }

    private fun getLeftRightSkipTime(): Int {
        return SPEED_LEFT_RIGHT_KEY
    }
}
