/*
 * Wraps one show header lookup for an id in a Result, so ordinary exceptions become failures while
 * coroutine cancellation still propagates.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import app.show.api.ShowHeaderRepository as RemixShowHeaderRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class RemixShowHeaderInteractor(override val di: DI) : DIAware {
    private val remixShowHeaderRepository: RemixShowHeaderRepository by instance<RemixShowHeaderRepository>()

    suspend fun execute(id: String?): Result<List<*>> {
        return try {
            val showHead = remixShowHeaderRepository.selectShowHead(id)
            Result.success(showHead)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }
}
