/*
 * Passes the caller's StuntAdData straight to the user repository's setViewableAdForShow and
 * returns that Completable, so completion or error comes from the repository; no result value is
 * produced.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.StuntAdData
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MarkAdViewedForShow(override val di: DI) : UseCase<Unit, StuntAdData>(di), DIAware {

    private val userRepository: UserRepository by instance()

    override fun buildUseCaseCompletable(params: StuntAdData): Completable {
        return userRepository.setViewableAdForShow(params)
    }
}
