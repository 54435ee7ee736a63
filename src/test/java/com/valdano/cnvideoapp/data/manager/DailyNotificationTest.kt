/*
 * Runs the daily local notification against a small Application whose Kodein container binds
 * storage, the scheduler and the notification status store. The first test stores today's
 * editorial notification as JSON, enables notifications and initializes the scheduler, then checks
 * the single repeating alarm. It fires the alarm's intent twice and expects one posted
 * notification with its id recorded as sent. The second test posts directly and checks that the
 * notification names an existing channel.
 */
package com.valdano.cnvideoapp.data.manager

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.model.Notification
import app.session.NotificationChecker
import app.show.api.NotificationStatusStore
import com.google.gson.Gson
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.platform.LocalStorageSharedPreferences
import com.valdano.cnvideoapp.data.repository.NotificationRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The app's container as far as the daily notification needs it (the bindings app.di.dataModule gives). */
class NotificationTestApp : Application(), DIAware {
    override val di = DI {
        bind<Application>() with singleton { this@NotificationTestApp }
        // A provider, so each lookup asks the application for the cn_user preferences, which
        // Android returns as one shared instance per name.
        bind<SharedPreferences>(tag = "cn_user") with provider { getSharedPreferences("cn_user", Context.MODE_PRIVATE) }
        bind<LocalStorage>() with singleton { LocalStorageSharedPreferences(di) }
        bind<() -> Intent>() with singleton { { Intent(Intent.ACTION_MAIN) } }
        // The scheduler and the store get the same container, so both resolve the one LocalStorage
        // singleton.
        bind<NotificationChecker>() with singleton { LocalNotificationScheduler(di) }
        bind<NotificationStatusStore>() with singleton { NotificationRepositoryImpl(di) }
    }
}

/** Daily local notification: the start sets a 16:00 alarm; when it fires, today's stored notification is posted once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NotificationTestApp::class)
class DailyNotificationTest {

    @Test
    fun alarmPostsTodaysEditorialNotificationOnce() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as NotificationTestApp
        val storage: LocalStorage by app.di.instance()
        val notifications: NotificationStatusStore by app.di.instance()
        val scheduler: NotificationChecker by app.di.instance()
        // Whole days since the epoch in UTC, given as days so the notification counts as today's.
        val today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        storage.putString("EditorialNotifications", Gson().toJson(listOf(
            Notification("ed1", message = "New episodes today", days = today, deeplink = "exampleapp://open",
                type = Notification.NotificationType.EDITORIAL))))
        runBlocking {
            notifications.setGlobalNotificationStatus(true)
            scheduler.initialize()
        }

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals(1, alarms.size)
        assertEquals(AlarmManager.INTERVAL_DAY, alarms[0].interval)
        // The trigger time, read in the default zone, falls in the 16 o'clock hour, and the alarm
        // repeats every day.
        assertEquals(16, Calendar.getInstance().apply { timeInMillis = alarms[0].triggerAtTime }.get(Calendar.HOUR_OF_DAY))

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        repeat(2) {
            // Each round broadcasts the alarm's saved intent and runs the main looper. It then
            // polls up to 5 s for SentNotifications_2 to fill and waits 100 ms more. Firing twice
            // checks that an already sent notification is not posted again.
            app.sendBroadcast(shadowOf(alarms[0].operation).savedIntent)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            val deadline = System.currentTimeMillis() + 5000
            while (storage.getString("SentNotifications_2", "").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
            Thread.sleep(100)
        }
        assertEquals(1, manager.allNotifications.size)
        assertTrue(storage.getString("SentNotifications_2", "").contains("ed1"))
    }

    @Test
    fun postedNotificationHasAChannel() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as NotificationTestApp
        // Posts directly with no days set. getNotificationChannel returns null for an unknown id,
        // so a non-null result means the channel was created.
        LocalNotificationScheduler(app.di).sendNotification(Notification("ed1", message = "New episodes today",
            deeplink = "exampleapp://open", type = Notification.NotificationType.EDITORIAL))
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).allNotifications.single().channelId))
    }
}
