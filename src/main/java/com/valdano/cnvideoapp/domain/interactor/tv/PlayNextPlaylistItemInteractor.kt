/*
 * Advances the playback controller to its next item and returns whatever it reports as current,
 * wrapped in a Result.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController as VideoPlaylistRepository
import java.util.concurrent.CancellationException
import app.analytics.TvPlaylistVideos as Video
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PlayNextPlaylistItemInteractor(override val di: DI) : DIAware {
    private val playlistRepository: VideoPlaylistRepository by instance()

    suspend fun execute(): Result<Video> =
        try {
            // This must run before getCurrent(), so the returned video is the one just reached; if
            // it throws, getCurrent() is skipped.
            playlistRepository.next()
            Result.success(playlistRepository.getCurrent())
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            Result.failure(ex)
        }
}
