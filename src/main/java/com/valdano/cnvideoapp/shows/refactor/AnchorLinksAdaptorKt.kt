/*
 * Animates a view's vertical and horizontal scale to given values over 300 ms.
 */
@file:JvmName("AnchorLinksAdaptorKt")

package com.valdano.cnvideoapp.shows.refactor

import android.view.View

private fun View.scaleAnimation(scaleY: Float, scaleX: Float) {
    this.animate().scaleY(scaleY).scaleX(scaleX).setDuration(300).start()
}
