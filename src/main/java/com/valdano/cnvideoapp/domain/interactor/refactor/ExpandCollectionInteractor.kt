/*
 * Asks the injected ShowsRepository to expand the collection with the given id and returns its
 * answer wrapped in a Result instead of throwing.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.show.api.ShowService as ShowsRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.concurrent.CancellationException

class ExpandCollectionInteractor(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(id: Int, degradeGraphic: Boolean) =
        try {
            Result.success(
                showsRepository.expandCollection(id, degradeGraphic)
            )
        } catch (ce: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine is not reported as a failed
            // expansion.
            throw ce
        } catch(e: Exception) {
            Result.failure(e)
        }
}
