/*
 * Use case that records an intro video as watched through the user repository, completing without
 * a value.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MarkIntroVideoAsWatched(override val di: DI) : UseCase<Unit, Pair<String, String>>(di), DIAware {

    private val userRepository: UserRepository by instance()

    /**
     * The pair's first and second strings go to the repository as its two arguments, in that
     * order.
     */
    override fun buildUseCaseCompletable(params: Pair<String, String>): Completable {
        return userRepository.markIntroVideoAsWatched(params.first, params.second)
    }
}
