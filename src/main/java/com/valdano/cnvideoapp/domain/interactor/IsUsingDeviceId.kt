/*
 * Asks the user repository whether the device id is in use and returns its answer as a Single
 * Boolean; the use case takes no input, hence Unit.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class IsUsingDeviceId(override val di: DI) : UseCase<Boolean, Unit>(di), DIAware {

    private val userRepository: UserRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<Boolean> {
        return userRepository.isUsingDeviceId()
    }
}
