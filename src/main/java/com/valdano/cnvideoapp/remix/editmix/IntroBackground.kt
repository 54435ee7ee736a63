/*
 * Cycles three full-size coloured panels through this view: each call to animateBackgound slides
 * the current panel off to the right while the next one slides in from the left, both over 750 ms
 * after an optional start delay. The init block parks every panel but the first off-screen to the
 * left and hides the view, so the first call also makes it visible. Panels go in the order blue,
 * yellow, pink and then wrap.
 */
package com.valdano.cnvideoapp.remix.editmix

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.common.base.AppUtils.NOTCH_WIDTH
import com.valdano.cnvideoapp.common.base.AppUtils.WIDTH
import com.valdano.cnvideoapp.databinding.RemixIntroBackgroundBinding

class IntroBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = RemixIntroBackgroundBinding.inflate(LayoutInflater.from(context), this)
    private val duration = 750L
    private var currIndex = 0
    /**
     * The notch width is added so that a panel parked at -_width sits fully off-screen.
     */
    private var _width = WIDTH + NOTCH_WIDTH
    private val views = listOf(
        binding.introBackgroundBlue,
        binding.introBackgroundYellow,
        binding.introBackgroundPink
    )

    init {
        views.filterIndexed { index, _ -> index != currIndex }.forEach { it.translationX = -_width.toFloat() }
        visibility = View.GONE
    }

    fun animateBackgound(delay:Long = 0) {
        visibility = View.VISIBLE
        // For example, when currIndex is 2, (2 + 1) % 3 gives 0, so the sequence wraps back to
        // blue.
        val nextIndex = (currIndex + 1) % 3
        // This reset is needed because the panel that slid out on the previous call still sits at
        // +_width and has to return to the left before it can enter again.
        views.filterIndexed { index, _ -> index != currIndex }.forEach { it.translationX = -_width.toFloat() }
        ViewPropertyObjectAnimator.animate(views[currIndex]).translationX(_width.toFloat()).setStartDelay(delay).setDuration(duration).start()
        ViewPropertyObjectAnimator.animate(views[nextIndex]).translationX(0f).setStartDelay(delay).setDuration(duration).start()
        currIndex = nextIndex
    }
}
