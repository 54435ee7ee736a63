/*
 * Checks authentication through the injected AuthManager in a suspending call and wraps the
 * outcome in a Result, so ordinary errors become failures.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import app.session.AuthProvider as AuthManager
import java.util.concurrent.CancellationException
import app.model.AuthInfo
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class IsAuthenticatedInteractor(override val di: DI) : DIAware {
    private val authManager: AuthManager by instance()

    suspend fun execute(): Result<AuthInfo?> {
        return try {
            // A success can still hold null, so callers must check the value as well as success.
            Result.success(authManager.isAuthenticated())
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation stops the caller instead of being reported
            // as a failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
