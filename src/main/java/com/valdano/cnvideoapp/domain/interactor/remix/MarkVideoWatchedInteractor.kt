/*
 * Records through the injected user store that a single video was watched. It reports success as a
 * Result of Unit and any exception, except cancellation, as a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MarkVideoWatchedInteractor(override val di: DI) : DIAware {
    private val userRepository: UserRepository by instance()

    suspend fun execute(
        videoId: String
    ): Result<Unit> {
        return try {
            userRepository.markVideoAsWatched(
                videoId
            )
            // Reached only if the store call returned without throwing.
            Result.success(Unit)
        } catch (ex: CancellationException) {
            // Coroutine cancellation must propagate instead of becoming a failure result
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }

}
