/*
 * Posts visibility changes to the view's queue, skipping the write when already in that state.
 */
package com.bitmovin.player.ui.web.bridge

import android.view.View

internal fun View.hideView() = postHideView()
internal fun View.showView() = postShowView()

private fun View.postHideView() {
    post {
        if (this.visibility == View.INVISIBLE) return@post
        visibility = View.INVISIBLE
    }
}

private fun View.postShowView() {
    post {
        if (this.visibility == View.VISIBLE) return@post
        visibility = View.VISIBLE
    }
}
