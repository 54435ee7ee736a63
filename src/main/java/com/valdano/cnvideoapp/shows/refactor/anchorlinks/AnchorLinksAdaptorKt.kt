/*
 * Animates a view's X and Y scale to the given values over 300 ms.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.view.View

private fun View.scaleAnimation(
    yValue: Float, xValue: Float
) {
    this.animate().scaleY(yValue).scaleX(xValue).setDuration(300).start()
}
