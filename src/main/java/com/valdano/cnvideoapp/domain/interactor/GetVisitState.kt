/*
 * Derives the user's visit state from the user's show states by combining both repositories.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetVisitState(override val di: DI) : UseCase<User.VisitState, Unit>(di), DIAware {

    private val userRepository by instance<UserRepository>()

    private val showsRepository by instance<ShowsRepository>()

    override fun buildUseCaseSingle(params: Unit): Single<User.VisitState> {
        // flatMap runs getVisitState only after the show states arrive, and an error there skips
        // it. An empty list gives hasLiked false, as does a list with no LIKED entry.
        return showsRepository.getShowStates().flatMap { list ->
            val hasLiked = list.any { it.status == ShowState.Status.LIKED }
            userRepository.getVisitState(hasLiked)
        }
    }

}
