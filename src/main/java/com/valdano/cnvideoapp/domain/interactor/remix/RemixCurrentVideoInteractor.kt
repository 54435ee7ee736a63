/*
 * Reads the playback queue's current video and wraps it in a Result; a null video is still a
 * success, not a failure.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import app.model.Video
import app.show.api.PlaybackQueue as RemixNfyPlaylistRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class RemixCurrentVideoInteractor(override val di: DI) : DIAware {

    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()

    suspend fun execute(): Result<Video?> {
        return try {
            Result.success(remixNfyPlaylistRepository.getCurrentVideo())
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops instead of seeing a
            // failure.
            throw cancelled
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
}
