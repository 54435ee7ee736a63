/*
 * Saves the useDeviceId setting to the injected user store, returning success or a failed Result
 * that holds any non-cancellation exception.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetUseDeviceIdInteractor(override val di: DI): DIAware {

    private val userRepository: UserRepository by instance()

    suspend fun execute(useDeviceId: Boolean): Result<Unit> {
        return try {
            // True and false both go straight to the store; no check or default is applied here.
            userRepository.setUseDeviceId(useDeviceId)
            Result.success(Unit)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
