/*
 * Shows a remote-locked text indicator at the bottom and a play icon that the caller toggles. Each
 * trigger disposes the timer, fades the indicator in and starts a new timer, and when that timer
 * fires the indicator fades out. Visibility is changed only when each fade animation ends.
 */
package com.valdano.cnvideoapp.tv.main.controls

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.remote_locked_container.view.*

class RemoteLockedContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Time in milliseconds, 3000 = three seconds, that the indicator stays fully shown before the
    // fade-out starts.
    private val REMOTE_LOCKED_DURATION :Long = 3000

    private val fromColor: Int
    private val toColor: Int

    private val bottomIndicatorTimer = Timer()

    init {
        LayoutInflater.from(context).inflate(R.layout.remote_locked_container, this, true)
        setFontRes(bottomIndicator, "avenir_demi")
        bottomIndicator.visibility = View.GONE
        videoControlsPlayIcon.visibility = View.GONE
        videoControlsPlayIcon.isSelected = false
        videoControlsPlayIcon.isEnabled = true
        fromColor = Color.WHITE
        // The text fades between white and this semi-transparent black (alpha CC), so the
        // indicator never fades to fully transparent.
        toColor = Color.parseColor("#CC000000")
    }

    fun showOrHideVideoPauseIcon(show: Boolean) {
        // The flag is inverted: passing true hides the icon and passing false makes it visible.
        videoControlsPlayIcon.visibility = if(!show) View.VISIBLE else View.GONE
    }

    fun triggerBottomIndicator() {
        startRemoteLockedAutoHideTimer()
    }

    private fun showBottomIndicator(){
        val anim = ObjectAnimator.ofInt(bottomIndicator, "textColor", toColor, fromColor)
        // ArgbEvaluator blends each colour channel separately. A plain int evaluator would
        // interpolate the packed value and give odd in-between colours.
        anim.setEvaluator(ArgbEvaluator())
        // At only 10 ms this is almost a direct switch to white. The view becomes visible when it
        // finishes.
        anim.duration = 10L
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // the animation is done!
                // only show upon completion
                bottomIndicator.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation:Animator) { }
            override fun onAnimationCancel(animation:Animator) { }
            override fun onAnimationStart(animation:Animator) { }
        })
        anim.start()
    }

    private fun dismissBottomIndicator() {
        val anim = ObjectAnimator.ofInt(bottomIndicator, "textColor", fromColor, toColor)
        anim.setEvaluator(ArgbEvaluator())
        // The fade-out takes 500 ms. The view is set to GONE only after the colour has reached the
        // dark end.
        anim.duration = 500L
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // only remove from view upon dismissal animator completion
                bottomIndicator.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation:Animator) { }
            override fun onAnimationCancel(animation:Animator) { }
            override fun onAnimationStart(animation:Animator) { }
        })
        anim.start()
    }
    private fun startRemoteLockedAutoHideTimer() {
        // The timer is disposed before it is restarted, so each trigger schedules its own
        // dismissal.
        bottomIndicatorTimer.dispose()
        showBottomIndicator()
        bottomIndicatorTimer.startTimer(REMOTE_LOCKED_DURATION)
            .subscribe { dismissBottomIndicator() }
    }
}
