/*
 * Performs the same AuthManager.logout call as Logout but reports the outcome as a Boolean.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import kotlin.Unit
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvLogout(override val di: DI) : UseCase<Boolean, Unit>(di), DIAware {
    private val authManager: AuthManager by instance()

    override fun buildUseCaseSingle(params: Unit): Single<Boolean> =
            authManager.logout().toSingle { true }
}
