/*
 * Fetches a registration code string from AuthManager.getRegCode as a parameterless UseCase,
 * passing the manager's Single through unchanged.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import kotlin.Unit
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvGetRegCode(override val di: DI) : UseCase<String, Unit>(di), DIAware {
    /**
     * Resolved lazily from di on first access, not at construction.
     */
    private val authManager: AuthManager by instance()

    override fun buildUseCaseSingle(params: Unit): Single<String> =
            authManager.getRegCode()
}
