package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.entities.AuthTokenResult
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvCheckAuthStatus(override val di: DI) :
    UseCase<Pair<AuthTokenResult, Provider>, Unit>(di), DIAware {

    private val authManager: AuthManager by instance()

    /**
     * There is no authentication gate here, unlike GetSelectedProvider. The manager's token result
     * and provider pair pass through unchanged.
     */
    override fun buildUseCaseSingle(params: Unit): Single<Pair<AuthTokenResult, Provider>> {
        return authManager.checkAuthStatus()
    }
}
