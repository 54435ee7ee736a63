/*
 * Decides how the player reacts to a playback exception: it asks for a switch to a lower bitrate
 * track only when a renderer error reports a disallowed DRM operation, and ignores everything
 * else.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.PlaybackException
import com.bitmovin.media3.exoplayer.BitmovinExoPlaybackExceptionHandler
import androidx.media3.exoplayer.ExoPlaybackException
import com.bitmovin.media3.exoplayer.ExoPlaybackExceptionResolution
import com.bitmovin.player.core.playback.ExoPlaybackExceptionUtils.hasErrorCode

internal class LowerBitrateExceptionHandler: BitmovinExoPlaybackExceptionHandler {
    override fun getResolution(
        primaryException: ExoPlaybackException,
        secondaryException: ExoPlaybackException?
    ): ExoPlaybackExceptionResolution {
        return when (primaryException.type) {
            ExoPlaybackException.TYPE_RENDERER -> resolveLowerBitrate(
                primaryException = primaryException,
                secondaryException = secondaryException
            )
            else -> ExoPlaybackExceptionResolution.Ignore
        }
    }

    private fun resolveLowerBitrate(
        primaryException: ExoPlaybackException,
        secondaryException: ExoPlaybackException?
    ): ExoPlaybackExceptionResolution {
        // A secondary exception, if present, must also carry the disallowed-operation code among
        // its suppressed exceptions or renderer cause; a missing secondary exception is enough on
        // its own.
        if (
            primaryException.errorCode == PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION &&
            (secondaryException == null || secondaryException.hasErrorCode(PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION))
        ) {
            return ExoPlaybackExceptionResolution.TryLowerBitrateTrack
        }

        return ExoPlaybackExceptionResolution.Ignore
    }
}
