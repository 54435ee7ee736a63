/*
 * Runs onBothFinished once both setup and video report finishing, in either order; the flags never
 * reset, so any later report fires it again.
 */
package com.valdano.cnvideoapp.common.ui

class BothFinishedTracker(var onBothFinished: () -> Unit) {
    var isSetupFinished = false
    var isVideoFinished = false

    private fun runIfBothFinished() {
        if (this.isSetupFinished && this.isVideoFinished) {
            this.onBothFinished.invoke()
        }
    }

    fun onSetupFinished() {
        this.isSetupFinished = true

        this.runIfBothFinished()
    }

    fun onVideoFinished() {
        this.isVideoFinished = true

        this.runIfBothFinished()
    }
}
