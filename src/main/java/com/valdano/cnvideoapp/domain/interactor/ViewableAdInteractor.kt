/*
 * Saves the given stunt ad data in the user store as the viewable ad for a show, and reports
 * either completion or the caught exception as a Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.StuntAdData
import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class ViewableAdInteractor(override val di: DI) : DIAware {

    private val userRepository: UserRepository by instance()

    suspend fun execute(stuntAdData: StuntAdData): Result<Unit> = try {
        userRepository.setViewableAdForShow(stuntAdData)
        Result.success(Unit)
    }catch (e:CancellationException){
        throw e
    }catch (e:Exception){
        Result.failure(e)
    }
}
