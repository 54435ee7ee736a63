/*
 * Calls NotificationChecker.initialize() when the broadcast is boot completed, a time change or a
 * time zone change. Any other action, or a null context or intent, does nothing. The checker comes
 * from the application's DI container.
 */
package com.valdano.cnvideoapp.data.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.session.NotificationChecker
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * BroadcastReceiver that re-initializes local push notifications after boot or time changes
 */
class LocalPushNotificationsEnableAlarmReceiver : BroadcastReceiver(), DIAware {

    override lateinit var di: DI

    override fun onReceive(context: Context?, intent: Intent?) {
        goAsync {
            context ?: return@goAsync
            // di is assigned before the delegate on the next line is read, and the application
            // context must implement DIAware.
            di = (context.applicationContext as DIAware).di

            val notificationAlarmManager: NotificationChecker by instance()

            if (intent?.action == Intent.ACTION_BOOT_COMPLETED ||
                intent?.action == Intent.ACTION_TIME_CHANGED ||
                intent?.action == Intent.ACTION_TIMEZONE_CHANGED) {
                notificationAlarmManager.initialize()
            }
        }
    }
}
