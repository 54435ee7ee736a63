/*
 * Slides a one-line feature message into view inside a ConstraintLayout parent, holds it, then
 * slides and fades it out and calls the dismiss handler. The steps run in a fixed chain: the text
 * is set, a 1000 ms timer lets the text be laid out, the measured width drives the slide-in, the
 * slide-in's end starts a 3000 ms stay timer, and that timer triggers the slide-out.
 * clearAnimation is the shared reset: it cancels the animation, disposes both timers and hides the
 * view, and each new message starts by calling it.
 */
package com.valdano.cnvideoapp.tv.main.overlay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R

import kotlinx.android.synthetic.main.feature_message_view.view.*

class FeatureMessageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onFeatureMessageDismissHandler: (() -> Unit)? = null

    private val getContentWidthTimer: Timer = Timer()
    private val showContentTimer: Timer = Timer()

    init {
        LayoutInflater.from(context).inflate(R.layout.feature_message_view, this, true)
        setFontRes(notificationText, "avenir_next")
        visibility = View.INVISIBLE
    }

    fun setNotificationText(parentView: View?, showFeaturedMessage: Boolean, featureMessage: String) {
        // The parent must be a ConstraintLayout because slideIn clones its ConstraintSet; null or
        // any other parent leaves the view unchanged.
        if (parentView == null || parentView !is ConstraintLayout) {
            return
        }
        clearAnimation()
        // A false flag or a blank message only clears the text; clearAnimation has already hidden
        // the view.
        if (showFeaturedMessage && featureMessage.isNotBlank()) {
            slideIn(parentView, featureMessage)
        } else {
            notificationText.text = ""
        }
    }

    // Disposing both timers here drops any pending slide-in or slide-out, so a new message never
    // overlaps the old one's timing.
    override fun clearAnimation() {
        super.clearAnimation()
        showContentTimer.dispose()
        getContentWidthTimer.dispose()
        visibility = View.INVISIBLE
    }

    private fun slideIn(parentLayout: ConstraintLayout, featureMessage: String) {

        notificationText.text = featureMessage

        // Workaround to get accurate notificationText width

        getContentWidthTimer
                .startTimer(CONTENT_WIDTH_TIMER)
                .subscribe {
                    // The width is read after the timer rather than right after setting the text,
                    // so the new text has been measured.
                    val width: Int = notificationText.width

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(parentLayout)
                    // With a measured width of 300 px, translationX becomes 300, then the
                    // animation moves by 0 to -300, starting 500 ms in and taking 800 ms.
                    constraintSet.setTranslationX(com.valdano.cnvideoapp.R.id.notificationMessage, width.toFloat())
                    constraintSet.applyTo(parentLayout)
                    visibility = VISIBLE

                    val translateAnimation = TranslateAnimation(0f, width.toFloat() * -1f, 0f, 0f)
                    translateAnimation.apply {
                        duration = DURATION_SLIDE
                        startOffset = START_OFFSET
                        // Without fillAfter the view would jump back to the +width offset once the
                        // slide ended.
                        fillAfter = true
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation) {
                            }

                            override fun onAnimationStart(animation: Animation) {
                            }

                            override fun onAnimationEnd(animation: Animation) {
                                // From the call to setNotificationText, slideOut starts after
                                // about 1000 + 500 + 800 + 3000 = 5300 ms.
                                startShowContentTimer()
                            }
                        })
                    }
                    startAnimation(translateAnimation)
                }
    }

    private fun slideOut() {
        val width: Int = notificationText.width
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true

        // Starts at -width, where the slide-in left the view, and animates back to 0, reversing
        // the slide-in.
        val translateAnimation = TranslateAnimation(width.toFloat() * -1f, 0f, 0f, 0f).apply {
            duration = DURATION_SLIDE
        }
        animationSet.addAnimation(translateAnimation)

        val fadeOutAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.feature_message_fade_out).apply {
            // The fade starts at 1300 ms, 500 ms after the 800 ms slide ends.
            startOffset = 1300
        }

        animationSet.addAnimation(fadeOutAnimation)

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Only the end of this slide-out calls the dismiss handler.
                onFeatureMessageDismissHandler?.invoke()
            }
        })

        startAnimation(animationSet)
    }

    internal fun startShowContentTimer() {
        // Disposing first keeps repeated calls from scheduling two slide-outs.
        showContentTimer.dispose()
        showContentTimer
                .startTimer(CONTENT_STAY_DURATION)
                .subscribe {
                    slideOut()
                }
    }

    companion object {
        private const val DURATION_SLIDE = 800L
        private const val START_OFFSET = 500L
        private const val CONTENT_WIDTH_TIMER = 1000L
        private const val CONTENT_STAY_DURATION = 3000L
    }
}
