package com.bitmovin.player.core.logging

import android.util.Log

/**
 * The player's debug log (android.util.Log under one tag).
 */
internal object PlayerLogging {
    private const val TAG = "BitmovinPlayer"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
