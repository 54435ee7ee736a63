package com.bitmovin.player.core.internal

import android.os.Handler
import android.os.Looper

/** Runs a block on the main thread: at once when called there, else posted to the given main-thread handler. */
object ThreadingUtil {
    @JvmStatic
    fun runOnMainThread(mainHandler: Handler, block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
