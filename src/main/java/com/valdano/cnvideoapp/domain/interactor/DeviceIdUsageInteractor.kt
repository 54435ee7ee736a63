/*
 * Reports whether the user store is using a device ID, returning the answer as a Result so that
 * ordinary exceptions reach the caller as a failure instead of being thrown.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class DeviceIdUsageInteractor(override val di: DI) : DIAware {

    private val userRepository: UserRepository by instance()

    fun execute():Result<Boolean> = try {
        Result.success(userRepository.isUsingDeviceId())
    }catch (e:CancellationException){
        throw e
    }catch (e:Exception){
        Result.failure(e)
    }
}
