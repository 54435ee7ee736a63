/*
 * Loads the liked shows through the show service from the DI container and wraps the list in
 * Result.success, or any exception other than cancellation in Result.failure.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.Show
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetLikedShowsInteractor(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance<ShowsRepository>()

    suspend fun execute(): Result<List<Show>> {

        return try {
            Result.success(showsRepository.getLikedShows())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
