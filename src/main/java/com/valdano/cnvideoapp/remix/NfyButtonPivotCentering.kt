package com.valdano.cnvideoapp.remix

import android.view.View

// Centers the button's pivot once it has been measured.
class NfyButtonPivotCentering(
        private val view: View, private val button: NfyButton
) : Runnable {

    /**
     * Runs once before first draw, when measured size is known; later resizes keep this pivot.
     */
    override fun run() {
        button.setPivotX(
                button.measuredWidth / 2f)
        button.setPivotY(
                button.measuredHeight / 2f)
    }
}
