/*
 * Stores a VisitInfomation entity through the user repository and returns the repository's
 * Completable unchanged.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.VisitInfomation
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetUserVisitInfo(override val di: DI) : UseCase<Unit, VisitInfomation>(di), DIAware {

    private val userRepository: UserRepository by instance()

    override fun buildUseCaseCompletable(params: VisitInfomation): Completable {
        // The whole entity is forwarded as one value, and no field is checked here.
        return userRepository.setVisitInfo(params)
    }
}
