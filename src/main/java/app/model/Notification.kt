/*
 * Describes one notification; id, message, deeplink and type are required, while the other fields
 * default to null, and days to 0.
 */
package app.model

data class Notification(
    val id: String,
    val showId: String? = null,
    val titleId: String? = null,
    val message: String,
    val days: Long = 0,
    val deeplink: String,
    val showTitle: String? = null,
    val type: NotificationType,
) {
    // Notification types
    enum class NotificationType {
        AUTOMATED,
        EDITORIAL,
        AUTO_SEND,
    }
}
