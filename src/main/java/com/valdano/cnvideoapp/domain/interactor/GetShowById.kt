/*
 * Loads one show by id as a Single from the injected shows repository. The suspend entry point
 * does not use that repository: each call builds a new separate interactor on the same di and
 * passes it the id.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetShowById(override val di: DI) : UseCase<Show, String>(di), DIAware {
    private val showsRepository: ShowsRepository by instance()

    /** The coroutine form, as the deep-link navigator calls it. */
    suspend fun execute(showId: String) = GetShowByIdInteractor(di).execute(showId)

    override fun buildUseCaseSingle(seriesId: String): Single<Show> {
        return showsRepository.getShowById(seriesId)
    }
}
