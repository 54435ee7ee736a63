/*
 * Preview-mode overlay showing the time left and a hold-to-continue bar. A long key press slides
 * progressBar in from the left over one second. Reaching the right end fires onHoldToRightEnd and
 * resets, while an early release snaps the bar back off-screen. Visibility sets the enabled flag,
 * and only that flag decides whether a long press animates.
 */
package com.valdano.cnvideoapp.tv.main.controls

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.toTimeFormattedString
import com.valdano.cnvideoapp.common.video.PlayerControls
import com.valdano.cnvideoapp.tv.CNDisplaySetting
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.preview_controls.view.*

/**
 * This class handles the preview controls and the hold animation.
 */
class PreviewControls @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PlayerControls {
    private var slideAnimator: ObjectAnimator? = null
    var onHoldToRightEnd: (() -> Unit)? = null
    private var videoEnabled = false
    // Last animated translationX: null means no hold is in progress, and 0f means the bar reached
    // the end.
    private var currentXPosition: Float? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.preview_controls, this, true)
        setFontRes(previewTitle, "avenir_med")
        setFontRes(holdTitle, "avenir_med")
        setFontRes(loginTitle, "avenir_med")
    }

    fun newVideoLaunched() {
        reset()
    }

    override fun setProgress(progress: Long, duration: Long) {
        // Milliseconds are cut to whole seconds: progress 65_900 and duration 120_000 give 65 and
        // 120, so 55 is shown.
        val position = progress.toInt() / 1000
        val remainingTime = duration.toInt() / 1000 - position
        videoRestDurationText.text = toTimeFormattedString(remainingTime)
    }

    override fun setEnabled(isEnabled: Boolean) {
        // Only records the flag and never calls super; setVisibility routes through here.
        videoEnabled = isEnabled
    }

    fun keyLongPressStart() {
        if (!videoEnabled) {
            // video is disabled, so don't animate
            return
        }
        val parentContainerWidth = progressBar.width.toFloat()
        // The bar starts one full width to the left and ends at 0, so it appears to fill from left
        // to right.
        slideAnimator = ObjectAnimator.ofFloat(progressBar, "translationX", -parentContainerWidth, 0f).apply {
            duration = 1000L
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    currentXPosition = animation!!.animatedValue as Float
                    // Values run from negative up to 0f, so this matches only at the end of the
                    // slide.
                    if (currentXPosition == 0f) {
                        onHoldToRightEnd?.invoke()
                        reset()
                    }
                }
            })
        }
        slideAnimator?.start()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        isEnabled = visibility == View.VISIBLE
    }

    fun keyLongPressEnd() {
        if (null != slideAnimator) {
            slideAnimator?.cancel()
        }

        var parentContainerWidth = progressBar.width.toFloat()
        if (currentXPosition == 0f) {
            // in case user has reached the right side end already then the animation event is already processed
            return
        }
        // A bar not yet laid out has width 0, so the display width is used instead to push it
        // fully off-screen.
        if (parentContainerWidth == 0f) {
            parentContainerWidth = CNDisplaySetting.CN_DISPLAY_SETTING.displayMetrics.widthPixels.toFloat()
        }
        // Starts where the hold stopped, or at 0f after reset. This animator is not stored in the
        // field, so a later call cancels only the hold animation.
        val slideAnimator = ObjectAnimator.ofFloat(progressBar,
            "translationX", currentXPosition ?: 0f, -parentContainerWidth)
        slideAnimator.duration = 20L
        slideAnimator.start()
    }

    private fun reset() {
        videoRestDurationText.text = context.getString(R.string.zero_duration_text)
        // Must be cleared before keyLongPressEnd; left at 0f, its early return would skip the
        // slide back and the bar would stay full.
        currentXPosition = null
        keyLongPressEnd()
    }

    override fun setMidrollAdBreaks(breaks: List<Long>) { }

    override fun setPlaying(playing: Boolean) { }

    override fun setCCEnabled(isEnabled: Boolean) { }
}
