package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The signed-in user's Aspen ids (user id and MVPD id) from the [AuthManager]; the TV player sends
 * them with its analytics.
 */
class GetAspenInfo(override val di: DI) : UseCase<AuthManager.AspenInfo, Unit>(di), DIAware {

    private val authManager: AuthManager by instance()

    override fun buildUseCaseSingle(params: Unit): Single<AuthManager.AspenInfo> = authManager.getAspenInfo()
}
