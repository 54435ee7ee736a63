/*
 * Forwards an auth change and a position to the playback controller from di, and returns the
 * TvPlaylistVideos it gives back as a Result, so callers branch on success or failure instead of
 * catching.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController as VideoPlaylistRepository
import java.util.concurrent.CancellationException
import app.analytics.TvPlaylistVideos
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class AuthChangedInteractor(override val di: DI) : DIAware {
    /**
     * Resolved lazily from di on first read, which happens inside the try block in execute.
     */
    private val videoPlaylistRepository: VideoPlaylistRepository by instance<VideoPlaylistRepository>()

    suspend fun execute(position: Long): Result<TvPlaylistVideos> {
        return try {
            val playingVideoPosition = videoPlaylistRepository.authChanged(position)
            Result.success(playingVideoPosition)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
}
