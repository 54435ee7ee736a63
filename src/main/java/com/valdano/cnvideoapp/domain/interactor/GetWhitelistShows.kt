/*
 * Fetches the whitelisted shows from the shows repository as a Single list; the Unit parameter
 * means callers pass nothing, and the repository's Single is returned unchanged.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetWhitelistShows(override val di: DI) : UseCase<List<Show>, Unit>(di), DIAware {
    private val showsRepository: ShowsRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<List<Show>> {
        return showsRepository.getWhitelistShows()
    }
}
