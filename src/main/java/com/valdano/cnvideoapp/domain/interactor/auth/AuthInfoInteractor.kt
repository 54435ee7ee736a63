/*
 * Reads the current auth info from the injected AuthManager without suspending and passes its
 * nullable result through unchanged.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import app.session.AuthProvider as AuthManager
import app.model.AuthInfo
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class AuthInfoInteractor(override val di: DI) : DIAware {
    /**
     * Kodein resolves this lazily, on first access.
     */
    private val authManager: AuthManager by instance()

    fun execute(): AuthInfo? = authManager.getAuthInfo()
}
