/*
 * Extension functions that slide onboarding views back to their laid-out position; each builds an
 * ObjectAnimator on a translation property, ending at 0, and starts it at once.
 */
package com.valdano.cnvideoapp.common.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator
import com.valdano.cnvideoapp.domain.entities.Show

private const val animationDuration = 300L

/**
 * A CARTOON category starts the view 200 px to the right; any other category starts it 200 px to
 * the left.
 */
fun View.animateCharacterGrid(showCategory: Show.ShowCategory) {
    ObjectAnimator.ofFloat(
            this, "translationX", if (showCategory === Show.ShowCategory.CARTOON)
        200f
    else
        -200f, 0F)
            .apply {
                duration = animationDuration
            }
            .also { it.start() }
}

fun View.animateTopTitleText() {
    ObjectAnimator.ofFloat(this, "translationY", -100f, 0F)
            .apply {
                // Twice the base duration, so 600 ms, with a bounce on arrival.
                duration = animationDuration.times(2)
                interpolator = BounceInterpolator()
            }
            .also { it.start() }
}

fun View.animateBottomButton() {
    // Starts 200 px below and rises over 400 ms.
    ObjectAnimator.ofFloat(this, "translationY", 200f, 0F)
            .apply { duration = animationDuration.plus(100) }
            .also { it.start() }
}
