/*
 * Initializes the auth key through the injected AuthKeyRepository, offering both an Rx Completable
 * path and a suspend path.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.AuthKeyRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class AuthKeyInitialize(override val di: DI) : UseCase<Unit, Unit>(di), DIAware {

    private val authKeyRepository by instance<AuthKeyRepository>()

    /** The coroutine form, as the phone start calls it. */
    suspend fun execute() = AuthKeyInteractor(di).execute()

    /**
     * The Completable comes straight from the repository, while the suspend execute above goes
     * through AuthKeyInteractor.
     */
    override fun buildUseCaseCompletable(params: Unit): Completable {
        return authKeyRepository.initAuthKey()
    }
}
