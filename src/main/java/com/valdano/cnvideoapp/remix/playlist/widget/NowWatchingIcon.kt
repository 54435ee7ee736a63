/*
 * Draws a fixed-size "now watching" badge whose three coloured balls bounce in an endless
 * staggered loop. All sizes are the design values multiplied by SCALE. init creates the three
 * animators once, and the overrides start and stop them: setVisibility follows visibility, and
 * detaching stops them while recording whether they were running so that onAttachedToWindow can
 * restart them. startBouncing cancels before it starts, so every start begins the cycle from its
 * beginning.
 */
package com.valdano.cnvideoapp.remix.playlist.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.dpToPx
import com.valdano.cnvideoapp.common.base.getBgColor
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.databinding.NowWatchingIconBinding
import kotlin.math.roundToInt

class NowWatchingIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = NowWatchingIconBinding.inflate(LayoutInflater.from(context), this)

    private var blueBallAnimator: ObjectAnimator? = null
    private var yellowBallAnimator: ObjectAnimator? = null
    private var pinkBallAnimator: ObjectAnimator? = null
    /**
     * Holds, between onDetachedFromWindow and the next onAttachedToWindow, whether bouncing was
     * running at detach time.
     */
    private var bounceOnAttach = false

    init {
        setFontRes(binding.nowwatchingTitle, "tt_norms")
        setBallShape(binding.blueBall, getBgColor(0))
        setBallShape(binding.yellowBall, getBgColor(1))
        setBallShape(binding.pinkBall, getBgColor(2))

        // shrink ball diameter and tighten spacing horizontal
        (ConstraintSet()).run {
            clone(this@NowWatchingIcon)
            // At SCALE 1.5 the triangle becomes 9x9 px (roundToInt(9.0)), each ball 14x14 px (13.5
            // rounds up) and each end margin 3 px.
            constrainHeight(binding.triangleBackground.id, (6 * SCALE).roundToInt())
            constrainWidth(binding.triangleBackground.id, (6 * SCALE).roundToInt())
            constrainHeight(binding.blueBall.id, (9 * SCALE).roundToInt())
            constrainWidth(binding.blueBall.id, (9 * SCALE).roundToInt())
            constrainHeight(binding.pinkBall.id, (9 * SCALE).roundToInt())
            constrainWidth(binding.pinkBall.id, (9 * SCALE).roundToInt())
            constrainHeight(binding.yellowBall.id, (9 * SCALE).roundToInt())
            constrainWidth(binding.yellowBall.id, (9 * SCALE).roundToInt())
            setMargin(binding.blueBall.id, ConstraintSet.END, (2 * SCALE).roundToInt())
            setMargin(binding.yellowBall.id, ConstraintSet.END, (2 * SCALE).roundToInt())
            setMargin(binding.pinkBall.id, ConstraintSet.END, (2 * SCALE).roundToInt())
            applyTo(this@NowWatchingIcon)
        }
        // shrink font
        binding.nowwatchingTitle.setPadding((11 * SCALE).roundToInt(), 0, (11 * SCALE).roundToInt(), 0)
        // Dividing by DENSITY turns the scaled pixel size into the unit setTextSize expects.
        binding.nowwatchingTitle.textSize = SCALE * (13 / DENSITY)

        initAnimator()
    }

    private fun initAnimator() {
        // A negative translationY moves a ball up, so each cycle goes 0 → up by 6 dp → 0 in 1000
        // ms.
        val bounceHeight = -dpToPx(6)
        blueBallAnimator = ObjectAnimator.ofFloat(binding.blueBall, "translationY", 0f, bounceHeight.toFloat(), 0f)
        blueBallAnimator?.duration = 1000
        blueBallAnimator?.repeatCount = ObjectAnimator.INFINITE
        yellowBallAnimator = ObjectAnimator.ofFloat(binding.yellowBall, "translationY", 0f, bounceHeight.toFloat(), 0f)
        // The start delay applies only before the first cycle and each cycle lasts the same time,
        // so the offset holds across repeats: blue peaks at 500 ms, yellow at 750 ms and pink at
        // 1000 ms.
        yellowBallAnimator?.startDelay = 250
        yellowBallAnimator?.duration = 1000
        yellowBallAnimator?.repeatCount = ObjectAnimator.INFINITE
        pinkBallAnimator = ObjectAnimator.ofFloat(binding.pinkBall, "translationY", 0f, bounceHeight.toFloat(), 0f)
        pinkBallAnimator?.startDelay = 500
        pinkBallAnimator?.duration = 1000
        pinkBallAnimator?.repeatCount = ObjectAnimator.INFINITE
    }

    private fun setBallShape(ball: ImageView, backgroundColor: Int) {
        ball.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(backgroundColor)
        }
    }

    private fun startBouncing() {
        // Cancelling first restarts the running animators from their first frame, which resets the
        // stagger of the start delays.
        stopBouncing()
        blueBallAnimator?.start()
        yellowBallAnimator?.start()
        pinkBallAnimator?.start()
    }

    private fun stopBouncing() {
        blueBallAnimator?.cancel()
        yellowBallAnimator?.cancel()
        pinkBallAnimator?.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming specs are ignored: at SCALE 1.5 the badge always measures 267x50 px (49.5
        // rounds up).
        val targetWidth = (178 * SCALE).roundToInt()
        val targetHeight = (33 * SCALE).roundToInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The null-safe calls do nothing until initAnimator has created the animators.
        if (visibility == View.VISIBLE) startBouncing() else stopBouncing()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (bounceOnAttach) startBouncing()
        bounceOnAttach = false
    }

    override fun onDetachedFromWindow() {
        // Only the blue animator is checked, because all three start and stop together; isStarted
        // also counts a pending start delay as started.
        bounceOnAttach = blueBallAnimator?.isStarted == true
        stopBouncing()
        super.onDetachedFromWindow()
    }

    companion object
}
