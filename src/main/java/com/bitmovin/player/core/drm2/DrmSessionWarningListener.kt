/*
 * Turns DRM session manager errors into source warning events, and the first matching branch
 * decides the warning. HTTP response-code failures and expired keys get their own warning codes
 * and return early. Everything else becomes a general DRM warning, whose message carries the
 * internal error code when the error is an ExoPlaybackException. Each call emits exactly one
 * warning.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeysExpiredException
import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.events.SourceEventEmitter3

internal class DrmSessionWarningListener(private val eventEmitter: SourceEventEmitter3) : DrmSessionEventListener {

    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, error: Exception) {
        val message = when (error) {
            is HttpDataSource.InvalidResponseCodeException -> {
                // For a 403 response, the text reads "ResponseCode: 403, ResponseMessage: "
                // followed by the server's message.
                eventEmitter.emit(
                    getDrmRequestFailedEvent(error)
                )
                return
            }

            is KeysExpiredException -> {
                eventEmitter.emit(getDrmKeyExpiredEvent())
                return
            }

            is ExoPlaybackException -> {
                "General DRM Error (internal code ${error.errorCode})"
            }

            else -> {
                "General DRM Error"
            }
        }
        // Only the two general branches reach this point, because the early returns above prevent
        // a second warning from being emitted.
        eventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.DrmGeneral,
                message
            )
        )
    }

    private fun getDrmRequestFailedEvent(error: HttpDataSource.InvalidResponseCodeException) = SourceEvent.Warning(
        SourceWarningCode.DrmRequestFailed,
        "Network Error while getting DRM Licenses. ResponseCode: ${error.responseCode}, ResponseMessage: ${error.responseMessage}"
    )

    private fun getDrmKeyExpiredEvent() = SourceEvent.Warning(
        SourceWarningCode.DrmKeyExpired,
        "DRM Keys expired.",
    )

}
