/*
 * Stores the global notification setting through the notification status store and reports
 * success, or the caught exception, as a Result.
 */
package com.valdano.cnvideoapp.domain.interactor

// Written from its callers (SettingsDialogActivity, app.di2.DomainModule): the setting half of
// GlobalNotificationStatusUseCase, in the form of SetNotificationStatusInteractor.
import app.show.api.NotificationStatusStore as NotificationsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetGlobalNotificationStatusInteractor(override val di: DI): DIAware {

    private val notificationRepository: NotificationsRepository by instance()

    suspend fun execute(enabled: Boolean): Result<Unit> {
        return try {
            // Both true and false go straight to the store; a throw here skips Result.success and
            // lands in the failure branch.
            notificationRepository.setGlobalNotificationStatus(enabled)
            Result.success(Unit)
        } catch (throwable: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine is not turned into a failed
            // Result.
            throw throwable
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
