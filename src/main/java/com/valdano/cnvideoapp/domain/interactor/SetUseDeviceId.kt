/*
 * Records whether the device id is to be used by forwarding a Boolean flag to the user repository.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetUseDeviceId(override val di: DI) : UseCase<Unit, Boolean>(di), DIAware {

    private val userRepository: UserRepository by instance()

    override fun buildUseCaseCompletable(params: Boolean): Completable {
        // True and false go through the same call, with no branching here.
        return userRepository.setUseDeviceId(params)
    }
}
