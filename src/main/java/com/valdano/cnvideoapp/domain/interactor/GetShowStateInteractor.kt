/*
 * Fetches one show's current state from the injected show service as a Result, turning any
 * Exception into a failure while letting cancellation propagate.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import app.model.ShowState
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetShowStateInteractor(
    override val di: DI
) : DIAware {

    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(showId: String): Result<ShowState> {
        return try {
            val showState: ShowState = showsRepository.getShowState(showId)
            Result.success(showState)
        } catch (cause: CancellationException) {
            // Cancellation is passed on instead of being wrapped as a failure
            throw cause
        } catch (cause: Exception) {
            // This clause must stay below the cancellation one, because CancellationException is
            // an Exception and would otherwise be absorbed here.
            Result.failure(cause)
        }
    }
}
