/*
 * Asks the playback queue to play the item at a given index and returns the playlist state read
 * afterwards. Any exception from either call, except cancellation, becomes a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import app.show.api.PlaybackQueue as RemixNfyPlaylistRepository
import app.model.RemixPlaylistVideos
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PlayRemixItemInteractor(override val di: DI) : DIAware {
    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()

    suspend fun execute(index: Int): Result<RemixPlaylistVideos> {
        return try {
            // No range check happens here; if play throws for this index, the catch below turns
            // the exception into a failed Result.
            remixNfyPlaylistRepository.play(index)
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
