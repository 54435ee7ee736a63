/*
 * Bridges Cast SDK load results into player events and checks whether the device's queue already
 * matches what is about to be loaded. The internal entry points hand off to private helpers.
 * loadQueue wraps the device's MediaQueue in a controller from the component factory and asks the
 * queue builder to compare itself against it. reportLoadResult and reportLoadError turn a channel
 * result or a media error into an Info or Warning event. Nothing here holds state; each call works
 * only on its arguments.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.util.PlayerComponentFactory
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Status

internal fun EventEmitter.reportLoadResult(mediaResult: RemoteMediaClient.MediaChannelResult) =
    emitLoadResult(mediaResult)

/**
 * CastMediaLoader calls this unless an explicit load is forced, and a true result makes it skip
 * sending a load request.
 */
internal suspend fun RemoteMediaClient.loadQueue(
    castQueueBuilder: CastQueueBuilder,
    dependencyCreator: PlayerComponentFactory,
    scopeProvider: ScopeProvider,
): Boolean = loadOnQueue(castQueueBuilder, dependencyCreator, scopeProvider)

/**
 * Returns `true` when the media queue of the cast device already
 * matches the staged media sources, so no explicit load request
 * is needed.
 */
private suspend fun RemoteMediaClient.loadOnQueue(
    castQueueBuilder: CastQueueBuilder,
    dependencyCreator: PlayerComponentFactory,
    scopeProvider: ScopeProvider,
): Boolean {
    // A new controller is created on every call, over the client's current MediaQueue and tied to
    // a scope from scopeProvider.
    val queueSources = createQueueSource(
        queue = getMediaQueue(),
        dependencyCreator = dependencyCreator,
        scopeProvider = scopeProvider,
    )

    // The result is exactly what matchesSources reports for that controller.
    return castQueueBuilder.matchesSources(queueSources)
}

private fun createQueueSource(
    queue: MediaQueue,
    dependencyCreator: PlayerComponentFactory,
    scopeProvider: ScopeProvider,
): CastSourceQueue {
    return dependencyCreator.createMediaQueueController(queue, scopeProvider)
}

internal fun EventEmitter.reportLoadError(
    mediaError: MediaError,
    status: Status,
) = emitLoadError(mediaError, status)

private fun EventEmitter.emitLoadResult(mediaResult: RemoteMediaClient.MediaChannelResult) {
    // Every result reaches this Info event with its raw status, success codes included, so an Info
    // here does not imply a failure.
    emit(PlayerEvent.Info("Loading the stream on the connected cast-compatible device resulted in cast status ${mediaResult.status}. See https://developers.google.com/android/reference/com/google/android/gms/cast/CastStatusCodes for details. "))
}

private fun EventEmitter.emitLoadError(mediaError: MediaError, status: Status) {
    // The warning carries the cast status next to the media error's reason, type and detailed
    // code, and trimIndent strips the shared leading indentation of the text block.
    emit(
        PlayerEvent.Warning(
            code = PlayerWarningCode.RemotePlaybackFailed,
            message = """
        A media error occurred when loading the stream on the connected cast-compatible device:
        Cast Status: $status
        Reason: ${mediaError.reason}
        Type: ${mediaError.type}
        Detailed error code: ${mediaError.detailedErrorCode}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent(),
        ),
    )
}
