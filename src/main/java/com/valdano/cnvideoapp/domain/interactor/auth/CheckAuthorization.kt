package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Authorizes playback of protected content for the signed-in user: a fresh token from the
 * [AuthManager] (the TV player asks for it before it plays a video that requires sign-in).
 */
class CheckAuthorization(override val di: DI) : UseCase<AuthInfo, Unit>(di), DIAware {

    private val authManager: AuthManager by instance()

    override fun buildUseCaseSingle(params: Unit): Single<AuthInfo> = authManager.getNewAuthToken()
}
