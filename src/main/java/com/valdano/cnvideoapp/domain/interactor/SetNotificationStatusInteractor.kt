/*
 * Stores whether the notification with the given id should be shown, via the injected notification
 * store, and reports success or the caught exception as a Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.NotificationStatusStore as NotificationsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetNotificationStatusInteractor(override val di: DI): DIAware {

    private val notificationRepository: NotificationsRepository by instance()

    suspend fun execute(notificationId: String, showNotification: Boolean): Result<Unit> {
        return try {
            // Both arguments reach the store unchanged; nothing here validates the id.
            notificationRepository.setShowNotificationStatus(notificationId, showNotification)
            Result.success(Unit)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

}
