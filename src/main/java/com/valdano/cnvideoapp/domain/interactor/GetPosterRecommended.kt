/*
 * Use case that returns the recommended poster as a Single, delegating entirely to
 * PosterRecommendedRepository.get with no parameters or transformation.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.PosterRecommended
import com.valdano.cnvideoapp.domain.repository.PosterRecommendedRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetPosterRecommended(override val di: DI) : UseCase<PosterRecommended, Unit>(di), DIAware {

    private val posterRecommendedRepo: PosterRecommendedRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<PosterRecommended> {
        // Any failure or empty result from the repository reaches subscribers as it is, because
        // nothing here maps or retries.
        return posterRecommendedRepo.get()
    }
}
