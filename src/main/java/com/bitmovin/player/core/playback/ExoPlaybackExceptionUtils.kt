/*
 * Tests a playback exception for a given error code by looking only through its suppressed
 * exceptions, not its own code.
 */
package com.bitmovin.player.core.playback

import androidx.media3.exoplayer.ExoPlaybackException

internal object ExoPlaybackExceptionUtils {
    fun ExoPlaybackException.hasErrorCode(errorCode: Int): Boolean {
        return hasSuppressedErrorCode(
            errorCode = errorCode
        )
    }

    private fun ExoPlaybackException.hasSuppressedErrorCode(errorCode: Int): Boolean {
        // rendererException may only be read on renderer-type errors, hence the type check before
        // adding it to the candidates.
        val candidates = if (type == ExoPlaybackException.TYPE_RENDERER) suppressed + rendererException else suppressed
        return candidates.any {
            it is ExoPlaybackException &&
                it.errorCode == errorCode &&
                it.rendererFormat == rendererFormat
        }
    }
}
