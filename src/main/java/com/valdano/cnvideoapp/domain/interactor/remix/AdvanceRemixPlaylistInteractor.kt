/*
 * Moves the playback queue forward one step and returns the playlist state read after that move.
 * Any exception from either call, except cancellation, becomes a failed Result instead of being
 * thrown.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import app.show.api.PlaybackQueue as RemixNfyPlaylistRepository
import app.model.RemixPlaylistVideos
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class AdvanceRemixPlaylistInteractor(override val di: DI) : DIAware {
    /**
     * Kodein resolves this lazily from the container on first access, not when the interactor is
     * built.
     */
    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()

    suspend fun execute(): Result<RemixPlaylistVideos> {
        return try {
            remixNfyPlaylistRepository.next()
            // Read only after next() returns, so the result reflects the advanced position.
            val remixPlaylist = remixNfyPlaylistRepository.getCurrent()
            Result.success(remixPlaylist)
        } catch (ex: CancellationException) {
            // Coroutine cancellation must propagate instead of becoming a failure result
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }

}
