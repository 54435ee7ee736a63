/*
 * Logs out through the injected AuthManager and turns any exception other than cancellation into a
 * failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import app.session.AuthProvider as AuthManager
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class LogoutInteractor(override val di: DI) : DIAware {
    private val authManager: AuthManager by instance()

    suspend fun execute(): Result<String> {
        return try {
            authManager.logout()
            // The empty string carries no data; success itself is the signal.
            Result.success("")
        } catch (e: CancellationException) {
            // Rethrown so that cancellation propagates instead of showing up as a logout failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
