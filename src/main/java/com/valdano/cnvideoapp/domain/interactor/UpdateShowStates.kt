package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.repository.PosterRecommendedRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Updates the [ShowState]s in the datastore.
 * Marks the recommended repository as dirty and clears the stored shows before saving the new states.
 */

class UpdateShowStates(override val di: DI) : UseCase<Any, List<ShowState>>(di) {
    private val showsRepository: ShowsRepository by instance()
    private val recommendedRepo: PosterRecommendedRepository by instance()

    override fun buildUseCaseCompletable(params: List<ShowState>): Completable {
        // These two calls run as soon as the Completable is built, on the calling thread. Only the
        // save below waits for subscription and its scheduler.
        recommendedRepo.setIsDirty()
        //this is not optimized
        showsRepository.clearShows()
        return showsRepository.setShowStates(params)
    }
}
