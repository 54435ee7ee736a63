package app.show.api

/**
 * Keeps one global flag and per-show flags keyed by string. Each getter has a matching setter, and
 * all of them suspend.
 */
interface NotificationStatusStore {
    suspend fun getGlobalNotificationStatus(): Boolean

    suspend fun getShowNotificationStatus(str: String): Boolean

    suspend fun initialize()

    suspend fun setGlobalNotificationStatus(z: Boolean)

    suspend fun setShowNotificationStatus(str: String, z: Boolean)
}
