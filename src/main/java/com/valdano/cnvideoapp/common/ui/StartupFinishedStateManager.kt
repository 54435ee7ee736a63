/*
 * Waits until both the startup video and setup report completion, in either order, then runs
 * onBothFinished.
 */
package com.valdano.cnvideoapp.common.ui

class StartupFinishedStateManager(var onBothFinished: () -> Unit) {
    var isVideoFinished = false
    var isSetupFinished = false

    fun onVideoFinished() {
        isVideoFinished = true
        runIfBothFinished()
    }

    fun onSetupFinished() {
        isSetupFinished = true
        runIfBothFinished()
    }

    private fun runIfBothFinished() {
        // Any call made after both flags are set runs the callback again.
        if (isSetupFinished && isVideoFinished) {
            onBothFinished()
        }
    }
}
