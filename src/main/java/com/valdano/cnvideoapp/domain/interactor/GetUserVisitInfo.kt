/*
 * Supplies visit information by passing the repository's getVisitInfo Single straight through,
 * with no mapping or parameters; the repository is resolved from di on first use.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.VisitInfomation
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetUserVisitInfo(override val di: DI) : UseCase<VisitInfomation, Unit>(di), DIAware {

    private val userRepository by instance<UserRepository>()

    override fun buildUseCaseSingle(params: Unit): Single<VisitInfomation> {
        return userRepository.getVisitInfo()
    }
}
