/*
 * Asks the user store which stunt ad is viewable for a given show, wrapping the ad or any thrown
 * Exception in a Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import app.model.Show
import app.model.StuntAdData
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetViewableAdForShowInteractor(override val di: DI) : DIAware {

    private val userRepository: UserRepository by instance()

    suspend fun execute(show: Show): Result<StuntAdData> {
        return try {
            // The whole Show is passed through unchanged; this class adds no checks of its own.
            val response: StuntAdData = userRepository.getViewableAdForShow(show)
            Result.success(response)
        } catch (cause: CancellationException) {
            // Cancellation is passed on instead of being wrapped as a failure
            throw cause
        } catch (cause: Exception) {
            Result.failure(cause)
        }
    }
}
