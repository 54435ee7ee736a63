package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * This UseCase retrieves a [Provider] from the [AuthManager] based on the user's TVE authentication status.
 *
 * For users authenticated according to [AuthManager.isAuthenticated], the selected provider
 * of that AuthInfo is returned.
 *
 * If a user is unauthenticated, a placeholder provider with mvpd id "-1"
 * is returned together with `false`.
 */
class GetSelectedProvider(override val di: DI) : UseCase<Pair<Boolean, Provider>, Unit>(di),
    DIAware {

    private val authManager: AuthManager by instance()

    override fun buildUseCaseSingle(params: Unit): Single<Pair<Boolean, Provider>> {
        // The provider lookup sits inside flatMap, so it runs only after the status check succeeds
        // and only when it reports authenticated. An error from either Single fails the whole
        // result.
        return authManager
            .isAuthenticated()
            .flatMap { result ->
                if(!result.isAuthenticated) {
                    Single.just(Pair(false, Provider(mvpdUrl = "", mvpdId = "-1", displayName = "")))
                } else {
                    Single.just(Pair(true, result.provider ?: Provider(mvpdUrl = "", mvpdId = "-1", displayName = "")))
                }
            }
    }
}
