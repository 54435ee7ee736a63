/*
 * Use case that marks the video named by the given string as watched through the user repository,
 * reporting only completion or error.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MarkVideoAsWatched(override val di: DI) : UseCase<Unit, String>(di), DIAware {

    private val userRepository: UserRepository by instance()

    override fun buildUseCaseCompletable(params: String): Completable {
        return userRepository.markVideoAsWatched(params)
    }
}
