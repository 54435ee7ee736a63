/*
 * Looks up one show by its id through the injected show service; the show, or the exception thrown
 * while getting it, comes back wrapped in a Result, while coroutine cancellation is rethrown.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import app.model.Show
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetShowByIdInteractor(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance<ShowsRepository>()

    suspend fun execute(showId: String): Result<Show> {

        return try {
            Result.success(showsRepository.getShowById(showId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
