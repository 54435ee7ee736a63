/*
 * Parameterless use case that emits only the edit-mixlist shows. It uses the same repository call
 * as GetEditMixList but does not pair the shows with their states.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetEditReMixList(override val di: DI) : UseCase<List<Show>, Unit>(di), DIAware {

    private val userRepository: UserRepository by instance()
    private val showsRepository: ShowsRepository by instance()

    /**
     * Any error from the repository reaches the subscriber unchanged.
     */
    override fun buildUseCaseSingle(params: Unit): Single<List<Show>> = showsRepository.getEditMixlistShows()

}
