package app.show.api

/**
 * Keeps one global flag and per-show flags keyed by string. Each getter has a matching setter, and
 * all of them suspend.
 */
interface NotificationStatusStore {
    suspend fun getGlobalNotificationStatus(): Boolean

    suspend fun getShowNotificationStatus(showId: String): Boolean

    suspend fun initialize()

    suspend fun setGlobalNotificationStatus(on: Boolean)

    suspend fun setShowNotificationStatus(showId: String, notify: Boolean)
}
