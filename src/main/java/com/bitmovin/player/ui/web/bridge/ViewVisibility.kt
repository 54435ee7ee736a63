package com.bitmovin.player.ui.web.bridge

import android.view.View

internal fun View.hideView() = postHideView()
internal fun View.showView() = postShowView()

/**
 * The guard sees only applied visibility, not changes still queued by post.
 */
private fun View.postHideView() {
    if (this.visibility == View.INVISIBLE) return
    post {
        visibility = View.INVISIBLE
    }
}

private fun View.postShowView() {
    if (this.visibility == View.VISIBLE) return
    post {
        visibility = View.VISIBLE
    }
}
