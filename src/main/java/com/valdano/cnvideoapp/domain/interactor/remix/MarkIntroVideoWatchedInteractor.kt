/*
 * Records through the injected user store that an intro video was watched within a series. Any
 * exception, except cancellation, becomes a failed Result, so callers check the value instead of
 * catching.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MarkIntroVideoWatchedInteractor(override val di: DI) : DIAware {
    private val userRepository: UserRepository by instance()

    suspend fun execute(
        introVideoId: String,
        seriesId: String
    ): Result<Unit> {
        return try {
            // Arguments are positional: intro video id first, then series id.
            userRepository.markIntroVideoAsWatched(
                introVideoId,
                seriesId
            )
            Result.success(Unit)
        } catch (ex: CancellationException) {
            // Coroutine cancellation must propagate instead of becoming a failure result
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }

}
