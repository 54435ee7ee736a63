/*
 * Passes the given show to the injected show service as the current show, and reports completion
 * or the thrown exception as a Result of Unit.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.model.Show
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException

class SetCurrentShowUseCase(override val di: DI) : DIAware {
    /**
     * The Kodein delegate looks this up from di on first access, not at construction.
     */
    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(video: Show): Result<Unit> {
        return try {
            showsRepository.setCurrentShow(video)
            Result.success(Unit)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
