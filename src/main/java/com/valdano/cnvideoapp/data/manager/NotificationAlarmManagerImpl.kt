/*
 * Schedules a repeating daily broadcast and, on each check, posts local notifications built from
 * notification lists stored as JSON. initialize registers the alarm. checkNotifications reads the
 * stored notifications, tests each one against today's day count and its type, posts the valid
 * ones through sendNotification, and writes a JSON map of ids so later checks skip them. That map
 * is rebuilt on every check from the ids seen in that pass. uniqueNotificationId is shared by
 * every post from one instance.
 */
package com.valdano.cnvideoapp.data.manager

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.cnvideoapp.data.R
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.domain.entities.Notification
import com.valdano.cnvideoapp.domain.manager.NotificationAlarmManager
import com.valdano.cnvideoapp.domain.repository.ShowsRepository

import io.reactivex.Completable

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class NotificationAlarmManagerImpl(override val di: DI) : NotificationAlarmManager, DIAware {

    companion object {
        /**
         * The alarm intent carries only this action, with no component or extras.
         */
        val PUSH_NOTIFICATION_ALARM_INTENT_ACTION = "com.valdano.cnvideoapp.PUSH_NOTIFICATION_ALARM"
        private const val LOCAL_NOTIFICATION_CHANNEL_ID = "com.valdano.cnvideoapp.LOCAL_NOTIFICATIONS"
    }

    private val application: Application by instance()
    private val buildMainActivityIntent: () -> Intent by instance()
    private val localStorage: LocalStorage by instance()
    private val showsRepository: ShowsRepository by instance()

    /**
     * Each post takes the next id so it does not replace earlier ones; a new instance restarts at
     * 0 and can reuse ids already on screen.
     */
    private var uniqueNotificationId = 0

    override fun initialize() = Completable.fromCallable {
        val intent = Intent()
        intent.action = PUSH_NOTIFICATION_ALARM_INTENT_ACTION
        val alarmManager = application.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        // The action and request code 1 are fixed, so calling initialize again yields a matching
        // PendingIntent and AlarmManager replaces the earlier alarm instead of adding a second
        // one.
        val pendingIntent = PendingIntent.getBroadcast(
                application,
                1,
                intent,
                FLAG_IMMUTABLE
        )
        // Daily alarm at 16:00, starting tomorrow if that time has already passed today
        val now = Calendar.getInstance()
        val alarmTime = Calendar.getInstance()
        alarmTime.set(Calendar.HOUR_OF_DAY, 16)
        alarmTime.set(Calendar.MINUTE, 0)
        alarmTime.set(Calendar.SECOND, 0)
        alarmTime.set(Calendar.MILLISECOND, 0)

        // Example: called at 17:30, the first alarm is 16:00 tomorrow; called at 15:00, it is
        // 16:00 today. Being inexact, delivery may drift from that time.
        if (now.after(alarmTime)) alarmTime.add(Calendar.DATE, 1)

        alarmManager?.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                alarmTime.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
        )
    }

    override fun checkNotifications() {
        val sentNotificationIDs = getSentNotifications()
        val stillUnsentNotifications = mutableMapOf<String, Boolean>()

        getNotificationsFromLocalStorage().forEach { notification ->
            when {
                // Ids already recorded are copied into the new record and are not sent again.
                sentNotificationIDs?.containsKey(notification.id) == true -> stillUnsentNotifications[notification.id] = true
                checkIfValidNotification(notification) -> {
                    sendNotification(notification)
                    // AUTO_SEND ids are not recorded, so they post again on every check for as
                    // long as they stay valid.
                    if (notification.type != Notification.NotificationType.AUTO_SEND)
                        stillUnsentNotifications[notification.id] = true
                }
            }
        }

        // Overwrites the record, so ids no longer present in storage drop out of it.
        saveSentNotifications(stillUnsentNotifications)
    }

    fun sendNotification(notificationData: Notification) {
        val intent = buildMainActivityIntent()
        intent.data = Uri.parse(notificationData.deeplink)
        val bundle = Bundle().apply { setOpenFromNotification(true) }
        intent.putExtras(bundle)

        // PendingIntent matching compares the intent data but not its extras, so each distinct
        // deeplink gets its own PendingIntent; a repeated deeplink reuses one, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        val contentIntent = PendingIntent.getActivity(application.applicationContext, 0, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE)
        // Runs on every post; creating a channel that already exists keeps its current importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (application.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(LOCAL_NOTIFICATION_CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val builder = NotificationCompat.Builder(application.applicationContext, LOCAL_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_cnlogo)
                .setContentTitle("Cartoon Network")
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationData.message))
                .setContentText(notificationData.message)
                .setContentIntent(contentIntent)

        val notification = builder.build()
        val notificationManager = application.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(uniqueNotificationId++, notification)
    }

    private fun checkIfValidNotification(notification: Notification): Boolean {
        // Whole UTC days since the epoch, compared directly with the notification's days value.
        val today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        val sendDay = notification.days

        when (notification.type) {
            Notification.NotificationType.AUTO_SEND -> {
                // Valid on its day and every later day.
                return today >= sendDay
            }

            Notification.NotificationType.EDITORIAL -> {
                // Valid on its day and the day after. Example: with days 100, checks on days 100
                // and 101 pass, and a check on day 102 does not.
                return today == sendDay || today == (sendDay + 1)
            }

            Notification.NotificationType.AUTOMATED -> {
                // Valid only on its exact day, and only if its showId is among the show
                // notifications stored by the repository.
                return today == sendDay && showsRepository.getStoredShowNotificationsLocally().contains(notification.showId)
            }
        }
    }

    private fun getSentNotifications(): Map<String, Boolean>? {
        val sentNotificationsJson = localStorage.getString("SentNotifications_2", "")
        // No stored record gives null, which checkNotifications treats as no ids sent.
        if (sentNotificationsJson.isEmpty()) return null

        val gson = Gson()
        val type = object : TypeToken<Map<String, Boolean>>() {}.type
        return gson.fromJson(sentNotificationsJson, type)
    }

    private fun saveSentNotifications(notifications: Map<String, Boolean>) {
        val gson = Gson()
        localStorage.putString("SentNotifications_2", gson.toJson(notifications))
    }

    /**
     * Collects the show list, then the editorial list, then the single comeback notification;
     * absent keys are skipped. Malformed JSON makes Gson throw, and that error propagates out of
     * checkNotifications.
     */
    private fun getNotificationsFromLocalStorage(): MutableList<Notification> {
        val gson = Gson()

        val notifications = mutableListOf<Notification>()

        val showNotifications = localStorage.getString("ShowNotifications", "")
        if (showNotifications.isNotEmpty()) {
            val type = object : TypeToken<List<Notification>>() {}.type
            val showNotificationsList = gson.fromJson<List<Notification>>(showNotifications, type)
            notifications.addAll(showNotificationsList)
        }

        val editorialNotifications = localStorage.getString("EditorialNotifications", "")
        if (editorialNotifications.isNotEmpty()) {
            val type = object : TypeToken<List<Notification>>() {}.type
            val editorialNotificationsList = gson.fromJson<List<Notification>>(editorialNotifications, type)
            notifications.addAll(editorialNotificationsList)
        }

        val comebackNotification = localStorage.getString("ComebackNotification", "")
        if (comebackNotification.isNotEmpty()) {
            val comeback = gson.fromJson<Notification>(comebackNotification, Notification::class.java)
            notifications.add(comeback)
        }

        return notifications
    }
}
