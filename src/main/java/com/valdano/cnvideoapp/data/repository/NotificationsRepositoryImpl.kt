/*
 * Builds the app's local notification lists and stores the user's notification settings.
 * initialize() starts three independent io-scheduled subscriptions: automated per-show
 * notifications, editorial notifications and a comeback notification. Each serializes its result
 * to JSON in local storage under its own key. The global on/off flag is a boolean in local
 * storage, while per-show flags go through the shows repository. The deprecated methods instead
 * keep a JSON set of show ids, which migrateNotificationStatusFromStorage reads once to move those
 * flags to the service.
 */
package com.valdano.cnvideoapp.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.mapper.EditorialNotificationDataMapper
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Notification
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.NotificationsRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Key for the JSON set of show ids written by the deprecated per-show methods and read back during
 * migration.
 */
private const val SHOWS_NOTIFICATIONS_KEY = "ShowsNotifications"

class NotificationsRepositoryImpl(override val di: DI) : NotificationsRepository, DIAware {
  private val cnService by instance<CnService>()
  private val localStorage by instance<LocalStorage>()
  private val configRepo by instance<ConfigRepository>()
  private val showRepo by instance<ShowsRepository>()
  private val editorialNotificationMapper by instance<EditorialNotificationDataMapper>()
  private val gson = Gson()

  override fun initialize(): Completable {
    // Shows with null notificationData are skipped. Every other show yields one Notification per
    // distinct days value.
    showRepo.getShowsWithNotifications()
      .subscribeOn(Schedulers.io())
      .subscribe({ shows ->
        val notifications: List<Notification> = shows.mapNotNull { show ->
          val showNotificationData = show.notificationData ?: return@mapNotNull null
          // Groups by days so entries sharing an offset collapse. For example, days 7, 7 and 14
          // give ids "showId_7" with count 2 and "showId_14" with count 1. Title, message and
          // deeplink come from the first entry in each group.
          showNotificationData.groupBy {
            it.days.toString()
          }
            .map { (_, value) ->
              // one notification per day offset, counting the videos grouped under it
              Pair(value.first(), value.size)
            }.map { (notificationData, videoCount) ->
              Notification(
                id = "${show.id}_${notificationData.days}",
                showId = show.id,
                titleId = notificationData.titleId,
                message = getNotificationMessage(notificationData.message, videoCount),
                days = notificationData.days,
                deeplink = notificationData.deeplink,
                showTitle = show.name,
                type = Notification.NotificationType.AUTOMATED
              )
            }
        }.flatten()
        // Overwrites the whole stored list on each successful run.
        localStorage.putString("ShowNotifications", gson.toJson(notifications))
      }, {})

    // Error handlers are empty, so a failed load leaves the previously stored JSON in place.
    getNotificationsFromNotifications()
      .subscribeOn(Schedulers.io())
      .subscribe({ list ->
        val notifications: List<Notification> = list.map { notificationData ->
          Notification(
            id = notificationData.notificationId,
            message = notificationData.message,
            deeplink = notificationData.deeplink,
            days = notificationData.days,
            type = Notification.NotificationType.EDITORIAL
          )
        }
        localStorage.putString("EditorialNotifications", gson.toJson(notifications))
      }, {})

    getComebackNotification()
      .subscribeOn(Schedulers.io())
      .subscribe({ notification ->
        localStorage.putString(
          "ComebackNotification",
          gson.toJson(notification)
        )
      }, {})
    // Completes immediately, before any of the three writes above have finished.
    return Completable.complete()
  }

  fun getNotificationsFromNotifications(): Single<List<Show.NotificationData>> {
    return configRepo.getConfig()
      .flatMap { config ->
        loadEditorialNotifications(config)
      }
  }

  /**
   * days here is whole days since the epoch plus 30, so epoch day 19000 gives 19030. The id
   * includes the message's hashCode, so a new config message produces a new id.
   */
  private fun getComebackNotification(): Single<Notification> {
    val days =
      TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) + 30
    return configRepo.getConfig().map { config ->
      Notification(
        id = "autoSend_${config.notificationsConfig.autoSendMessage.hashCode()}",
        message = config.notificationsConfig.autoSendMessage,
        deeplink = "cartoonnetwork://open",
        days = days,
        type = Notification.NotificationType.AUTO_SEND
      )
    }
  }

  /**
   * Maps the service response through the data mapper, then turns each entry into the domain
   * NotificationData.
   */
  private fun loadEditorialNotifications(config: Config): Single<List<Show.NotificationData>> =
    cnService.getEditorialNotifications(config.notificationsUrl)
      .map { editorialNotificationMapper.transform(it).map { data -> data.toDomainNotification() } }

  /**
   * Takes the notification message from the config, and replaces portions with the
   * necessary data
   */
  private fun getNotificationMessage(
    messageTemplate: String,
    newVideosCount: Int
  ): String {
    // Matches tokens such as ${video|videos}: group 1 is the singular word and group 2 the plural
    // word.
    val videoPattern = "\\$\\{(\\w+)[|](\\w+)\\}"
    val videoReplace = "\${new_video_count}"
    val p: Pattern = Pattern.compile(videoPattern)
    // First substitutes the literal ${new_video_count} placeholder with the count.
    var msg = messageTemplate.replace(videoReplace, newVideosCount.toString())
    val m: Matcher = p.matcher(msg)
    // A count above 1 picks the plural group, and 0 or 1 picks the singular. For example,
    // "${new_video_count} new ${video|videos}" with 3 gives "3 new videos", and with 1 gives "1
    // new video".
    val replaceIndex = if (newVideosCount > 1) {
      2
    } else {
      1
    }
    // The matcher walks the string as it was before this loop. Each String.replace swaps every
    // occurrence of the matched token, so repeated tokens are all handled at their first match.
    while (m.find()) {
      msg = msg.replace(m.group(0), m.group(replaceIndex))
    }

    return msg
  }

  @Deprecated("No longer used")
  fun setUserNotificationsOnOff_deprecated(notificationsOn: Boolean): Completable {
    // When switching off, the per-show id set is also reset to an empty JSON array.
    localStorage.putBoolean("UserNotificationsOn", notificationsOn)
    if (!notificationsOn) {
      val showsNotifications = mutableSetOf<String>()
      localStorage.putString(SHOWS_NOTIFICATIONS_KEY, gson.toJson(showsNotifications))
    }
    return Completable.complete()
  }

  @Deprecated(message = "No longer used, storing notification settings to the service")
  fun getUserNotificationsOnOff_deprecated(): Single<Boolean> {
    // The flag is read when this method is called, not when the Single is subscribed.
    val notificationsOn = localStorage.getBoolean("UserNotificationsOn", false)
    val getAction: () -> Boolean = {
      notificationsOn
    }
    return Single.fromCallable(getAction)
  }

  @Deprecated("No longer used, storing notification settings to the service")
  fun setShowNotificationStatus_deprecated(
    showId: String,
    notify: Boolean
  ): Completable {
    // The set ignores duplicate adds, and removing an absent id changes nothing. The updated set
    // is written back in full.
    val showsNotifications = showsWithNotifications_deprecated()

    if (notify) {
      showsNotifications.add(showId)
    } else {
      showsNotifications.remove(showId)
    }
    localStorage.putString(SHOWS_NOTIFICATIONS_KEY, gson.toJson(showsNotifications))
    return Completable.complete()
  }

  @Deprecated("No longer used, storing notification settings to the service")
  fun getShowNotificationStatus_deprecated(
    showId: String
  ): Single<Boolean> {
    val getAction: () -> Boolean = {
      showsWithNotifications_deprecated().contains(showId)
    }
    return Single.fromCallable(getAction)
  }

  override fun setGlobalNotificationStatus(notify: Boolean): Completable {
    // Runs on subscription. Clearing per-show states is fire-and-forget with errors ignored, so
    // this can complete before the clear does.
    return Completable.fromAction {
      localStorage.putBoolean("UserNotificationsOn", notify)
      if (!notify) {
        showRepo.clearShowNotificationStatus()
          .subscribeOn(Schedulers.io())
          .subscribe({}, {})
      }
    }
  }

  override fun getGlobalNotificationStatus(): Single<Boolean> {
    // Read eagerly at call time, defaulting to false when nothing is stored.
    return Single.just(localStorage.getBoolean("UserNotificationsOn", false))
  }

  override fun setShowNotificationStatus(
    showId: String,
    notify: Boolean
  ): Completable {
    // Enabling any show also turns the global flag on, but disabling a show leaves the global flag
    // unchanged. The show state is written only after the local update completes.
    val localUpdate: Completable = if (notify) {
      setGlobalNotificationStatus(true)
    } else Completable.complete()
    return localUpdate.andThen(
      showRepo.setShowStates(
        listOf(ShowState(showId, null, notify))
      )
    )
  }

  override fun getShowNotificationStatus(
    showId: String
  ): Single<Boolean> {
    // The result is the notify flag from the repository's stored state for this show.
    return showRepo.getShowState(showId).map { showState ->
      showState.nofify
    }
  }

  @Deprecated("No longer used, storing notification settings to the service")
  private fun showsWithNotifications_deprecated(): MutableSet<String> {
    // An empty string means nothing was ever stored, which yields an empty mutable set.
    val showsNotificationsStr = localStorage.getString(SHOWS_NOTIFICATIONS_KEY, "")
    val showNotifications: MutableSet<String> = if (showsNotificationsStr.isNotEmpty()) {
      gson.fromJson(
        showsNotificationsStr,
        object : TypeToken<Set<String>>() {}.type
      )
    } else {
      mutableSetOf()
    }
    return showNotifications
  }

  private fun showsWithNotifications(): List<String> {
    // blockingGet holds the calling thread until the repository emits.
    return showRepo.getEnabledNotificationsShowIds().blockingGet()
  }

  /**
   * This function will read existing notification settings from device storage, and save
   * them against each show to the service
   */
  override fun migrateNotificationStatusFromStorage(): Completable {
    // Each stored id is enabled via the service. Only on success is it removed from the local set,
    // so failed ids stay there for a later run. The returned Completable completes without waiting
    // for these calls.
    val showIds = showsWithNotifications_deprecated()
    showIds.forEach { showId: String ->
      setShowNotificationStatus(showId, true)
        .subscribeOn(Schedulers.io())
        .subscribe({
          setShowNotificationStatus_deprecated(showId, false)
        }, {
          // no op
        })
    }
    return Completable.complete()
  }
}
