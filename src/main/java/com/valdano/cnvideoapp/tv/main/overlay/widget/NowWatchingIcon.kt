/*
 * Shows a title with three coloured balls that bounce in a repeating wave while the view is
 * visible. setupAnimator builds a single AnimatorSet once; becoming visible starts it with a
 * listener that restarts it on each end, and any other visibility stops it. Detaching from the
 * window stops the loop and records whether it was running, and attaching again resumes it only if
 * it was running and the view is still visible.
 */
package com.valdano.cnvideoapp.tv.main.overlay.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valdano.cnvideoapp.common.base.dpToPx
import com.valdano.cnvideoapp.common.base.getBgColor
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R

import kotlinx.android.synthetic.main.now_watching_icon.view.*

class NowWatchingIcon @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var textViewAnimatorYellow: ObjectAnimator? = null
    private var textViewAnimatorBlue: ObjectAnimator? = null
    private var textViewAnimatorPink: ObjectAnimator? = null
    // All three ball animators play inside this one set, so starting or cancelling it controls the
    // whole wave.
    val set = AnimatorSet()
    // True only between a detach during bouncing and the next attach.
    private var resumeOnAttach = false

    init {
        LayoutInflater.from(context).inflate(R.layout.tv_now_watching_icon, this, true)
        setFontRes(nowwatchingTitle, "lubalin")
        blueBall.setBallShape(getBgColor(0))
        yellowBall.setBallShape(getBgColor(1))
        pinkBall.setBallShape(getBgColor(2))
        setupAnimator()
    }

    private fun setupAnimator() {
        val startVertical = 0f
        // Negative translationY moves upward, so each ball rises 6 dp and comes back down.
        val jumpVertical = -1.0f * dpToPx(6)
        val endVertical = 0f

        textViewAnimatorBlue = ObjectAnimator.ofFloat(blueBall, "translationY", startVertical, jumpVertical, endVertical).apply {
            duration = ANIMATION_DURATION
        }
        textViewAnimatorYellow = ObjectAnimator.ofFloat(yellowBall, "translationY", startVertical, jumpVertical, endVertical).apply {
            // Offsets of 125 ms for yellow and 250 ms for pink after blue make the balls rise one
            // after another.
            startDelay = ANIMATION_DURATION / 4
            duration = ANIMATION_DURATION
        }
        textViewAnimatorPink = ObjectAnimator.ofFloat(pinkBall, "translationY", startVertical, jumpVertical, endVertical).apply {
            startDelay = ANIMATION_DURATION / 2
            duration = ANIMATION_DURATION
        }
        // One cycle lasts 500 ms of set delay plus 250 ms of stagger plus 500 ms of jump, or 1250
        // ms, before the listener restarts it.
        set.startDelay = ANIMATION_DELAY
        set.playTogether(textViewAnimatorBlue, textViewAnimatorPink, textViewAnimatorYellow)
    }

    // Fills the ball's background with an oval GradientDrawable in the given colour.
    private fun ImageView.setBallShape(bgColor: Int) {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(bgColor)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            startBouncing()
        } else {
            stopBouncing()
        }
    }

    private fun startBouncing() {
        // Clearing old listeners first leaves exactly one restart listener, however often the view
        // is made visible.
        stopBouncing()

        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                set.start()
            }
        })

        set.start()
    }

    private fun stopBouncing() {
        // Listeners go before cancel because a cancelled AnimatorSet still reports onAnimationEnd,
        // which would restart the loop.
        set.removeAllListeners()
        set.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach && visibility == View.VISIBLE) {
            startBouncing()
        }
        resumeOnAttach = false
    }

    override fun onDetachedFromWindow() {
        // isStarted is also true during the start delay, so a detach in that delay still resumes
        // later.
        resumeOnAttach = set.isStarted
        stopBouncing()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val ANIMATION_DURATION = 500L
        private const val ANIMATION_DELAY = 500L
    }
}
