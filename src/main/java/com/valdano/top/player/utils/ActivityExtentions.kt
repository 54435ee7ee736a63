/*
 * Extension functions that switch a window into or out of immersive fullscreen. Each public
 * function posts its work to the decor view's queue, then on API 30 and above drives the
 * WindowInsetsController, and below that falls back to the systemUiVisibility flags set by the
 * private helpers of the same name.
 */
package com.valdano.top.player.utils

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController

/**
 * Sticky immersive lets a swipe show the bars briefly before they hide again, and the layout flags
 * let content sit under the bar areas.
 */
private fun setFullscreen(view: View) {
    view.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the navigation and status bars
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
}

private fun setOffFullscreen(view: View) {
    // Zero clears every flag set by the helper above.
    view.systemUiVisibility = 0
}

fun Window.setFullscreen() {
    // Posting defers the change until the decor view's message queue runs it.
    this.decorView.post {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setDecorFitsSystemWindows(false)
            insetsController?.apply {
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
        } else {
            setFullscreen(this.decorView)
        }
    }
}

fun Window.setOffFullscreen() {
    this.decorView.post {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setDecorFitsSystemWindows(true)
            insetsController?.apply {
                show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
        } else {
            setOffFullscreen(this.decorView)
        }
    }
}
