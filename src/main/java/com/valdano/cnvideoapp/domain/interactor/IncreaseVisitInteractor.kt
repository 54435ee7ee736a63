/*
 * Records a visit increase in the injected user store; exceptions other than cancellation come
 * back as a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class IncreaseVisitInteractor(override val di: DI): DIAware {

    /**
     * Resolved lazily on first use, so a missing binding throws inside the try and yields a failed
     * Result.
     */
    private val userRepository: UserRepository by instance()

    suspend fun execute(): Result<Unit> {
        return try {
            userRepository.setVisitIncrease()
            Result.success(Unit)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

}
