/*
 * Converts offline error events into the public error type and forwards them to a content manager
 * listener. DrmGeneral and DrmUnsupported become source errors with the matching source code, and
 * every other code stays an offline error event. Message and data are copied unchanged.
 */
package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineErrorEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.events.OfflineEventEmitter

internal object OfflineErrorMapper {

    fun OfflineEvent.Error.toErrorEvent(): ErrorEvent = mapOfflineError(this)

    private fun mapOfflineError(event: OfflineEvent.Error): ErrorEvent {
        return when (event.code) {
            OfflineErrorCode.DrmGeneral -> SourceEvent.Error(
                code = SourceErrorCode.DrmGeneral,
                message = event.message,
                data = event.data,
            )
            OfflineErrorCode.DrmUnsupported -> SourceEvent.Error(
                code = SourceErrorCode.DrmUnsupported,
                message = event.message,
                data = event.data,
            )
            // All other codes keep the offline-specific error type.
            else -> OfflineErrorEvent(
                code = event.code,
                message = event.message,
                data = event.data,
            )
        }
    }

    fun registerErrorListener(
        eventEmitter: OfflineEventEmitter,
        sourceConfig: SourceConfig,
        listener: OfflineContentManagerListener,
    ) {
        // Every offline error emitted from then on is mapped before it reaches the listener,
        // together with the source config given at registration.
        eventEmitter.on(OfflineEvent.Error::class) { errorEvent ->
            listener.onError(sourceConfig, errorEvent.toErrorEvent())
        }
    }
}
