/*
 * Stores a StateBasedPlay value through the user repository, with the whole entity taken as the
 * use case's parameter.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.StateBasedPlay
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetStateBasedPlay(override val di: DI) : UseCase<Unit, StateBasedPlay>(di), DIAware {

    private val userRepository: UserRepository by instance()

    override fun buildUseCaseCompletable(params: StateBasedPlay): Completable {
        // The repository's Completable is returned unchanged, so its completion and errors reach
        // the caller directly.
        return userRepository.setStateBasedPlayStatus(params)
    }
}
