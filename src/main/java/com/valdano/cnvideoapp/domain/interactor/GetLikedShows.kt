/*
 * Gives the user's liked shows in two forms: a Single from the shows repository for the UseCase
 * base class, and a suspend call that delegates elsewhere.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetLikedShows(override val di: DI) : UseCase<List<Show>, Unit>(di), DIAware {
    private val showsRepository by instance<ShowsRepository>()

    /** The coroutine form, as the analytics engine calls it. */
    suspend fun execute() = GetLikedShowsInteractor(di).execute()

    override fun buildUseCaseSingle(params: Unit) = showsRepository.getLikedShows()
}
