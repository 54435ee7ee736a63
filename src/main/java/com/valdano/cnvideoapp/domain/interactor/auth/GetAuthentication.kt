package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The TV providers the user can sign in with, from the [AuthManager] (the TV's AuthViewModel
 * loads its provider list with it).
 */
class GetAuthentication(override val di: DI) : UseCase<List<Provider>, Unit>(di), DIAware {

    private val authManager: AuthManager by instance()

    override fun buildUseCaseSingle(params: Unit): Single<List<Provider>> = authManager.getAuthentication()
}
