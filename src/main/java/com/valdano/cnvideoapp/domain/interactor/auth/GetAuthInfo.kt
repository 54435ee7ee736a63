/*
 * Reads the current AuthInfo synchronously from the AuthManager resolved out of the Kodein
 * container, with no Rx wrapping.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.manager.AuthManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetAuthInfo(override val di: DI) : DIAware {
    private val authManager: AuthManager by instance()

    fun execute(): AuthInfo = authManager.getAuthInfo()
}
