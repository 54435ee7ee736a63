/*
 * Starts playback of a show from a chosen video, then returns the controller's current item as a
 * Result; any exception other than cancellation becomes a failure.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController as VideoPlaylistRepository
import java.util.concurrent.CancellationException
import app.analytics.TvPlaylistVideos as Video
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PlayVideoInteractor(override val di: DI) : DIAware {
    private val videoPlaylistRepository: VideoPlaylistRepository by instance()

    suspend fun execute(startFromVideoId: Int, showId: Int): Result<Video> =
        try {
            // The current video is read after play() returns, so it reflects the item play()
            // settled on.
            videoPlaylistRepository.play(startFromVideoId, showId)
            Result.success(videoPlaylistRepository.getCurrent())
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            Result.failure(ex)
        }
}
