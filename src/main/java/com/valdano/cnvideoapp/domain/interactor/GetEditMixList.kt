/*
 * Loads the edit-mixlist shows together with the show states and emits both lists as one Pair, so
 * a caller gets matching data in a single result.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetEditMixList(override val di: DI) : UseCase<Pair<List<Show>, List<ShowState>>, Unit>(di), DIAware {

    private val userRepository: UserRepository by instance()
    private val showsRepository: ShowsRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<Pair<List<Show>, List<ShowState>>> {
        // zipWith subscribes to both Singles and emits only after each one succeeds. If either one
        // errors, the combined Single errors and no Pair is emitted.
        return showsRepository.getEditMixlistShows()
                .zipWith(showsRepository.getShowStates(), BiFunction(::combine))
    }


    private fun combine(shows: List<Show>, showStates: List<ShowState>) = Pair(shows, showStates)

}
