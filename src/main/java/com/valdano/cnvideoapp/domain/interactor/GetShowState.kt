/*
 * Fetches the state of one show by id as a Single taken straight from the injected shows
 * repository, with no further mapping.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetShowState(override val di: DI) : UseCase<ShowState, String>(di), DIAware {
    /**
     * Kodein resolves this lazily from di.
     */
    private val showsRepository: ShowsRepository by instance()

    override fun buildUseCaseSingle(id: String): Single<ShowState> {
        return showsRepository.getShowState(id)
    }

}
