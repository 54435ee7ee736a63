/*
 * Records a visit increase through the user repository; the use case takes no input.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetUserVisitIncrease(override val di: DI) : UseCase<Unit, Unit>(di), DIAware {

    private val userRepository: UserRepository by instance()

    override fun buildUseCaseCompletable(params: Unit): Completable {
        // The Unit parameter is ignored, and the repository's Completable is returned as is.
        return userRepository.setVisitIncrease()
    }
}
