/*
 * Hands a chosen start video to the playback queue to be injected and played, wrapping any
 * non-cancellation exception as a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import java.util.concurrent.CancellationException
import app.model.Video
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.show.api.PlaybackQueue as RemixNfyPlaylistRepository

class RemixVideoPlaybackUseCase(override val di: DI) : DIAware {
    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()

    suspend fun execute(startVideo: Video): Result<Unit> {
        return try {
            remixNfyPlaylistRepository.injectAndPlayVideo(startVideo)
            // Success carries no data; it only tells callers the call finished without throwing.
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Exception) {
            Result.failure(t)
        }
    }
}
