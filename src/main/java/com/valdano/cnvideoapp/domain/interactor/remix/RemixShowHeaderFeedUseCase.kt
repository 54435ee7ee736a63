/*
 * Returns the show header feed, optionally clearing it first so the read that follows starts from
 * a reset feed; any exception other than cancellation is wrapped as a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.show.api.ShowHeaderRepository as RemixShowHeaderRepository

class RemixShowHeaderFeedUseCase(override val di: DI) : DIAware {
    private val remixShowHeaderRepository: RemixShowHeaderRepository by instance()

    suspend fun execute(clearFeed: Boolean): Result<List<Any>> {
        return try {
            if (clearFeed) {
                remixShowHeaderRepository.clearShowHeaderFeed()
            }
            Result.success(remixShowHeaderRepository.getShowHeaderFeed())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a failure.
            throw e
        } catch (t: Exception) {
            Result.failure(t)
        }
    }
}
