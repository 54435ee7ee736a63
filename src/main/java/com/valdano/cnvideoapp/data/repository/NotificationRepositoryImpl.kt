/*
 * Builds notification lists, stores them as JSON in local storage, and tracks whether
 * notifications are on globally and per show. initialize groups each show's notification entries
 * by days and turns each group into one automated notification whose message reflects the group
 * size. It then fetches editorial notifications from the configured post URL and builds a comeback
 * notification, each stored under its own key. Global status is a stored boolean. Turning it off
 * clears per-show statuses, and enabling any show turns it on first.
 */
package com.valdano.cnvideoapp.data.repository

import com.google.gson.Gson
import com.valdano.cnvideoapp.data.platform.LocalStorage
import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.service.entity.mapper.EditorialNotificationDataMapper
import app.show.api.ConfigStore as ConfigRepository
import app.show.api.NotificationStatusStore
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import app.model.AppConfig
import app.model.Notification
import app.model.Show.NotificationData
import app.model.ShowState
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class NotificationRepositoryImpl(override val di: DI) : NotificationStatusStore, DIAware {
    /*
    Dependencies
     */
    private val cnService: CnService by instance()
    private val localStorage: LocalStorage by instance()
    private val configRepo: ConfigRepository by instance()
    private val showRepo: ShowsRepository by instance()
    private val editorialNotificationMapper: EditorialNotificationDataMapper by instance()
    private val gson: Gson = Gson()

    override suspend fun initialize() {
        //Generate show notifications
        val showAlerts: List<Notification> =
            showRepo.getShowsWithNotifications().flatMap { show ->
                show.notificationData?.groupBy { it.days.toString() }
                    ?.map { it.value.first() to it.value.size }?.map { notificationContent ->
                        val message = notificationContent.first
                        // Count of entries sharing this days value, while the group's first entry
                        // supplies title, message and deeplink; for example, three entries with
                        // days 5 give one notification with id "<showId>_5" and count 3.
                        val newVideoCount = notificationContent.second
                        Notification(
                            show.id + "_" + message.days,
                            show.id,
                            message.titleId,
                            getNotificationMessage(message.message, newVideoCount),
                            message.days,
                            message.deeplink,
                            show.name,
                            Notification.NotificationType.AUTOMATED
                        )
                    } ?: listOf()
            }
        // Shows with null notificationData add nothing, and each call overwrites the previously
        // stored list.
        localStorage.putString("ShowNotifications", gson.toJson(showAlerts))

        //Generate editorial notifications
        val editorialAlerts: List<Notification> =
            getNotificationsFromNotifications().map { editorialNotification ->
                Notification(
                    editorialNotification.notificationId,
                    message = editorialNotification.message,
                    deeplink = editorialNotification.deeplink,
                    type = Notification.NotificationType.EDITORIAL,
                    days = editorialNotification.days
                )
            }
        localStorage.putString("EditorialNotifications", gson.toJson(editorialAlerts))


        val comebackNotification = getComebackNotification()
        localStorage.putString("ComebackNotification", gson.toJson(comebackNotification))
    }

    private suspend fun getComebackNotification(): Notification {
        // Whole days since the epoch (floored) plus 30, so days holds the day index a month from
        // now.
        val days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) + 30
        val config = configRepo.getConfig()
        // The id comes from the message's hashCode, so the same message keeps the same id across
        // runs and a changed message gets a new one.
        return Notification(
            "autoSend_${config.notificationConfig.autoSendMessage.hashCode()}",
            message = config.notificationConfig.autoSendMessage,
            deeplink = "exampleapp://open",
            type = Notification.NotificationType.AUTO_SEND,
            days = days
        )
    }

    private fun getNotificationMessage(message: String, newVideoCount: Int): String {
        // Fills in the count, then picks the singular or plural form of each ${one|many} placeholder
        val messageParams = "\${new_video_count}"
        // Matches ${a|b}; group 1 is the singular form and group 2 the plural.
        val regex = Pattern.compile("\\$\\{(\\w+)[|](\\w+)\\}")
        val result = message.replace(messageParams, "$newVideoCount")
        val matcher = regex.matcher(result)
        // Counts of 1 or less, including 0, pick the singular; "${new_video_count} new
        // ${video|videos}" gives "3 new videos" for 3 and "1 new video" for 1.
        val groupNumber = if (newVideoCount > 1) 2 else 1
        var finalValue = result
        while (matcher.find()) {
            // The matcher scans the unchanged result, so rewriting finalValue does not shift its
            // search, and replace swaps every copy of an identical placeholder.
            finalValue = finalValue.replace(matcher.group(0)!!, matcher.group(groupNumber)!!)
        }
        return finalValue
    }

    private suspend fun loadEditorialNotifications(config: AppConfig): List<NotificationData> {
        return cnService.getEditorialNotifications(config.notificationPostUrl)
            .map { editorialNotificationMapper.transform(it) }
    }

    suspend fun getNotificationsFromNotifications(): List<NotificationData> {
        val config = configRepo.getConfig()
        return loadEditorialNotifications(config)
    }

    /**
     * Turning off also clears every show's status, while turning on leaves show statuses as they
     * are.
     */
    override suspend fun setGlobalNotificationStatus(on: Boolean) {
        localStorage.putBoolean("UserNotificationsOn", on)
        if (!on) {
            showRepo.clearShowNotificationStatus()
        }
    }

    /**
     * Reads false when the flag was never stored.
     */
    override suspend fun getGlobalNotificationStatus(): Boolean =
        localStorage.getBoolean("UserNotificationsOn", false)

    override suspend fun getShowNotificationStatus(showId: String): Boolean {
        // A show with no stored flag counts as off.
        return showRepo.getShowState(showId).nofify ?: false
    }

    override suspend fun setShowNotificationStatus(showId: String, notify: Boolean) {
        // Enabling one show forces the global flag on; disabling a show leaves the global flag
        // unchanged.
        if (notify) {
            setGlobalNotificationStatus(true)
        }
        showRepo.setShowStates(
            listOf(
                ShowState(
                    showId, null, notify
                )
            )
        )
    }
}
