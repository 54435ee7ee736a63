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
     * There is no authentication gate here, unlike GetSelectedProvider: the manager's current
     * authentication, as a token result, and its provider (mvpd id "-1" when there is none).
     */
    override fun buildUseCaseSingle(params: Unit): Single<Pair<AuthTokenResult, Provider>> {
        return authManager.isAuthenticated().map {
            Pair(AuthTokenResult(it.isAuthenticated, it.provider?.mvpdId, it.adobeHashId.orEmpty()),
                it.provider ?: Provider(mvpdUrl = "", mvpdId = "-1", displayName = ""))
        }
    }
}
