/*
 * Loads the list from getShowsByLiked, then the recommended poster data, and emits both together
 * as one Pair in a Single.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.PosterRecommended
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.PosterRecommendedRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetAllShowsData(override val di: DI) :
    UseCase<Pair<List<Show>, PosterRecommended>, Unit>(di), DIAware {

    private val showsRepository by instance<ShowsRepository>()
    private val posterRecommendedRepo by instance<PosterRecommendedRepository>()

    override fun buildUseCaseSingle(params: Unit): Single<Pair<List<Show>, PosterRecommended>> {
        // flatMap starts the poster request only after the shows arrive, so the two loads run one
        // after the other. An error from either one fails the whole Single, and the shows become
        // the Pair's first element.
        return showsRepository.getShowsByLiked()
            .flatMap { shows -> posterRecommendedRepo.get().map { posterRecommendedData -> shows to posterRecommendedData } }
    }
}
