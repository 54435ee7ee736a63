/*
 * Logs out through the injected AuthManager and wraps the outcome in a Result; a success always
 * carries true.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import app.session.AuthProvider as AuthManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.concurrent.CancellationException

class LogoutInteractor2(override val di: DI) : DIAware {
    private val authManager: AuthManager by instance()

    suspend fun execute(): Result<Boolean> {
        return try {
            authManager.logout()
            Result.success(true)
        } catch (ce: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so the calling coroutine still stops.
            throw ce
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
