/*
 * Fetches the shows offered for mixlist editing and wraps the outcome in a Result, so callers get
 * a failed fetch as a value instead of an exception.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.Show
import app.show.api.ShowService
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class EditMixlistShowsUseCase(override val di: DI): DIAware {
    private val showsRepository: ShowService by instance()

    suspend fun execute() : Result<List<Show>> {
        return try {
            Result.success(showsRepository.getEditMixlistShows())
        } catch(e: Exception) {
            // Coroutine cancellation must propagate instead of becoming a failed result
            if(e is CancellationException) throw e
            // Any other Exception is returned as a failure that carries it.
            Result.failure(e)
        }
    }
}
