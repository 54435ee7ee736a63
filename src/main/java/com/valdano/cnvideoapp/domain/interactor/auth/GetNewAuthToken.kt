/*
 * Wraps AuthManager.getNewAuthToken as a UseCase with a Unit parameter, so callers receive the
 * fresh AuthInfo as a Single.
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

class GetNewAuthToken(override val di: DI) : UseCase<AuthInfo, Unit>(di), DIAware {
    private val authManager: AuthManager by instance()

    /**
     * The Unit parameter is ignored, and the manager's Single is returned unchanged.
     */
    override fun buildUseCaseSingle(params: Unit): Single<AuthInfo> =
            authManager.getNewAuthToken()
}
