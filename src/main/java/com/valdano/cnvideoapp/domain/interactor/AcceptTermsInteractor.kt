/*
 * Marks the terms as accepted through the injected user store, returning success or the caught
 * exception as a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class AcceptTermsInteractor(override val di: DI): DIAware {

    private val userRepository: UserRepository by instance()

    suspend fun execute(): Result<Unit> {
        return try {
            userRepository.setUserAcceptedTerms()
            Result.success(Unit)
        } catch (throwable: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; this branch must stay before
            // the Exception one.
            throw throwable
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

}
