/*
 * Runs the auth key load and reports its outcome as a Result instead of an exception.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.AuthKeyProvider
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The coroutine form of [AuthKeyInitialize]: loads the API auth key.
 */
class AuthKeyInteractor(override val di: DI) : DIAware {

    private val authKeyRepository: AuthKeyProvider by instance()

    suspend fun execute(): Result<Unit> {
        return try {
            authKeyRepository.initAuthKey()
            Result.success(Unit)
        } catch (cause: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops. This clause must come
            // before the Exception one, which would otherwise catch it.
            throw cause
        } catch (cause: Exception) {
            Result.failure(cause)
        }
    }
}
