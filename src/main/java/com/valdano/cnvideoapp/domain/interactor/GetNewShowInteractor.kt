/*
 * Requests the new show from the injected show service, turning a normal return into
 * Result.success and any thrown exception except coroutine cancellation into Result.failure for
 * the caller to inspect.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import app.model.Show
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetNewShowInteractor(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance<ShowsRepository>()

    suspend fun execute(): Result<Show> {

        return try {
            Result.success(showsRepository.getNewShow())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
