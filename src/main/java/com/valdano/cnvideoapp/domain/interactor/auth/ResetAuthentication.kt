/*
 * Wraps the synchronous AuthManager.reset in a Completable UseCase that takes no parameters.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Completable
import kotlin.Unit
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class ResetAuthentication(override val di: DI) : UseCase<Unit, Unit>(di), DIAware {
    private val authManager: AuthManager by instance()

    override fun buildUseCaseCompletable(params: Unit): Completable =
            Completable.fromCallable {
                authManager.reset()
            }
}
