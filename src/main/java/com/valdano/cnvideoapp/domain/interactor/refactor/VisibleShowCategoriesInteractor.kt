/*
 * Loads the visible show categories as tiles from the injected show service for the given
 * arguments and returns them in a Result, converting ordinary exceptions into failures.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.model.Tile
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class VisibleShowCategoriesInteractor (override val di: DI): DIAware {

    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(
        rsName: String,
        mvpd: String?
    ): Result<List<Tile>> {
        return try {
            // Both arguments go to the service unchanged, including a null mvpd.
            Result.success(
                showsRepository.getVisibleShowCategories(rsName, mvpd)
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a failed lookup.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
