/*
 * Reads the global notification status from the notification store and wraps it in a Result, which
 * is true or false on success and carries the exception on failure.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.NotificationStatusStore
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GlobalNotificationStatusUseCase(override val di: DI): DIAware {
    private val notificationsRepository: NotificationStatusStore by instance()

    suspend fun execute(): Result<Boolean> {
        // Only Exception subclasses are caught, so Errors still propagate to the caller.
        return try {
            Result.success(notificationsRepository.getGlobalNotificationStatus())
        } catch(e: Exception) {
            // Coroutine cancellation must propagate instead of becoming a failed result
            if(e is CancellationException) throw e
            Result.failure(e)
        }
    }
}
