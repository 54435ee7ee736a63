/*
 * Asks the playback controller which of the given home headers holds the playing video, and wraps
 * the answer in a Result: ordinary exceptions become failures and cancellation is rethrown.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController as VideoPlaylistRepository
import java.util.concurrent.CancellationException
import app.analytics.HomeHeader
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PlayingVideoHeaderIndexInteractor(override val di: DI) : DIAware {
    private val videoPlaylistRepository: VideoPlaylistRepository by instance<VideoPlaylistRepository>()

    /**
     * A successful Result can still hold null, which is distinct from a failure, so callers handle
     * both.
     */
    suspend fun execute(headers: List<HomeHeader>): Result<Int?> {
        return try {
            val playingVideoPosition = videoPlaylistRepository.getPlayingVideoHeaderIndex(headers)
            Result.success(playingVideoPosition)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
}
