/*
 * Forwards the notification and like flags to the injected show service and returns the tile list
 * it produces, wrapped in a Result.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import app.model.Tile
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException

class SetNotificationLikeStateUseCase(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance()

    /**
     * Either flag may be null; both are passed on unchanged, and any exception other than
     * cancellation is returned as a failure.
     */
    suspend fun execute(notification: Boolean?, like: Boolean?): Result<List<Tile>> {
        return try {
            Result.success(
                showsRepository.setNotifcationLikeState(notification, like)
            )
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
