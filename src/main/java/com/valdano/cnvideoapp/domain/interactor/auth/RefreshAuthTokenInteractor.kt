/*
 * Requests a new auth token from the injected AuthManager.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import app.model.AuthInfo
import app.session.AuthProvider as AuthManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class RefreshAuthTokenInteractor(override val di: DI) : DIAware {
    private val authManager: AuthManager by instance()

    /**
     * There is no try/catch here: the Result comes straight from getNewAuthToken, so anything it
     * throws reaches the caller.
     */
    suspend fun execute(): Result<AuthInfo> = authManager.getNewAuthToken()
}
