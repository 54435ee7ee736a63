package com.valdano.cnvideoapp.common.ui

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator
import app.model.Show

/**
 * Animate the top menu title.
 */
fun View.animateTopTitleText() {
    // Drops in from 100 px above its laid-out position and bounces into place over 600 ms.
    ObjectAnimator.ofFloat(this, "translationY", -100f, 0f).apply {
        duration = 600
        interpolator = BounceInterpolator()
        start()
    }
}

/**
 * Animate the bottom menu button.
 */
fun View.animateBottomButton() {
    // Rises from 200 px below into place over 400 ms.
    ObjectAnimator.ofFloat(this, "translationY", 200f, 0f).apply {
        duration = 400
        start()
    }
}

/**
 * Animate the character grid in and out
 */
fun View.animateCharacterGrid(showCategory: Show.ShowCategory) {
    // Cartoon grids slide in from the right, all others from the left.
    ObjectAnimator.ofFloat(
            this,
            "translationX",
            if (showCategory == Show.ShowCategory.CARTOON) 200f else -200f,
            0f
    ).apply {
        duration = 300
        start()
    }
}
