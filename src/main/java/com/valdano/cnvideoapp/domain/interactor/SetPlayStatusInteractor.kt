/*
 * Saves the given StateBasedPlay status to the injected user store and reports the outcome as a
 * Result instead of throwing.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.StateBasedPlay
import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetPlayStatusInteractor(override val di: DI): DIAware {

    private val userRepository: UserRepository by instance()

    suspend fun execute(stateBasedPlay: StateBasedPlay): Result<Unit> {
        return try {
            userRepository.setStateBasedPlayStatus(stateBasedPlay)
            Result.success(Unit)
        } catch (throwable: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops; the Exception branch below
            // would otherwise swallow it.
            throw throwable
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

}
