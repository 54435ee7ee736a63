/*
 * Exposes AuthManager.isAuthenticated as a parameterless UseCase whose Single emits an AuthInfo
 * rather than a Boolean.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import kotlin.Unit
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class IsAuthenticated(override val di: DI) : UseCase<AuthInfo, Unit>(di), DIAware {
    private val authManager: AuthManager by instance()

    /**
     * Returns the manager's Single as is, and params is unused.
     */
    override fun buildUseCaseSingle(params: Unit): Single<AuthInfo> =
            authManager.isAuthenticated()
}
