/*
 * Reports whether notifications are enabled for one show, wrapping the store's answer or any
 * thrown Exception in a Result so callers never need try/catch around it.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.NotificationStatusStore as NotificationsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetNotificationStatusInteractor(
        override val di: DI
) : DIAware {

    /**
     * Resolved lazily from di by type, so the lookup first runs inside execute's try block.
     */
    private val notificationRepository: NotificationsRepository by instance()

    suspend fun execute(showId: String): Result<Boolean> {
        return try {
            val response = Result.success(notificationRepository.getShowNotificationStatus(showId))
            response
        } catch (cause: CancellationException) {
            // Cancellation is passed on instead of being wrapped as a failure
            throw cause
        } catch (cause: Exception) {
            val response: Result<Boolean> = Result.failure(cause)
            response
        }
    }
}
