/*
 * Asks the injected show service whether the show home is visible, and returns either the answer
 * or any thrown exception wrapped in a Result.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException

class IsShowHomeVisibleUseCase(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(): Result<Boolean> {
        return try {
            Result.success(
                showsRepository.isShowHomeVisible()
            )
        } catch (exception: CancellationException) {
            // Rethrown rather than wrapped, so coroutine cancellation still reaches the caller.
            throw exception
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
