/*
 * Sets the view's y to the negative of its on-screen top, measured when run.
 */
package com.valdano.cnvideoapp.allshows

import android.view.View

class ViewYResetRunnable(private val view: View) : Runnable {
    override fun run() {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        view.y = -location[1].toFloat()
    }
}
