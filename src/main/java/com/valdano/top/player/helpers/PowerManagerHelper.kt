/*
 * Turns the keep-screen-on window flag on or off for an activity. The change is run through
 * runOnUiThread, so a caller on any thread gets it applied on the UI thread.
 */
package com.valdano.top.player.helpers

import android.app.Activity
import android.util.Log
import android.view.WindowManager

class PowerManagerHelper {
    fun keepDeviceAwake(activity: Activity, keepAwake: Boolean) {
        val window = activity.window

        activity.runOnUiThread {
            Log.d("[PowerManagerHelper]", "keepAwake: $keepAwake")
            if (keepAwake) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}
