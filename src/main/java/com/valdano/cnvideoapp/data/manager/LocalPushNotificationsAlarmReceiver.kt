/*
 * Handles an alarm broadcast by reading the global notification status. Only when that status is
 * enabled and the intent carries the scheduler's alarm action does it ask NotificationChecker to
 * check notifications. Both dependencies come from the application's DI container. Any error from
 * the status read other than cancellation is logged through Timber.
 */
package com.valdano.cnvideoapp.data.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.session.NotificationChecker
import app.show.api.NotificationStatusStore
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import timber.log.Timber

/**
 * BroadcastReceiver that handles local push notification alarms
 */
class LocalPushNotificationsAlarmReceiver : BroadcastReceiver(), DIAware {

    override lateinit var di: DI

    override fun onReceive(context: Context?, intent: Intent?) {
        goAsync {
            context ?: return@goAsync
            // The application context must implement DIAware, or this cast throws. di has to be
            // set before the delegates below are read.
            di = (context.applicationContext as DIAware).di

            val notificationAlarmManager: NotificationChecker by instance()
            val notificationRepo: NotificationStatusStore by instance()

            // The status is read before the action is checked, so it is fetched for every intent.
            val result = try {
                Result.success(notificationRepo.getGlobalNotificationStatus())
            } catch (e: CancellationException) {
                // Coroutine cancellation must propagate
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            result.onSuccess { enabled ->
                if (intent?.action == LocalNotificationScheduler.PUSH_NOTIFICATION_ALARM_INTENT_ACTION &&
                    enabled
                ) {
                    notificationAlarmManager.checkNotifications()
                }
            }.onFailure { e ->
                Timber.e(e)
            }
        }
    }
}
