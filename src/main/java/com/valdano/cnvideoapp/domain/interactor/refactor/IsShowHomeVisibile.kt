/*
 * Passes the repository's home-visibility check through as a use case that takes no input and
 * emits one Boolean.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class IsShowHomeVisibile(override val di: DI) : UseCase<Boolean, Unit>(di), DIAware {

    private val showsRepository: ShowsRepository by instance()
    /**
     * Returns the repository's Single unchanged.
     */
    override fun buildUseCaseSingle(params: Unit): Single<Boolean> = showsRepository.isShowHomeVisible()

}
