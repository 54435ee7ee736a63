package app.session

/**
 * checkNotifications is a plain call, and only initialize suspends through its continuation.
 */
interface NotificationChecker {
    fun checkNotifications()

    suspend fun initialize()
}
