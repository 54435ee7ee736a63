/*
 * Fetches the current video from the injected PlaybackController as a Result, turning thrown
 * exceptions into failures except cancellation.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.analytics.PlayingVideo
import app.playback.api.PlaybackController

import java.util.concurrent.CancellationException

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class CurrentVideoInteractor(
    override val di: DI
) : DIAware {

    private val videoPlaylistRepository: PlaybackController by instance()

    suspend fun execute(
        cache: Boolean
    ): Result<PlayingVideo?> = try {
        Result.success(
            videoPlaylistRepository.getCurrentVideo(
                cache
            )
        )
    } catch (cancellation: CancellationException) {
        // Cancellation is an Exception too, so it is rethrown first; otherwise the next catch
        // would swallow it as a failure.
        throw cancellation
    } catch (exception: Exception) {
        Result.failure(exception)
    }
}
