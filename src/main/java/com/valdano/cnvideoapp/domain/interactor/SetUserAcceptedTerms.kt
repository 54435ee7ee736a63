/*
 * Marks the user as having accepted the terms, either through a Completable built from the user
 * repository or through a suspend entry point.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetUserAcceptedTerms(override val di: DI) : UseCase<User, Unit>(di), DIAware {

    private val userRepository: UserRepository by instance()

    /** The coroutine form, as the phone start calls it. */
    suspend fun execute() = AcceptTermsInteractor(di).execute()

    /**
     * Unlike execute(), which builds a fresh AcceptTermsInteractor from di on each call, this path
     * goes through userRepository and ignores params.
     */
    override fun buildUseCaseCompletable(params: Unit): Completable {
        return userRepository.setUserAcceptedTerms()
    }
}
