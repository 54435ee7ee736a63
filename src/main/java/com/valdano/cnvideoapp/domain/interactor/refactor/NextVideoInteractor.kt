/*
 * Asks the injected show service for the next video and returns it in a Result, turning ordinary
 * exceptions into failure values while cancellation still propagates.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.show.api.ShowService as ShowsRepository
import app.model.Video
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class NextVideoInteractor (override val di: DI): DIAware {

    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(): Result<Video?> {
        return try {
            // A null from the service stays a success holding null, which callers must tell apart
            // from a failure.
            Result.success(
                showsRepository.getNextVideo()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
