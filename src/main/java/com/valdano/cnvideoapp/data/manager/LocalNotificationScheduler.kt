/*
 * Turns notifications kept as JSON in local storage into system notifications, and schedules a
 * daily alarm aimed at LocalPushNotificationsAlarmReceiver. initialize sets an inexact repeating
 * wakeup alarm near 16:00 that broadcasts with the action below. checkNotifications merges the
 * show, editorial and comeback entries and filters them by day and type. It posts the due ones
 * through sendNotification and rewrites the sent-id record. That record, kept under
 * "SentNotifications_2", carries state between checks, so an id listed there is not posted again
 * while it stays in storage.
 */
package com.valdano.cnvideoapp.data.manager

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.model.Notification as Notification2
import app.session.NotificationChecker
import app.show.api.ShowService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.R
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Suppress("ReplaceArrayListConstructorWithKotlinFunction")
class LocalNotificationScheduler(override val di: DI) : DIAware, NotificationChecker {
    private val application by instance<Application>()
    private val showsRepository by instance<ShowService>()
    private val buildMainActivityIntent by instance<() -> Intent>()
    private val localStorage by instance<LocalStorage>()
    /**
     * Used as the notification id and bumped after each post, so posts from one instance don't
     * replace each other; it restarts at zero for each new instance.
     */
    private var notificationCounter = 0

    companion object {
        private const val PUSH_NOTIFICATION_ALARM_ACTION = "com.valdano.cnvideoapp.PUSH_NOTIFICATION_ALARM"
        private const val LOCAL_NOTIFICATION_CHANNEL_ID = "com.valdano.cnvideoapp.LOCAL_NOTIFICATIONS"
        /**
         * Exposes the private alarm action so code outside this class can match the broadcast
         * built in initialize.
         */
        val PUSH_NOTIFICATION_ALARM_INTENT_ACTION: String
            get() = PUSH_NOTIFICATION_ALARM_ACTION
    }

    private fun checkIfValidNotification(notification: Notification2): Boolean {
        // Whole UTC days since the epoch, compared directly with notification.days.
        val currentTime = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        val notificationTime = notification.days
        // Editorial notifications stay valid on their day and the day after
        return when (notification.type) {
            Notification2.NotificationType.EDITORIAL -> currentTime == notificationTime || currentTime == notificationTime + 1
            // Auto-send entries stay valid from their day onward, with no end day.
            Notification2.NotificationType.AUTO_SEND -> currentTime >= notificationTime
            // Automated entries fire only on their exact day, and the stored-show lookup runs only
            // when the day matches, because && stops at the first false.
            Notification2.NotificationType.AUTOMATED -> currentTime == notificationTime && showsRepository.getStoredShowNotificationsLocally().contains(notification.showId)
        }
    }


    /**
     * Gson needs these subclasses to keep the generic element type at runtime.
     */
    private class ShowNotificationListType : TypeToken<List<Notification2?>?>()

    private class EditorialNotificationListType : TypeToken<List<Notification2?>?>()

    /**
     * Reads three keys in a fixed order: the show list, the editorial list, then one comeback
     * entry. A missing or empty key is skipped, so three empty keys give an empty list, while
     * malformed JSON makes Gson throw.
     */
    private fun getNotificationsFromLocalStorage(): List<Notification2> {
        val gson = Gson()
        val notifications = ArrayList<Notification2>()

        val showNotificationsString = localStorage.getString("ShowNotifications", "")
        if (showNotificationsString.isNotEmpty()) {
            val showNotifications: List<Notification2> = gson.fromJson(
                showNotificationsString,
                ShowNotificationListType().type
            )
            notifications.addAll(showNotifications)
        }

        val editorialNotificationsString = localStorage.getString("EditorialNotifications", "")
        if (editorialNotificationsString.isNotEmpty()) {
            val editorialNotifications: List<Notification2> = gson.fromJson(
                editorialNotificationsString,
                EditorialNotificationListType().type
            )
            notifications.addAll(editorialNotifications)
        }

        val comebackNotificationString = localStorage.getString("ComebackNotification", "")
        if (comebackNotificationString.isNotEmpty()) {
            val comebackNotification: Notification2 = gson.fromJson(
                comebackNotificationString,
                Notification2::class.java
            )
            notifications.add(comebackNotification)
        }

        return notifications
    }

    private fun getSentNotifications(): Map<String, Boolean>? {
        val sentNotificationsString = localStorage.getString("SentNotifications_2", "")
        // An empty record returns null, which checkNotifications treats as an empty map.
        if (sentNotificationsString.isNullOrEmpty()) return null
        val gson = Gson()
        val mapType = object : TypeToken<Map<String, Boolean>>() {}.type
        return gson.fromJson<Map<String, Boolean>>(sentNotificationsString, mapType)
    }

    private fun saveSentNotifications(sentNotifications: Map<String, Boolean>) {
        val gson = Gson()
        val jsonString = gson.toJson(sentNotifications)
        localStorage.putString("SentNotifications_2", jsonString)
    }

    override fun checkNotifications() {
        val sentNotifications = getSentNotifications() ?: emptyMap()
        // Rebuilt from scratch on each run, it keeps only ids that are still in storage and were
        // sent before or are sent now, so ids that leave storage drop out of the record.
        val newSentNotifications = mutableMapOf<String, Boolean>()
        
        getNotificationsFromLocalStorage().forEach { notification ->
            if (sentNotifications.containsKey(notification.id)) {
                newSentNotifications[notification.id] = true
                return@forEach
            }

            if (checkIfValidNotification(notification)) {
                sendNotification(notification)
                // AUTO_SEND notifications are not recorded, so they are sent again on later checks
                if (notification.type != Notification2.NotificationType.AUTO_SEND) {
                    newSentNotifications[notification.id] = true
                }
            }
        }

        // Replaces the whole previous record.
        saveSentNotifications(newSentNotifications)
    }

    override suspend fun initialize() {
        val intent = Intent(application, LocalPushNotificationsAlarmReceiver::class.java).apply {
            action = PUSH_NOTIFICATION_ALARM_ACTION
        }

        val manager = application.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        
        // Repeated initialize calls build a PendingIntent with the same request code 1 and the
        // same action, so AlarmManager replaces the existing alarm rather than adding another.
        val pendingIntent = PendingIntent.getBroadcast(
            application,
            1,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val currentDate = Calendar.getInstance()
        val scheduledDate = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 16)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // For example, at 17:30 today's 16:00 has passed, so the first trigger moves to 16:00
        // tomorrow; at 09:00 it stays today.
        if (currentDate.after(scheduledDate)) {
            scheduledDate.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Delivery is inexact and the system may shift it; if the service cast gives null, nothing
        // is scheduled.
        manager?.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            scheduledDate.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    @SuppressLint("ServiceCast")
    fun sendNotification(notificationData: Notification2) {
        val intent: Intent = buildMainActivityIntent.invoke()
        // The deeplink becomes the intent's data URI, which decides what the tap opens.
        intent.data = Uri.parse(notificationData.deeplink)

        val intentData = Bundle().apply {
            setOpenFromNotification(true)
        }

        intent.putExtras(intentData)

        val pendingIntent = PendingIntent.getActivity(
            application.applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Notification channels exist only from API 26; creating one with an id that already
        // exists has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (application.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(LOCAL_NOTIFICATION_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
        }

        // The message appears both as the collapsed text and as the expanded big text.
        val notification = NotificationCompat.Builder(application.applicationContext, LOCAL_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_cnlogo)
            .setContentTitle("Toon Channel")
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationData.message))
            .setContentText(notificationData.message)
            .setContentIntent(pendingIntent)
            .build()

        (application.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(notificationCounter++, notification)
    }
}
