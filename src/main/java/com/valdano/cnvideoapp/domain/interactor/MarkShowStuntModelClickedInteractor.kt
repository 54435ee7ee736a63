/*
 * Forwards a stunt-model click, with its url and origin, to the show service and wraps the outcome
 * in a Result.
 */
package com.valdano.cnvideoapp.domain.interactor

// Written from its callers (RemixViewModel, app/di2/DomainModule): the coroutine form of MarkShowModelClicked.
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MarkShowStuntModelClickedInteractor(override val di: DI) : DIAware {

    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(url: String, origin: String): Result<Unit> {
        return try {
            showsRepository.markShowStuntModelClicked(url, origin)
            Result.success(Unit)
        } catch (throwable: CancellationException) {
            // Cancellation passes through untouched, and every other Exception becomes
            // Result.failure for the caller to inspect.
            throw throwable
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
