/*
 * Asks the injected PlaybackController for the next video and returns it as a Result, whose
 * success value may be null.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.analytics.PlayingVideo
import app.playback.api.PlaybackController

import java.util.concurrent.CancellationException

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class NextVideoInteractor(
    override val di: DI
) : DIAware {

    private val videoPlaylistRepository: PlaybackController by instance()

    suspend fun execute(): Result<PlayingVideo?> = try {
        Result.success(videoPlaylistRepository.getNextVideo())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (exception: Exception) {
        // Exceptions other than cancellation end here as a failure, which the caller must check.
        Result.failure(exception)
    }
}
