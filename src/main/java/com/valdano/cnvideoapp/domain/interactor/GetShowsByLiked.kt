/*
 * Fetches the list of liked shows as a Single from the injected shows repository. It takes no
 * input, so callers pass Unit.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetShowsByLiked(override val di: DI) : UseCase<List<Show>, Unit>(di), DIAware {
    private val showsRepository: ShowsRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<List<Show>> {
        return showsRepository.getShowsByLiked()
    }

}
